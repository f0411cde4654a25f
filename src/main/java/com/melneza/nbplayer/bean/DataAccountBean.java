/*
 * Envelope for an account reply: header and error strings plus a DataBean payload holding combo,
 * expire_time, account, password and confirmation_code. No field has a default, so anything never
 * set stays null.
 */
package com.melneza.nbplayer.bean;

public final class DataAccountBean {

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
     * Being static, it can be built without an enclosing DataAccountBean instance.
     */
    public static class DataBean {

        private String combo;
        /**
         * All payload values are kept as strings, including expire_time, so no date parsing or
         * validation happens in this class.
         */
        private String expire_time;
        private String account;
        private String password;
        private String confirmation_code;

        public String getCombo() {
            return combo;
        }

        public String getConfirmation_code() {
            return confirmation_code;
        }

        public void setConfirmation_code(String confirmation_code) {
            this.confirmation_code = confirmation_code;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getAccount() {
            return account;
        }

        public String getPassword() {
            return password;
        }

        public void setCombo(String combo) {
            this.combo = combo;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
