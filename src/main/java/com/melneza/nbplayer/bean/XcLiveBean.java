package com.melneza.nbplayer.bean;

import c6.c_2;

/**
 * The numeric fields are boxed Integers that may be null. epgChannelId is typed Object, so its
 * runtime type must be checked before use.
 */
public class XcLiveBean {

    @c_2("category_id")
    public String                categoryId;
    @c_2("custom_sid")
    public String                customSid;
    @c_2("direct_source")
    public String                directSource;
    @c_2("epg_channel_id")
    public Object                epgChannelId;
    @c_2("name")
    public String                name;
    @c_2("num")
    public Integer               num;
    @c_2("stream_icon")
    public String                streamIcon;
    @c_2("stream_id")
    public Integer               streamId;
    @c_2("stream_type")
    public String                streamType;
    @c_2("tv_archive")
    public Integer               tvArchive;
    @c_2("tv_archive_duration")
    public Integer tvArchiveDuration;
    @c_2("added")
    public String                added;

}
