package com.melneza.nbplayer.bean;

/**
 * One row of a SelectDialog.
 */
public class SelectBean {
    private final String title;

    public SelectBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
