/*
 * Holds one channel row: play and logo addresses, an EPG name, the owning user, the category name
 * and id, the channel name and id, a tv id and a flag. The constructor fills every field except
 * keyId, which starts at 0 and changes only through setKeyId.
 */
package com.melneza.nbplayer.bean;

public class LiveDataBean {

    private String playUrl;
    private String logoUrl;
    private int tvId;
    private String channel;
    private int channelId;
    private String epgName;

    /**
     * Not passed to the constructor, so it remains 0 until setKeyId is called.
     */
    private int keyId;
    /**
     * Strings are stored without null or empty checks, so the getters return exactly what the
     * caller passed, including null.
     */
    private String user;
    private String category;
    private int categoryId;
    private int flag;

    /**
     * Takes ten arguments, with strings and ints interleaved and the ints in the order categoryId,
     * channelId, tvId, then flag last. Swapping two int arguments still compiles but stores the
     * wrong ids.
     */
    public LiveDataBean(String user, String category, int categoryId, String channel, int channelId, int tvId, String playUrl, String logoUrl, String epgName, int flag) {
        this.user = user;
        this.category = category;
        this.categoryId = categoryId;

        this.channel = channel;
        this.channelId = channelId;
        this.tvId = tvId;
        this.playUrl = playUrl;
        this.logoUrl = logoUrl;
        this.epgName = epgName;
        this.flag = flag;
    }

    public String getCategory() {
        return category;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getChannel() {
        return channel;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getEpgName() {
        return epgName;
    }

    public int getFlag() {
        return flag;
    }

    public int getKeyId() {
        return keyId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getTvId() {
        return tvId;
    }

    public String getUser() {
        return user;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setEpgName(String epgName) {
        this.epgName = epgName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setTvId(int tvId) {
        this.tvId = tvId;
    }

    public void setUser(String user) {
        this.user = user;
    }

}
