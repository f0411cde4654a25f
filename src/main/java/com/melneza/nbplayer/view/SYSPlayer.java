/*
 * Plays a media URL with MediaPlayer onto this view's drawing surface. The first setUrl call
 * stores the URL and registers this view as the surface callback, and playback then starts once
 * surfaceCreated fires. Later setUrl calls restart playback directly on the existing surface.
 * startPlayback always discards any old player and builds a new one, prepares it asynchronously
 * and starts it when ready. surfaceDestroyed releases the player, and the null-checked accessors
 * then return 0 or do nothing.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class SYSPlayer extends SurfaceView implements SurfaceHolder.Callback {

    public Context context;
    /**
     * The empty initial value is what setUrl checks to tell its first call from later ones.
     */
    public String url = "";
    /**
     * Replaced on each playback start and set to null when the surface is destroyed; the public
     * methods check for null before use.
     */
    public MediaPlayer mediaPlayer;

    public SYSPlayer(Context context) {
        super(context);
        this.context = context;
    }

    public SYSPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SYSPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface is ready at this point, so the player can be given its display holder.
        startPlayback();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // Nulling the field after release stops start and the getters from calling a released
            // player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Stops, detaches and releases any existing player before creating a new one, so only one
     * player holds the surface at a time.
     */
    public final void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
        }

        mediaPlayer = new MediaPlayer();
    }

    public final void startPlayback() {
        resetPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url));
        } catch (IOException e) {
            e.printStackTrace();
            // On a bad data source, the new player is left idle and unprepared, and nothing plays.
            return;
        }
        mediaPlayer.setDisplay(getHolder());
        // Preparation is asynchronous; playback begins only when the prepared listener fires.
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                start();
            }
        });
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        // With no player, position and duration both read 0 instead of failing.
        return 0;
    }

    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * @param url 播放地址
     */
    public void setUrl(String url) {
        // Example: setUrl("a") then setUrl("b"). The first call only registers the surface
        // callback, and the second restarts playback with "b" straight away. If the first URL
        // passed is empty, the field stays empty and the next call registers the callback again.
        if (TextUtils.isEmpty(this.url)) {
            this.url = url;
            getHolder().addCallback(this);
            // The push-buffers type is the value MediaPlayer needs on older platform versions;
            // newer ones set it automatically.
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } else {
            this.url = url;
            startPlayback();
        }
    }
}
