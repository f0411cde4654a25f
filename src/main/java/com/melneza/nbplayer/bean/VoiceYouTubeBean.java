package com.melneza.nbplayer.bean;

/**
 * A YouTube result row of the voice search (the list is never filled).
 */
public class VoiceYouTubeBean {
    private String length;
    private String thumbnailUrl;

    public String getLength() {
        return length;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
