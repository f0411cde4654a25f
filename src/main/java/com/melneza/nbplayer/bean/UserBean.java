/*
 * Holds one user entry, with an int type and eight string fields such as credentials, URL, status,
 * expiry date and connection limits. The short constructor starts every string as empty text,
 * while the full constructor stores its arguments as given. There is no validation anywhere; each
 * setter simply overwrites its field.
 */
package com.melneza.nbplayer.bean;

public class UserBean {
    /**
     * The only non-string field; both constructors require it, and no other value is derived from
     * it.
     */
    private int type;
    private String anyName;
    private String userName;
    private String password;
    private String url;
    private String status;
    private String expDate;
    private String allowedOutput;
    private String maxConnections;

    /**
     * Every string starts as "", so each getter returns non-null text until a setter stores null.
     */
    public UserBean(int type) {
        this.type = type;
        this.anyName = "";
        this.userName = "";
        this.password = "";
        this.url = "";
        this.status = "";
        this.expDate = "";
        this.allowedOutput = "";
        this.maxConnections = "";
    }

    /**
     * Arguments are stored unchanged, so any null passed here comes back from the matching getter.
     */
    public UserBean(int type, String anyName, String userName, String password, String url, String status, String expDate, String allowedOutput, String maxConnections) {
        this.type = type;
        this.anyName = anyName;
        this.userName = userName;
        this.password = password;
        this.url = url;
        this.status = status;
        this.expDate = expDate;
        this.allowedOutput = allowedOutput;
        this.maxConnections = maxConnections;
    }

    public String getAllowedOutput() {
        return allowedOutput;
    }

    public String getAnyName() {
        return anyName;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getMaxConnections() {
        return maxConnections;
    }

    public String getPassword() {
        return password;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns whatever was last stored; the class neither parses nor checks the URL.
     */
    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public void setAllowedOutput(String allowedOutput) {
        this.allowedOutput = allowedOutput;
    }

    public void setAnyName(String anyName) {
        this.anyName = anyName;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setMaxConnections(String maxConnections) {
        this.maxConnections = maxConnections;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
