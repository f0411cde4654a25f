/*
 * Envelope for a notice reply: header and error strings and a DataBean with version, content,
 * probation and exp_content strings plus an int display_second. Every setter stores its value as
 * given, with no checks.
 */
package com.melneza.nbplayer.bean;

public class NoticeBean {

    private DataBean data;
    private String header;
    private String error;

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

    public static class DataBean {

        /**
         * The string fields have no defaults, so their getters return null until set.
         */
        private String version;
        private String content;
        private String probation;
        /**
         * An int, so it reads 0 when never set, and nothing here rejects negative values.
         */
        private int display_second;
        private String exp_content;

        public String getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }

        public String getProbation() {
            return probation;
        }

        public int getDisplay_second() {
            return display_second;
        }

        public String getExp_content() {
            return exp_content;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setProbation(String probation) {
            this.probation = probation;
        }

        public void setDisplay_second(int display_second) {
            this.display_second = display_second;
        }

        public void setExp_content(String exp_content) {
            this.exp_content = exp_content;
        }
    }
}
