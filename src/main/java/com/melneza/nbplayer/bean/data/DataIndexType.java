package com.melneza.nbplayer.bean.data;

import com.melneza.nbplayer.bean.VodCategoryBean;

/**
 * A row of VodActivity's category list: a stored Xtream category (categoryId, categoryName) or a
 * server type (name and its language code).
 */
public class DataIndexType {
    public String categoryId;
    public String categoryName;
    private String name;
    private String name_Code;

    public DataIndexType(VodCategoryBean bean) {
        this.categoryId = bean.getCategoryId();
        this.categoryName = bean.getCategoryName();
    }

    public DataIndexType(String name, String name_Code) {
        this.name = name;
        this.name_Code = name_Code;
    }

    public String getName() {
        return name;
    }

    public String getName_Code() {
        return name_Code;
    }
}
