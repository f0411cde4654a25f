package com.melneza.nbplayer.bean.data;

/**
 * One episode link of a film: its label and its link (kept twice, as the callers pass it).
 */
public class DataFilmLink {
    private final String name;
    private final String url;
    private final String link;

    public DataFilmLink(String name, String url, String link) {
        this.name = name;
        this.url = url;
        this.link = link;
    }
}
