/*
 * Mutable holder for a channel's epg, name, icon and timeshiftUrl strings, ordered by name so
 * channel lists can be sorted.
 */
package com.melneza.nbplayer.bean;

public final class ChannelBean implements Comparable<ChannelBean> {

    private String epg;
    private String name;
    private String icon;
    private String timeshiftUrl;

    public ChannelBean() {
    }

    public String getEpg() {
        return epg;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getTimeshiftUrl() {
        return timeshiftUrl;
    }

    public void setEpg(String epg) {
        this.epg = epg;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeshiftUrl(String timeshiftUrl) {
        this.timeshiftUrl = timeshiftUrl;
    }

    public ChannelBean(String epg, String name, String icon, String timeshiftUrl) {
        this.epg = epg;
        this.name = name;
        this.icon = icon;
        this.timeshiftUrl = timeshiftUrl;
    }

    /**
     * Compares names with String.compareTo, which is case-sensitive and orders by UTF-16 code
     * unit, so "Z" sorts before "a". A null name on either side throws NullPointerException.
     */
    @Override
    public int compareTo(ChannelBean o) {
        return this.name.compareTo(o.name);
    }
}
