/*
 * Gson target for a reply with header and error strings and a data object holding an Integer
 * version and a list of id and image pairs.
 */
package com.melneza.nbplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

//启动时显示内容的动态图片资源列表
public final class LauncherBgBean {

    @SerializedName("data")
    public DataBean data;
    @SerializedName("error")
    public String error;
    @SerializedName("header")
    public String header;

    public static class DataBean {

        /**
         * Boxed Integer fields stay null when their key is absent, where an int would silently
         * read 0.
         */
        @SerializedName("version")
        public Integer version;
        @SerializedName("list")
        public List<ListBean> list;

        public static class ListBean  {

            @SerializedName("id")
            public Integer id;
            @SerializedName("image")
            public String image;
        }
    }
}
