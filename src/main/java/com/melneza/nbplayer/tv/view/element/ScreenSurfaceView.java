/*
 * A SurfaceView for video output that sizes itself by a zoom mode. The mode is loaded from SpUtil
 * preferences at construction, and setZoomMode saves it back and requests a new layout. onMeasure
 * takes the screen size from AutoSizeConfig and the known video size, and uses the bare screen
 * size until both video dimensions are positive. setVideoSize also pins the surface buffer to the
 * video resolution. A LibVLC MediaPlayer can be attached, but this class only stores it.
 */
package com.melneza.nbplayer.tv.view.element;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;

import logging.AppLog;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.util.SpUtil;

import me.jessyan.autosize.AutoSizeConfig;

import org.videolan.libvlc.media.MediaPlayer;

public class ScreenSurfaceView extends SurfaceView {
    public int videoWidth;
    public int videoHeight;
    /**
     * Zoom codes read by onMeasure: 0 fills the screen, 1 uses the video's own size, 3 is four by
     * three, and any other value is sixteen by nine. initDefaults replaces this initializer with
     * the stored value, which defaults to 0.
     */
    public int zoomMode = 3;

    public MediaPlayer mediaPlayer;

    /**
     * The size onMeasure last chose; both stay 0 until a video size is known.
     */
    public int changedWidth =0;
    public int changedHeight =0;
    public ScreenSurfaceView(Context context) {
        super(context);
        initDefaults();
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        if (videoWidth != 0 && videoHeight != 0) {
            // The buffer size is set only when both dimensions are nonzero, so resetting the size
            // to 0 keeps the previous buffer size.
            getHolder().setFixedSize(videoWidth, videoHeight);
        }
    }

    public final void initDefaults(){
        // full screen by default
        zoomMode = SpUtil.getInt2("VEVsV1JWOWFUMDlO", 0);
        setBackgroundColor(Color.BLACK);
        videoWidth = 0;
        videoHeight = 0;
    }

    public int getmVideoHeight() {
        return videoHeight;
    }

    public int getmVideoWidth() {
        return videoWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size comes from the screen, not from the measure specs, so the parent's constraints
        // do not limit it. MyApp.counter is added to the width unchanged.
        int width = AutoSizeConfig.getInstance().getScreenWidth() + MyApp.counter;
        int height = AutoSizeConfig.getInstance().getScreenHeight();
        AppLog.debug("onMeasure -- mVideoWidth -- " + width + " -- " + height + " - " + videoWidth + " - " + videoHeight);
        if (videoWidth > 0 && videoHeight > 0) {
            if (zoomMode == 0) {
                // full screen
                changedWidth = width;
                changedHeight = height;
            }else if (zoomMode == 1) {
                // original video size
                changedWidth = videoWidth;
                changedHeight = videoHeight;
            }else if (zoomMode == 3) {
                // 4:3
                changedWidth = height / 3 * 4;
                changedHeight = height;
            }else {
                // 16:9
                changedWidth = height / 9 * 16;
                changedHeight = height;
            }
            setMeasuredDimension(changedWidth,changedHeight);
        } else {
            setMeasuredDimension(width, height);
        }
        AppLog.log("@@@@", "onMeasure"
                + " width:" + width
                + " height:" + height
                + " mVideoWidth:" + videoWidth
                + " mVideoHeight:" + videoHeight
                + " mChangeVideoWidth:" + changedWidth
                + " mChangeVideoHeight:" + changedHeight
        );
    }
    /**
     *
     * LibVLC setVlcPlayer
     */
    public void setVlcPlayer(MediaPlayer mediaPlayer){
        this.mediaPlayer = mediaPlayer;
    }

    public void setmVideoWidth(int mVideoWidth) {
        this.videoWidth = mVideoWidth;
    }

    public void setmVideoHeight(int mVideoHeight) {
        this.videoHeight = mVideoHeight;
    }
    public void setZoomMode(int zoomMode){
        AppLog.debug("setZoomMode:" + videoWidth + " " + videoHeight);
        this.zoomMode = zoomMode;
        SpUtil.putInt("VEVsV1JWOWFUMDlO" ,zoomMode);
        // Without a known video size, only the mode is saved; it takes effect at the first measure
        // after both dimensions are positive.
        if (videoWidth > 0 && videoHeight > 0) {
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    public ScreenSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public ScreenSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }
}
