/*
 * Carries one film's detail for display: fifteen values set by the constructor, plus url,
 * vod_multiple, movieFlag and the link list, which are set afterwards.
 */
package com.melneza.nbplayer.bean.data;

import java.util.List;

/**
 * The detail shown by VodInfoActivity. movieFlag 1 means a single film; 0 means episodes in
 * dataFilmLinkList.
 */
public class DataFilmDetail {
    private final String name;
    private final String img;
    private final String backgroudImg;
    private final String act;
    private final String type;
    private final String area;
    private final String info;
    private final String score;
    /**
     * Not final, unlike the other constructor values, so setUrl can replace it after construction.
     */
    private String url;
    private final String year;
    private final String mid;
    private final String cid;
    private final int collect;
    private final String director;
    private final String duration;
    private int vod_multiple;
    /**
     * Defaults to 0, so a detail whose setMovieFlag is never called reads as episodes, not a
     * single film.
     */
    private int movieFlag;
    /**
     * Null until setDataFilmLinkList is called, even when movieFlag is 0.
     */
    private List<DataFilmLink> dataFilmLinkList;

    /**
     * Thirteen of the fifteen arguments are Strings taken by position, so swapping two compiles
     * silently; keep the order name, img, backgroudImg, act, type, area, info, score, url, year,
     * mid, cid, collect, director, duration.
     */
    public DataFilmDetail(String name, String img, String backgroudImg, String act, String type, String area,
                          String info, String score, String url, String year, String mid, String cid,
                          int collect, String director, String duration) {
        this.name = name;
        this.img = img;
        this.backgroudImg = backgroudImg;
        this.act = act;
        this.type = type;
        this.area = area;
        this.info = info;
        this.score = score;
        this.url = url;
        this.year = year;
        this.mid = mid;
        this.cid = cid;
        this.collect = collect;
        this.director = director;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getBackgroudImg() {
        return backgroudImg;
    }

    public String getAct() {
        return act;
    }

    public String getType() {
        return type;
    }

    public String getArea() {
        return area;
    }

    public String getInfo() {
        return info;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getYear() {
        return year;
    }

    public String getDirector() {
        return director;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Takes an int, while the season beans carry vod_multiple as text.
     */
    public void setVod_multiple(int vod_multiple) {
        this.vod_multiple = vod_multiple;
    }

    public int getMovieFlag() {
        return movieFlag;
    }

    public void setMovieFlag(int movieFlag) {
        this.movieFlag = movieFlag;
    }

    public List<DataFilmLink> getDataFilmLinkList() {
        return dataFilmLinkList;
    }

    public void setDataFilmLinkList(List<DataFilmLink> dataFilmLinkList) {
        this.dataFilmLinkList = dataFilmLinkList;
    }
}
