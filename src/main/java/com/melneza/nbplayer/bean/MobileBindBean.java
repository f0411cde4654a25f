/*
 * Envelope for a reply with header and error strings and a DataBean holding confirmation_code and
 * expire_time, both kept as plain strings.
 */
package com.melneza.nbplayer.bean;

//根据设备绑定手机账号，返回设备号便于手机端绑定设备
public class MobileBindBean {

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

    /**
     * Static nested, so it can be built without an enclosing MobileBindBean; its fields stay null
     * until set.
     */
    public static class DataBean {

        private String confirmation_code;
        private String expire_time;

        public String getConfirmation_code() {
            return confirmation_code;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setConfirmation_code(String confirmation_code) {
            this.confirmation_code = confirmation_code;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }
    }
}
