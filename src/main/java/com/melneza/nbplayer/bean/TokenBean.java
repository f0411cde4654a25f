/*
 * Holds token data as strings whose getters turn null into an empty string, so callers can compare
 * or display values without null checks.
 */
package com.melneza.nbplayer.bean;

public final class TokenBean {
    /**
     * The fields are package-private, so code in the same package can set them directly and bypass
     * the setters.
     */
    String code;
    String error;
    String expire;
    String header;
    String login_token;
    String mac;
    String token;


    public String getCode() {
        if(code==null)return "";
        return code;
    }

    public String getError() {
        if(error==null)return "";
        return error;
    }

    public String getExpire() {
        if(expire==null)return "";
        return expire;
    }

    public String getHeader() {
        if(header==null)return "";
        return header;
    }

    public String getLogin_token() {
        if(login_token==null)return "";
        return login_token;
    }

    public String getMac() {
        if(mac==null)return "";
        return mac;
    }

    public String getToken() {
        if(token==null)return "";
        return token;
    }

    /**
     * Setters store whatever they get, including null; the normalising to "" happens only on read
     * in the getters.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
