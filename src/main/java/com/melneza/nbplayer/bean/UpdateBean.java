/*
 * Holds an update response: an error string, a header string and a nested DataBean with the update
 * details. Unlike TokenBean, none of the getters replace null, so a missing value comes back as
 * null.
 */
package com.melneza.nbplayer.bean;

public final class UpdateBean {
    /**
     * Stays null until setData is called, so callers must check it before reading any DataBean
     * field.
     */
    private DataBean data;
    private String error;
    private String header;

    public DataBean getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public String getHeader() {
        return header;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Static nested class, so it can be created without an UpdateBean instance.
     */
    public static class DataBean {
        private  String classes;
        private  String content;
        /**
         * Kept as a String rather than a boolean, so callers compare against whatever text the
         * source sends.
         */
        private  String force_update;
        /**
         * Stored exactly as received; this class never computes or checks it.
         */
        private  String md5;
        private  String save_position;
        private  String type;
        private  String url;
        private  String ver;


        public String getClasses() {
            return classes;
        }

        public String getContent() {
            return content;
        }

        public String getForce_update() {
            return force_update;
        }

        public String getMd5() {
            return md5;
        }

        public String getSave_position() {
            return save_position;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getVer() {
            return ver;
        }

        public void setClasses(String classes) {
            this.classes = classes;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setForce_update(String force_update) {
            this.force_update = force_update;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setSave_position(String save_position) {
            this.save_position = save_position;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }
    }



}
