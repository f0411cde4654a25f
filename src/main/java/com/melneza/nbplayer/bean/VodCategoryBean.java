/*
 * Holds one VOD category. The three @SerializedName fields map snake-case JSON keys, while user,
 * typeId, flag and keyId carry no annotation. The constructor sets five of the seven fields, so
 * flag and keyId keep their int default of 0 until their setters run.
 */
package com.melneza.nbplayer.bean;

import com.google.gson.annotations.SerializedName;

public class VodCategoryBean {
    private String user;

    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("category_name")
    private String categoryName;

    /**
     * Boxed Integer, so it can be null when the key is absent. Assigning getParentId() to an int
     * would then throw a NullPointerException during unboxing.
     */
    @SerializedName("parent_id")
    private Integer parentId;

    private int typeId;

    /**
     * Not set by the constructor, so it reads 0 until setFlag is called.
     */
    private int flag;
    private int keyId;

    public VodCategoryBean(String user, String categoryId, String categoryName, Integer parentId, int typeId) {
        this.user = user;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.parentId = parentId;
        this.typeId = typeId;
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

    public int getTypeId() {
        return typeId;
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

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
