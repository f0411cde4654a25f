/*
 * Holds one programme row as text, with every field but keyId fixed by the constructor; keyId
 * alone can be changed afterwards, through setKeyId.
 */
package com.melneza.nbplayer.bean;

/**
 * One XMLTV programme of the xc_epg table. start and stop keep the XMLTV text
 * ("yyyyMMddHHmmss +zone").
 */
public class XcEpgBean {
    /**
     * Not a constructor argument, so a new bean reads 0 here until setKeyId is called.
     */
    private int keyId;
    private final String user;
    private final String start;
    private final String stop;
    private final String channel;
    private final String title;
    private final String desc;

    public XcEpgBean(String user, String start, String stop, String channel, String title, String desc) {
        this.user = user;
        this.start = start;
        this.stop = stop;
        this.channel = channel;
        this.title = title;
        this.desc = desc;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getUser() {
        return user;
    }

    /**
     * Returns the XMLTV text as stored, unparsed; plain string comparison of two starts follows
     * time order only when both carry the same zone suffix.
     */
    public String getStart() {
        return start;
    }

    public String getStop() {
        return stop;
    }

    public String getChannel() {
        return channel;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
