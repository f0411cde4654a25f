package com.melneza.nbplayer.bean;

/**
 * An audio track: its shown name and the player's track id (VLC id or MediaPlayer track index).
 */
public class DataAudio {
    private final String name;
    private final int audio;

    public DataAudio(String name, int audio) {
        this.name = name;
        this.audio = audio;
    }

    public String getName() {
        return name;
    }

    public int getAudio() {
        return audio;
    }
}
