package com.melneza.nbplayer.bean;

/**
 * The provider's answer when no list is sent: {"error":"no need update"|"token has expired"|...}.
 */
public class TokenResultBean {
    private String error;

    public String getError() {
        return error;
    }
}
