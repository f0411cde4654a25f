package com.melneza.nbplayer.bean;

import c6.c_2;

/**
 * Every value, including num, rating and stream_id, is a String, so any numeric use needs its own
 * parsing.
 */
public class Programs_list_movie_item_bean {
    @c_2("added")
    public String added;
    @c_2("category_id")
    public String categoryId;
    @c_2("container_extension")
    public String containerExtension;
    @c_2("custom_sid")
    public String customSid;
    @c_2("direct_source")
    public String directSource;
    @c_2("name")
    public String name;
    @c_2("num")
    public String num;
    @c_2("rating")
    public String rating;
    @c_2("rating_5based")
    public String rating5based;
    @c_2("stream_icon")
    public String streamIcon;
    @c_2("stream_id")
    public String streamId;
    @c_2("stream_type")
    public String streamType;
}
