/*
 * Wraps one string value; its getter turns a stored null into an empty string.
 */
package com.melneza.nbplayer.bean;

public final class ToSdBean {
    private  String Value;
    public ToSdBean(String value){
        Value = value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getValue() {
        if(Value==null)return "";
        return Value;
    }
}
