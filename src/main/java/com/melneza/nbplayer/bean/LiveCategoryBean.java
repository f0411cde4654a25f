/*
 * Holds one category: an id, a name and a parent id mapped from JSON keys through SerializedName,
 * plus user, keyId and flag, which have no annotation.
 */
package com.melneza.nbplayer.bean;

import com.google.gson.annotations.SerializedName;

public class LiveCategoryBean {

    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;
    /**
     * Integer rather than int, so a missing parent_id reads as null instead of 0.
     */
    @SerializedName("parent_id")
    private Integer parentId;
    /**
     * keyId and flag are not set by the constructor and stay 0 until their setters run.
     */
    private int keyId;
    private String user;
    private int flag;

    /**
     * Parameter names follow the JSON keys, but the values go into the camel-case fields.
     * categoryId stays a string, while parentId is an Integer.
     */
    public LiveCategoryBean(String user, String category_id,
                            String category_name,
                            Integer parent_id) {
        this.user = user;
        this.categoryId = category_id;
        this.categoryName = category_name;
        this.parentId = parent_id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getFlag() {
        return flag;
    }

    public int getKeyId() {
        return keyId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public String getUser() {
        return user;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
