/*
 * Holds a live channel's name, id, class and image URL. It is Comparable so lists of these sort by
 * liveId alone.
 */
package com.melneza.nbplayer.bean;

/**
 * Only liveId takes part in ordering, so two beans with the same id compare as 0 even if their
 * names differ.
 */
public final class VoiceLiveBean implements Comparable<VoiceLiveBean>{
    private String liveName;
    private int liveId;
    private String liveClass;
    private String liveImgUrl;

    public VoiceLiveBean(String liveName, int liveId, String liveClass, String liveImgUrl) {
        this.liveName = liveName;
        this.liveId = liveId;
        this.liveClass = liveClass;
        this.liveImgUrl = liveImgUrl;
    }


    public String getLiveClass() {
        return liveClass;
    }

    public int getLiveId() {
        return liveId;
    }

    public String getLiveImgUrl() {
        return liveImgUrl;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveClass(String liveClass) {
        this.liveClass = liveClass;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setLiveImgUrl(String liveImgUrl) {
        this.liveImgUrl = liveImgUrl;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    /**
     * Returns the id difference: ids 3 and 7 give -4, so 3 sorts first. The sign is correct only
     * while that difference fits in an int.
     */
    @Override
    public int compareTo(VoiceLiveBean o) {
        return this.getLiveId() - o.getLiveId();
    }
}
