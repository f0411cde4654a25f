/*
 * Pairs a subtitle's display name with an int subtitle value; the constructor sets both, and the
 * setters can change them later.
 */
package com.melneza.nbplayer.bean;

public final class DataSubtitle {

    private String name;
    private int subtitle;

    public DataSubtitle(String name,int subtitle) {
        this.name = name;
        this.subtitle = subtitle;
    }

    public String getName() {
        return name;
    }
    public int getSubtitle() {
        return subtitle;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setSubtitle(int subtitle) {
        this.subtitle = subtitle;
    }
}
