/*
 * Gson maps each JSON key named in @SerializedName onto a public field. Every value is kept as a
 * String, including the numeric-looking num, rating and stream_id, so callers must parse those
 * themselves.
 */
package com.melneza.nbplayer.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Public fields can be read and written directly; there are no accessors and no defaults, so a key
 * absent from the JSON leaves its field null.
 */
public class Programs_list_movie_item_bean {
    @SerializedName("added")
    public String added;
    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("container_extension")
    public String containerExtension;
    @SerializedName("custom_sid")
    public String customSid;
    @SerializedName("direct_source")
    public String directSource;
    @SerializedName("name")
    public String name;
    @SerializedName("num")
    public String num;
    @SerializedName("rating")
    public String rating;
    @SerializedName("rating_5based")
    public String rating5based;
    @SerializedName("stream_icon")
    public String streamIcon;
    @SerializedName("stream_id")
    public String streamId;
    @SerializedName("stream_type")
    public String streamType;
}
