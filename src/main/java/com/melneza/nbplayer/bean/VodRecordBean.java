/*
 * Holds one VOD record: the item's identity fields plus a flag and the last season, episode, play
 * time and a play-record string. The short constructor sets only the identity fields and the flag,
 * leaving the three progress ints at 0 and playRecord null. The long constructor fills everything
 * except keyId, which stays 0 in both cases until setKeyId is called.
 */
package com.melneza.nbplayer.bean;

public class VodRecordBean {
    private String user;
    private int typeId;
    private int vodId;
    private String category;
    private String name;
    private String posterUrl;
    private int flag;
    private int lastSeason;
    private int lastEpisode;
    private int lastPlayTime;
    private int keyId;

    /**
     * Progress fields stay at 0 and playRecord stays null, so a record built here shows no saved
     * position until the setters run.
     */
    public VodRecordBean(String user, int typeId, int vodId, String category, String name, String posterUrl, int flag) {
        this.user = user;
        this.typeId = typeId;
        this.category = category;
        this.vodId = vodId;
        this.name = name;
        this.posterUrl = posterUrl;
        this.flag = flag;
    }

    public String getCategory() {
        return category;
    }

    public int getFlag() {
        return flag;
    }

    public int getKeyId() {
        return keyId;
    }

    public int getLastEpisode() {
        return lastEpisode;
    }

    public int getLastPlayTime() {
        return lastPlayTime;
    }

    public int getLastSeason() {
        return lastSeason;
    }

    public String getName() {
        return name;
    }

    /**
     * May return null when the short constructor was used and setPlayRecord was never called.
     */
    public String getPlayRecord() {
        return playRecord;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getUser() {
        return user;
    }

    public int getVodId() {
        return vodId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setLastEpisode(int lastEpisode) {
        this.lastEpisode = lastEpisode;
    }

    public void setLastPlayTime(int lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setLastSeason(int lastSeason) {
        this.lastSeason = lastSeason;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayRecord(String playRecord) {
        this.playRecord = playRecord;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVodId(int vodId) {
        this.vodId = vodId;
    }

    /**
     * Declared after the methods but still an ordinary instance field; a field's position has no
     * effect on the methods that use it.
     */
    private String playRecord;

    /**
     * Sets every field but keyId, in the same order as the short constructor followed by the four
     * progress values.
     */
    public VodRecordBean(String user, int typeId, int vodId, String category, String name, String posterUrl, int flag, int lastSeason, int lastEpisode, int lastPlayTime, String playRecord) {
        this.user = user;
        this.typeId = typeId;
        this.category = category;
        this.vodId = vodId;
        this.name = name;
        this.posterUrl = posterUrl;
        this.flag = flag;
        this.lastSeason = lastSeason;
        this.lastEpisode = lastEpisode;
        this.lastPlayTime = lastPlayTime;
        this.playRecord = playRecord;
    }
}
