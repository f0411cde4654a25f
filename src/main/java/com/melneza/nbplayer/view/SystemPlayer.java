/*
 * Plays a video or stream on this SurfaceView through a MediaPlayer and sizes the view by a chosen
 * zoom mode. Opening runs on a worker thread but only goes ahead once both a URI and a surface
 * exist, so surfaceCreated and openVideoAsync can each be the call that really opens it. The
 * prepared and surface-changed callbacks then replay the start or seek that callers asked for
 * earlier. Video size changes go through setFixedSize and requestLayout into onMeasure. Errors,
 * completion and preparation are passed on to listeners set from outside, and the prepared
 * callback also builds the audio track and subtitle lists.
 */
package com.melneza.nbplayer.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import logging.AppLog;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.DataAudio;
import com.melneza.nbplayer.bean.DataSubtitle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * SurfaceView that wraps a MediaPlayer. mCurrentState tracks what the player has reached and
 * mTargetState what callers asked for, so calls made before the player or surface is ready
 * (start, pause, seekTo) are replayed from the prepared and surface callbacks.
 */
public class SystemPlayer extends SurfaceView {

    public String TAG = "com.player.VideoView";

    /**
     * Selects the sizing rule in onMeasure: 0 fills the measured size, 1 uses the video's own
     * pixel size, 3 uses three quarters of the width at full height, and any other value fills the
     * width and keeps the video's aspect ratio.
     */
    public int zoomMode = 0;
    /**
     * These two hold the size last chosen by onMeasure, and that method only updates them once the
     * video size is known.
     */
    public int changeVideoWidth = 0;
    public int changeVideoHeight = 0;

    /**
     * Created with no Looper argument, so it runs on the thread that built the view. Message 1 is
     * sent by the open thread so that the relayout and redraw happen there rather than on the
     * worker.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    requestLayout();
                    invalidate();
                    break;
            }

        }
    };

    /**
     * Holds the cached duration in milliseconds, with -1 meaning not known yet. openVideo resets
     * it and getDuration fills it.
     */
    public int duration;
    /**
     * Holds the index into mDataAudioList last passed to setAudioMode. It is not the player's own
     * track index.
     */
    public int mAudioMode = 0;
    public Uri mUri;
    public Context context;
    public Map<String, String> headers;

    /**
     * Rebuilt in each onPrepared, so it is null until the first preparation finishes.
     */
    public ArrayList<DataAudio> mDataAudioList;

    /**
     * Rebuilt in each onPrepared, where it always ends up holding a single placeholder entry.
     */
    public ArrayList<DataSubtitle> mDataSubtitleList;
    // all possible internal states
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    // mCurrentState is a SystemPlayer object's current state.
    // mTargetState is the state that a method caller intends to reach.
    // For instance, regardless the SystemPlayer object's current state,
    // calling pause() intends to bring the object to a target state
    // of STATE_PAUSED.
    public int mCurrentState = STATE_IDLE;
    public int mTargetState = STATE_IDLE;

    // All the stuff we need for playing and showing a video
    public SurfaceHolder surfaceHolder = null;
    public MediaPlayer mediaPlayer = null;
    public int videoWidth;
    public int videoHeight;
    public int surfaceWidth;
    public int surfaceHeight;
    public MediaPlayer.OnCompletionListener onCompletionListener; // end of a video
    public MediaPlayer.OnPreparedListener onPreparedListener;
    public int seekWhenPrepared; // recording the seek position while
    // preparing
    public int bufferPercentage;


    /**
     * Each constructor stores the context because openVideo and the error dialog need it after
     * construction.
     */
    public SystemPlayer(Context context) {
        super(context);
        this.context = context;
        initVideoView();
    }

    public SystemPlayer(Context context,
                        AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        initVideoView();

    }

    public SystemPlayer(Context context,
                        AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initVideoView();
    }

    /**
     * Clears the known video size so onMeasure falls back to the layout's own size until a video
     * reports one. It also registers surfaceCallback, which drives opening and starting.
     */
    public final void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;

        // Without this callback no surfaceHolder is ever set, and openVideo would return without
        // doing anything forever.
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }


    /**
     * Measures the view from the video size and zoomMode, using the plain measured size until both
     * video dimensions are positive.
     */
    @Override
    public void onMeasure(int widthMeasureSpec,
                          int heightMeasureSpec) {

        // getDefaultSize gives the spec's size for AT_MOST and EXACTLY and gives the video's size
        // only when the spec is UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {

            switch (zoomMode) {

                case 0:
                    //按最大适应窗口
                    changeVideoWidth = width;
                    changeVideoHeight = height;
                    break;
                case 1:
                    //按视频原始比例
                    changeVideoWidth = videoWidth;
                    changeVideoHeight = videoHeight;
                    break;
                default:
                    //按内容布满原则
                    changeVideoWidth = width;
                    // With a width of 1080 and a 1920x1080 video, the height is 1080 / 1920 * 1080
                    // = 607.5, which is cut to 607.
                    changeVideoHeight = (int) ((double) width / videoWidth * videoHeight);
                    break;
                case 3:
                    //按图像截取填充原则
                    changeVideoWidth = width / 4 * 3;
                    changeVideoHeight = height;
                    break;
            }
            setMeasuredDimension(changeVideoWidth, changeVideoHeight);
        } else
            setMeasuredDimension(width, height);
        Log.i("@@@@", "onMeasure width:" + width + " height:" + height + " mVideoWidth:" + videoWidth + " mVideoHeight:" + videoHeight + " mChangeVideoWidth:" + changeVideoWidth + " mChangeVideoHeight:" + changeVideoHeight);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        openVideoAsync(uri, null);
    }

    /**
     * Only stores the mode and asks for a new layout, and that happens only when a video size is
     * already known. Otherwise the new mode takes effect at the next measure pass.
     */
    public void setZoomMode(int zoomMode) {
        Log.d(TAG, "setZoomMode:" + videoWidth + " " + videoHeight);
        this.zoomMode = zoomMode;
        if (videoWidth > 0 && videoHeight > 0) {
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    /*
     * Release the media SystemPlayer in any state
     */
    public final void releasePlayer(boolean clearTargetState) {
        // Does nothing when no player exists, so it is safe to call repeatedly. Passing false
        // keeps mTargetState, which lets a start() asked for before a reopen still take effect
        // once the new player is prepared.
        if (mediaPlayer != null) {
            // reset comes before release so the player is returned to its idle state before its
            // resources are freed.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * Opening runs on a new thread, so this returns before the player exists. Any pending seek is
     * cleared first, so a seekTo made right after this call is kept. Message 1 then requests a
     * layout on the handler's thread, where an open error is also reported.
     */
    public void openVideoAsync(Uri uri,
                               Map<String, String> headers) {
        final Map<String, String> header = headers;
        final Uri uriFinal = uri;
        seekWhenPrepared = 0;

        Thread ot = new Thread() {
            @Override
            public void run() {
                // mUri and headers are written on the worker thread, and openVideo reads them
                // there or later on surfaceCreated, whichever sees a surface first.
                mUri = uriFinal;
                SystemPlayer.this.headers = header;

                // If no surface exists yet, this returns without opening, and surfaceCreated opens
                // the stored URI later.
                openVideo();
                // Sent even when opening was deferred or failed, so the view is always measured
                // again after an open attempt.
                handler.sendEmptyMessageDelayed(1, 0);
                super.run();
            }

        };
        ot.start();

    }

    /**
     * Needs both mUri and surfaceHolder. It replaces any existing player, and because prepareAsync
     * does not block, the player is not usable until preparedListener marks it prepared.
     */
    public final void openVideo() {
        if (mUri == null || surfaceHolder == null) {
            // not ready for playback just yet, will try again later
            return;
        }

        // we shouldn't clear the target state, because somebody might have
        // called start() previously
        releasePlayer(false);

        try {

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer
                    .setOnVideoSizeChangedListener(videoSizeListener);
            // Setting -1 makes getDuration ask the new player instead of returning the length of
            // the previous video.
            duration = -1;
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            mediaPlayer.setOnInfoListener(infoListener);
            // Resets the buffering figure so getBufferPercentage does not show the previous
            // stream's value.
            bufferPercentage = 0;
            // The null headers from setVideoURI are passed straight through. This call and the
            // ones before it are where the IOException or IllegalArgumentException handled below
            // can come from.
            mediaPlayer.setDataSource(context, mUri, headers);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // The state is set after prepareAsync returns, so isInPlaybackState stays false until
            // onPrepared moves it to prepared.
            mCurrentState = STATE_PREPARING;
        } catch (IOException ex) {
            AppLog.log(TAG, "Unable to open content: " + mUri + "=" + ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // Posting moves the error report onto the handler's thread, because the error path can
            // show a dialog and this method may be running on the open worker.
            handler.post(() -> errorListener.onError(mediaPlayer,
                    MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            return;
        } catch (IllegalArgumentException ex) {
            AppLog.log(TAG, "Unable to open content: " + mUri + "=" + ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            handler.post(() -> errorListener.onError(mediaPlayer,
                    MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            return;
        }
    }

    /**
     * Reads the size from the player rather than from the arguments. A non-zero size resizes the
     * surface buffer, which leads to surfaceChanged, where playback may start.
     */
    public MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(MediaPlayer mp,
                                       int width,
                                       int height) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);

            }
        }
    };

    /**
     * Finishes opening, in this order: it notifies the outside listener, replays any pending seek,
     * starts if a start was asked for, and rebuilds the track lists.
     */
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Set before the outside listener runs, so calls it makes to seekTo, start or
            // getDuration act on the player directly instead of being deferred.
            mCurrentState = STATE_PREPARED;

            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mediaPlayer);
            }
            // The video size is read after the outside listener has run, so that listener still
            // sees the size from before preparation.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // The value is copied first because seekTo clears seekWhenPrepared once the player
            // accepts the seek.
            int seekToPosition = seekWhenPrepared; // mSeekWhenPrepared
            // may be
            // changed after seekTo()
            // call
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            // When the surface is already the video's size, setFixedSize causes no surfaceChanged
            // call, so the start has to happen here. In every other case it is left to
            // surfaceChanged.
            if (videoWidth != 0 && videoHeight != 0) {
                Log.i(TAG, "video size: " + videoWidth + "/" + videoHeight);
                getHolder().setFixedSize(videoWidth, videoHeight);
                if (surfaceWidth == videoWidth
                        && surfaceHeight == videoHeight) {
                    // We didn't actually change the size (it was already at the
                    // size
                    // we need), so we won't get a "surface changed" callback,
                    // so
                    // start the video here instead of in the callback.
                    if (mTargetState == STATE_PLAYING) {
                        start();
                    } else if (!isPlaying() &&
                            (seekToPosition != 0 || getCurrentPosition() > 0)) {
                    }
                }
            } else {
                // We don't know the video size yet, but should start anyway.
                // The video size might be reported to us later.
                if (mTargetState == STATE_PLAYING) {
                    start();
                }
            }

            //获得音频轨道
            MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
            // getTrackInfo lists every track of the source, including video, audio, text and
            // others.
            Log.d("getTrackInfo", "" + trackInfo.length);
            mDataAudioList = new ArrayList<>();
            int cnt = 0; //统计可用语言数
            if (trackInfo.length > 0) {
                for (int i = 0; i < trackInfo.length; i++) {
                    MediaPlayer.TrackInfo track = trackInfo[i];
                    Log.w("getTrackInfo", "TrackInfo: " + track.getTrackType() + " " + track.getLanguage() + " audio:" + i);
                    switch (track.getTrackType()) {
                        case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO: {
                            // The label joins a running audio count and the language, and the
                            // stored number is the index in the full track array, which is what
                            // selectTrack expects. For example, the tracks video, audio en, audio
                            // fr give "0-en" with index 1 and "1-fr" with index 2.
                            DataAudio dataAudio = new DataAudio(cnt + "-" + track.getLanguage(), i);
                            mDataAudioList.add(dataAudio);
                            cnt++;
                        }
                        break;

                        default:
                            break;
                    }

                }
            }
            //默认字幕
            mDataSubtitleList = new ArrayList<DataSubtitle>();
            // Only this one placeholder entry is ever added, and no subtitle tracks are read from
            // trackInfo.
            DataSubtitle dataSubtitle = new DataSubtitle("undefine", 0);
            mDataSubtitleList.add(dataSubtitle);
        }
    };

    /**
     * Marks both states as completed. Completed is not one of the states that isInPlaybackState
     * excludes, so start() after the end calls the player directly and plays again.
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mediaPlayer);
            }

        }
    };

    /**
     * This listener always returns true, so MediaPlayer never calls its completion callback by
     * itself after an error. The dialog's button does that instead.
     */
    public MediaPlayer.OnErrorListener errorListener =
            new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp,
                                       int framework_err,
                                       int impl_err) {
                    Log.d(TAG, "Error: " + framework_err + "," + impl_err);
                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;

                    // When an outside listener returns true, it takes over and no dialog is shown.
                    // When it returns false, the dialog below still appears.
                    if (onErrorListener != null) {
                        if (onErrorListener.onError(mediaPlayer,
                                framework_err, impl_err)) {
                            return true;
                        }
                    }

                    // The dialog is shown only while the view is attached to a window, because a
                    // detached view has no token for it.
                    if (getWindowToken() != null) {
                        Resources r = context.getResources();
                        int messageId;

                        if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                            messageId = R.string.app_name;
                        } else {
                            messageId = R.string.app_name;
                        }

                        // The dialog cannot be cancelled, so its single button is the only way to
                        // close it, and pressing it reports completion.
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.app_name)
                                .setMessage(messageId)
                                .setPositiveButton(R.string.app_name,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int whichButton) {
                                                /*
                                                 * The onError listener did not
                                                 * handle the error, so at least
                                                 * inform them that the video is
                                                 * over.
                                                 */
                                                if (onCompletionListener != null) {
                                                    onCompletionListener.onCompletion(mediaPlayer);
                                                }
                                            }
                                        }).setCancelable(false).show();
                    }
                    return true;
                }
            };

    /**
     * Stores the latest buffering percentage for getBufferPercentage to return later.
     */
    public MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp,
                                      int percent) {
            bufferPercentage = percent;
        }
    };

    /**
     * Drives the player's life cycle through the surface. A new surface opens the video, a resize
     * may start it, and a destroyed surface releases it.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder,
                                   int format,
                                   int w,
                                   int h) {
            // The size is kept so onPrepared can tell whether setFixedSize will trigger another
            // call here.
            surfaceWidth = w;
            surfaceHeight = h;
            // Starts only when a caller asked to play and the surface already matches the video's
            // pixel size. This pairs with the same-size check in onPrepared, so at least one of
            // the two places starts playback.
            boolean isValidState = (mTargetState == STATE_PLAYING);
            boolean hasValidSize = (videoWidth == w && videoHeight == h);
            Log.d(TAG, "surface change: w=" + w + ",h=" + h + ",mMediaPlayer" + mediaPlayer + ",mSurfaceHolder" + surfaceHolder);
            // The display is set again because the holder may have changed since openVideo set it.
            if (mediaPlayer != null && surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }

            if (mediaPlayer != null && isValidState && hasValidSize) {
                // The pending seek is replayed before start so playback begins at the requested
                // position. When the player is not yet prepared, seekTo just stores the value
                // again.
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                start();
            }

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder has to be stored before openVideo runs, because openVideo returns early
            // while it is null.
            surfaceHolder = holder;
            openVideo();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // after we return from this we can't use the surface any more
            surfaceHolder = null;

            // Passing true drops any target such as playing, so a later surface does not resume
            // playback by itself. The URI is kept and is reopened on the next surfaceCreated.
            releasePlayer(true);
        }
    };

    /**
     * Handed to the player directly in openVideo, so a value set afterwards only affects players
     * opened later.
     */
    public MediaPlayer.OnSeekCompleteListener onSeekCompleteListener; //seek 是否完成监听

    public MediaPlayer.OnErrorListener onErrorListener; // error notification

    /**
     * Handed to the player directly in openVideo, so setOnInfoListener must be called before
     * opening to reach the current player.
     */
    public MediaPlayer.OnInfoListener infoListener;

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        this.infoListener = l;
    }

    /**
     * The completion, prepared and error listeners are called through this class's wrappers, so
     * setting them at any time affects the current player.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;
    }

    /**
     * When the player is not ready, this only records the request, and onPrepared or
     * surfaceChanged carries it out later.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    /**
     * Only a player that is actually playing is paused. The target is always set, so a pending
     * start is cancelled even before preparation.
     */
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * Unlike releasePlayer, this stops without reset and always clears the target state. Nothing
     * happens when no player exists.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * Returns the cached value once it is positive. Otherwise it asks the player, and it returns
     * -1 whenever the player is missing, idle, preparing or in error.
     */
    public int getDuration() {
        if (isInPlaybackStateForGetDuration()) {
            if (duration > 0) {
                return duration;
            }
            duration = mediaPlayer.getDuration();
            return duration;
        }
        duration = -1;
        return duration;
    }

    /**
     * Returns 0 whenever the player is not in a state that can be queried.
     */
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Before preparation the position is only stored, and onPrepared or surfaceChanged applies it.
     * Seeking to 0 at that point simply clears any pending seek, since 0 means that no seek is
     * pending.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    /**
     * Checks the state first, so mediaPlayer.isPlaying is never called on a missing or unprepared
     * player.
     */
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Reports the last value from bufferingUpdateListener, or 0 when there is no player.
     */
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    /**
     * True once the player has prepared and has not failed or been released. Prepared, playing,
     * paused and completed all count.
     */
    public final boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING &&
                mCurrentState != 6);
    }

    /**
     * Uses the same checks as isInPlaybackState except the last comparison, and logs each time it
     * is called.
     */
    public final boolean isInPlaybackStateForGetDuration() {
        Log.v(TAG, "isInPlaybackStateForGetDuration");
        return (mediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    /**
     * The argument is a position in mDataAudioList, and it is turned into the player's track index
     * here. Any failure, such as no player, no list yet or an index out of range, is caught and
     * printed, leaving the stored mode changed.
     */
    public void setAudioMode(int mAudioMode) {
        this.mAudioMode = mAudioMode;
        try {
            mediaPlayer.selectTrack(mDataAudioList.get(mAudioMode).getAudio());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<DataAudio> getmDataAudioList() {
        return mDataAudioList;
    }

    public ArrayList<DataSubtitle> getmDataSubtitleList() {
        return mDataSubtitleList;
    }
}
