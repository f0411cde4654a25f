package com.melneza.nbplayer.bean;

import c6.c_2;

import java.util.List;

/**
 * backdropPath is the only list. All other values, numeric ones included, are Strings and may be
 * null when unset.
 */
public class Programs_list_series_item_bean {

    @c_2("backdrop_path")
    public List<String> backdropPath;
    @c_2("cast")
    public String cast;
    @c_2("category_id")
    public String categoryId;
    @c_2("cover")
    public String cover;
    @c_2("director")
    public String director;
    @c_2("episode_run_time")
    public String episodeRunTime;
    @c_2("genre")
    public String genre;
    @c_2("last_modified")
    public String lastModified;
    @c_2("name")
    public String name;
    @c_2("num")
    public String num;
    @c_2("plot")
    public String plot;
    @c_2("rating")
    public String rating;
    @c_2("rating_5based")
    public String rating5based;
    @c_2("releaseDate")
    public String releaseDate;
    @c_2("series_id")
    public String seriesId;
    @c_2("youtube_trailer")
    public String youtubeTrailer;
}
