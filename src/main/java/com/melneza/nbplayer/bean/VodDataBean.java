/*
 * Holds one VOD item with its owner, type, id, category, name and poster URL. All six are set by
 * the constructor; keyId is not, so it stays 0 until setKeyId is called.
 */
package com.melneza.nbplayer.bean;

public class VodDataBean {
    private String user;
    private int typeId;
    private int vodId;
    private String category;
    private String name;
    private String posterUrl;
    /**
     * The only field the constructor leaves alone; an object built but never given a key reports 0
     * from getKeyId.
     */
    private int keyId;

    /**
     * Stores the arguments unchanged, with no checks; null strings pass through to the getters.
     */
    public VodDataBean(String user, int typeId, int vodId, String category, String name, String posterUrl) {
        this.user = user;
        this.typeId = typeId;
        this.vodId = vodId;
        this.category = category;
        this.name = name;
        this.posterUrl = posterUrl;
    }

    public String getCategory() {
        return category;
    }

    public int getKeyId() {
        return keyId;
    }

    public String getName() {
        return name;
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

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setName(String name) {
        this.name = name;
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
}
