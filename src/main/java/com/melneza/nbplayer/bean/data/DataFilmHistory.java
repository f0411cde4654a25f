/*
 * Holds one history or favourite row; all seven fields are final and set only by the constructor,
 * so a changed row means a new object.
 */
package com.melneza.nbplayer.bean.data;

/**
 * A history or favourite row: type id (tid), vod id, name, poster, detail url, vod_multiple and
 * category id.
 */
public class DataFilmHistory {
    private final String tid;
    private final String id;
    private final String name;
    private final String img_url;
    private final String detail_url;
    private final int vod_multiple;
    private final String categoryId;

    /**
     * The first two arguments are both Strings, tid before id, so swapping them compiles without
     * error.
     */
    public DataFilmHistory(String tid, String id, String name, String img_url, String detail_url, int vod_multiple, String categoryId) {
        this.tid = tid;
        this.id = id;
        this.name = name;
        this.img_url = img_url;
        this.detail_url = detail_url;
        this.vod_multiple = vod_multiple;
        this.categoryId = categoryId;
    }

    public String getTid() {
        return tid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getDetail_url() {
        return detail_url;
    }

    /**
     * An int here, while the server beans keep vod_multiple as a String.
     */
    public int getVod_multiple() {
        return vod_multiple;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
