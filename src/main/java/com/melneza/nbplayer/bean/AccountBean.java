/*
 * Holds the credentials and display name of one account plus a server flag, and validates them
 * with check(). Values passed through the setters are trimmed, while the five-argument constructor
 * stores them exactly as given.
 */
package com.melneza.nbplayer.bean;

import android.text.TextUtils;

import com.melneza.nbplayer.util.AndroidUtils;

public class AccountBean {
    public boolean useOurServer;
    public String username;
    public String password;
    public String Url;
    public String anyName;


    /**
     * Starts every string empty rather than null, so check() on a fresh bean returns false at its
     * first test instead of throwing.
     */
    public AccountBean() {
        this.useOurServer = false;
        this.username = "";
        this.password = "";
        this.Url = "";
        this.anyName = "";
    }

    /**
     * Returns true only when username, password and anyName are non-empty and Url passes
     * AndroidUtils.isValidUrl; useOurServer is never consulted. TextUtils.isEmpty treats null as
     * empty, so null fields also fail.
     */
    public boolean check() {
        if (TextUtils.isEmpty(username)) {
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            return false;
        }

        if (TextUtils.isEmpty(anyName)) {
            return false;
        }
        return AndroidUtils.isValidUrl(Url);
    }

    /**
     * Stores arguments untrimmed, unlike the setters, so a value such as " " survives and counts
     * as non-empty in check().
     */
    public AccountBean(boolean useOurServer, String username, String password, String url, String anyName) {
        this.useOurServer = useOurServer;
        this.username = username;
        this.password = password;
        this.Url = url;
        this.anyName = anyName;
    }


    public boolean isUseOurServer() {
        return useOurServer;
    }

    public void setUseOurServer(boolean useOurServer) {
        this.useOurServer = useOurServer;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Calls trim() on the argument, so passing null throws NullPointerException; the other string
     * setters behave the same way.
     */
    public void setUsername(String username) {
        this.username = username.trim();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password.trim();
    }

    public String getUrl() {
        return Url;
    }


    public void setUrl(String url) {
        Url = url.trim();
    }

    public String getAnyName() {
        return anyName;
    }

    public void setAnyName(String anyName) {
        this.anyName = anyName.trim();
    }


}
