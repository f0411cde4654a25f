/*
 * Gson target for one live stream entry, with @SerializedName mapping each JSON key to a public
 * field. Numeric keys use boxed Integer, so a missing key leaves the field null rather than 0.
 */
package com.melneza.nbplayer.bean;

import com.google.gson.annotations.SerializedName;

public class XcLiveBean {

    @SerializedName("category_id")
    public String                categoryId;
    @SerializedName("custom_sid")
    public String                customSid;
    @SerializedName("direct_source")
    public String                directSource;
    /**
     * Typed as Object, so Gson fills it with whatever JSON type arrives, such as a string, a
     * number or null, and callers must check the type before using it.
     */
    @SerializedName("epg_channel_id")
    public Object                epgChannelId;
    @SerializedName("name")
    public String                name;
    /**
     * Integer here, while the movie item bean keeps num as a String.
     */
    @SerializedName("num")
    public Integer               num;
    @SerializedName("stream_icon")
    public String                streamIcon;
    @SerializedName("stream_id")
    public Integer               streamId;
    @SerializedName("stream_type")
    public String                streamType;
    @SerializedName("tv_archive")
    public Integer               tvArchive;
    @SerializedName("tv_archive_duration")
    public Integer tvArchiveDuration;
    @SerializedName("added")
    public String                added;

}
