/*
 * Wraps the play link one level deep, so it is read as getData().getUrl(), where getData() is null
 * if the answer held no data.
 */
package com.melneza.nbplayer.bean.data;

/**
 * Our server's play-link answer: {data:{url:"http://h:p/movie/x/y/1.mp4"}}.
 */
public class DataPlayUrl {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
