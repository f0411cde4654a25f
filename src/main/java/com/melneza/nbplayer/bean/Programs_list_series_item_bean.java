/*
 * Gson target for one series entry. Each @SerializedName key fills a public field, and any key
 * missing from the JSON leaves its field null.
 */
package com.melneza.nbplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Programs_list_series_item_bean {

    /**
     * The only list-typed field, so the JSON value must be an array of strings. Every other field
     * is a plain String, even num, rating and series_id.
     */
    @SerializedName("backdrop_path")
    public List<String> backdropPath;
    @SerializedName("cast")
    public String cast;
    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("cover")
    public String cover;
    @SerializedName("director")
    public String director;
    @SerializedName("episode_run_time")
    public String episodeRunTime;
    @SerializedName("genre")
    public String genre;
    @SerializedName("last_modified")
    public String lastModified;
    @SerializedName("name")
    public String name;
    @SerializedName("num")
    public String num;
    @SerializedName("plot")
    public String plot;
    @SerializedName("rating")
    public String rating;
    @SerializedName("rating_5based")
    public String rating5based;
    /**
     * This key is in camel case, unlike the snake-case keys around it, so it must stay exactly
     * "releaseDate" to match.
     */
    @SerializedName("releaseDate")
    public String releaseDate;
    @SerializedName("series_id")
    public String seriesId;
    @SerializedName("youtube_trailer")
    public String youtubeTrailer;
}
