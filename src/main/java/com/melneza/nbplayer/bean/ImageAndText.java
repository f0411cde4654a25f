/*
 * Holder for one listing entry: image and play addresses, a name, int values mid, cid and
 * vod_multiple, a categoryId string and a language string. The constructor fills every field
 * except Vod_language, which starts empty.
 */
package com.melneza.nbplayer.bean;

public class ImageAndText {
    private String imageUrl;
    private String name;
    private String playurl;
    private int mid;
    private int vod_multiple;
    private int cid;
    /**
     * Public, so it can be read or changed directly as well as through its getter and setter.
     */
    public String categoryId;

    /**
     * Package-private and initialised to empty, so getVod_language returns null only if
     * setVod_language is given null.
     */
    String Vod_language = "";

    public String getCategoryId() {
        return categoryId;
    }

    public int getCid() {
        return cid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getVod_language() {
        return Vod_language;
    }

    public int getVod_multiple() {
        return vod_multiple;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public void setVod_language(String vod_language) {
        Vod_language = vod_language;
    }

    public void setVod_multiple(int vod_multiple) {
        this.vod_multiple = vod_multiple;
    }

    /**
     * Takes vod_multiple before mid and cid, which is not the order the fields are declared in.
     * All three are ints, so swapping arguments compiles but stores the wrong values.
     */
    public ImageAndText(String imageUrl, String name, String playurl, int vod_multiple, int mid, int cid, String categoryId) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.playurl = playurl;
        this.mid = mid;
        this.cid = cid;
        this.vod_multiple = vod_multiple;
        this.categoryId = categoryId;
    }
}
