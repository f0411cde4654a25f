/*
 * Shows a pushed audio, video or image item full screen, or acts as a remote-control front end
 * while MyApp.isProjecting is set. Audio and video play through LibVLC or the platform video view,
 * picked by playerMode. onCreate builds the binding, the main-looper Handler and the VLC player,
 * then runs initPlayer on a pool thread; initPlayer posts parsePushData, which ends by posting
 * startPlayback or sending msgProjection. The Handler drives showing and hiding the overlay,
 * delayed seeks, projection setup and delayed exit. Position fields such as nowTime, totalTime,
 * seekTarget, seeking and playing are shared by the VLC event listener, the NetSpeed callback, key
 * and gesture handlers and the control broadcast receiver.
 */
package com.melneza.nbplayer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import logging.AppLog;

import com.bumptech.glide.Glide;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.DataAudio;
import com.melneza.nbplayer.bean.DataSubtitle;
import com.melneza.nbplayer.util.NetSpeed;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ToastUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;
import com.melneza.nbplayer.view.GestureConstraintLayout;

import app.ui.binding.PlayerActivityBinding;

import app.dialog.PlayerSettingsDialog;
import app.dialog.ConnectDialog;

import app.ads.EpgPlaybackState;
import app.ads.AppBuildInfo;
import app.ads.VodPlayback;

import androidx.core.content.ContextCompat;
import files.FileStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.Subscriber;
import top.jessi.eventbus.bean.EventBean;

public final class PlayerActivity extends BaseActivity {
    /**
     * initVlc creates these two together and releasePlayer releases and nulls both, so code that
     * can run after a release has to check mediaPlayer for null.
     */
    public LibVLC libVlc;
    public MediaPlayer mediaPlayer;
    public Handler handler;
    public NetSpeed netSpeed;
    public BroadcastReceiver controlReceiver;
    /**
     * Positions are in milliseconds, the unit VLC's getTime, setTime and length events use.
     * nowTime is the shown position, totalTime the media length (0 until LengthChanged arrives, or
     * read from configJson while projecting), and seekTarget the position that msgSeek will apply.
     */
    public long nowTime, totalTime, seekTarget;
    /**
     * parsePushData fills these from the intent's pushData JSON. pushSource picks the UI variant
     * and which preference keys are read and written. When otherPushData is absent, icon,
     * background and source keep their previous values, which are null on a fresh instance.
     */
    public String pushType, pushUrl, pushName, pushIcon, pushBackground, pushSource;
    /**
     * playerMode 1 selects the platform video view and any other value selects VLC. The *Status
     * fields hold the selected index in each settings list. playStatus uses 0 for playing and 1
     * for paused, matching what sendPlayerData writes and togglePlayButton reads.
     */
    public int pushTime, playerMode,
            resolutionStatus, audioStatus, subtitleStatus, videoCodecStatus, playStatus;
    /**
     * The ignore/suppress flags each swallow the first onItemSelected call after setupSpinners
     * installs an adapter, so a selection made by code is not taken as a user choice. seeking
     * stops position polling from overwriting a pending target. playing is a toggle flipped by
     * cycleStatusPoll, not a reading of the player state.
     */
    public boolean ignoreResolution, suppressAudio, suppressSubtitle,
            ignoreDecoding, playing, seeking;
    /**
     * Message codes for the Handler built in initHandler. msgExit finishes 3 s later, msgSeek
     * applies seekTarget, msgProjection switches the screen into remote-control mode, and the
     * show/hide pair toggles the overlay.
     */
    public final int msgExit = 2,
            msgShowControls = 3,
            msgHideControls = 4,
            msgSeek = 5,
            msgProjection = 8;
    /**
     * maxVolume is read once in initPlayer and divides in syncVolume and the volume gesture, so
     * those must not run before initPlayer has set it.
     */
    public AudioManager audioManager;
    public Window window;
    public WindowManager.LayoutParams windowParams;
    public PlayerActivityBinding binding;
    /**
     * gestureProgress and seekStartPercent are percentages (0–100) of totalTime. startVolume holds
     * a stream index when a gesture begins, but the setVolume control command stores a percent in
     * it. currentVolume is the stream index last asked for.
     */
    public int gestureProgress = 0,
            seekStartPercent = 0,
            maxVolume = 0,
            startVolume = 0,
            currentVolume = 0;
    /**
     * Window brightness from 0 to 1 at the start of a gesture. The window reports -1 for "system
     * default", and onDown resolves that case.
     */
    public float startBrightness = 1.0f;
    /**
     * Kept so that a MENU press while the dialog is already showing reuses it instead of stacking
     * a second dialog.
     */
    public PlayerSettingsDialog settingsDialog;
    public void toggleControls(){
        // Show or hide is decided by cycleStatusPoll from the playing toggle, not here.
        cycleStatusPoll();
    }

    /**
     * Runs on the main thread through schedulePlayback once parsePushData has filled the push
     * fields. Audio and video go to the backend chosen by playerMode; images load into img_show
     * through Glide. The stored zoom mode is applied after the switch for all three types, and its
     * default differs per source.
     */
    private void startPlayback() {
        AppLog.info("playUrl -- " + pushUrl);
        switch (pushType) {
            case "pushAudio":
            case "pushVideo":
                setVideoSurface(playerMode);
                Uri uri = Uri.parse(pushUrl);
                if (playerMode == 1) {
                    binding.playerSystemPlayer.setVideoURI(uri);
                    binding.playerSystemPlayer.start();
                } else {
                    binding.playerVlcPlayer.setVisibility(View.VISIBLE);
                    // setMedia retains the media, so this local reference can be released once
                    // hardware decoding has been requested on the player's copy.
                    Media media = new Media(libVlc, uri);
                    mediaPlayer.setMedia(media);
                    if (mediaPlayer.getMedia()!=null){
                        mediaPlayer.getMedia().setHWDecoderEnabled(true, true);
                    }
                    media.release();
                    mediaPlayer.play();
                }
                break;
            case "pushImage":
                ImageView imgShow=findViewById(R.id.img_show);
                imgShow.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(pushUrl)
                        .into(imgShow);
                break;
        }
        // File-explorer items and all other sources keep separate zoom preferences, defaulting to
        // index 1 and index 2 respectively.
        if (pushSource.equals("fileExplorer")) {
            applyZoomMode(SpUtil.getInt2("VEU5RFFVeGZXazlQVFE", 1));
        } else {
            applyZoomMode(SpUtil.getInt2("Vms5RVgxcFBUMDA", 2));
        }
    }

    /**
     * Mode 0 shows the VLC view, mode 1 shows the platform view, and any other value hides both;
     * msgProjection passes -1 because no local playback happens while projecting.
     */
    public final void setVideoSurface(int mode) {
        if (mode == 0) {
            binding.playerSystemPlayer.setVisibility(View.GONE);
            binding.playerVlcPlayer.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            binding.playerSystemPlayer.setVisibility(View.VISIBLE);
            binding.playerVlcPlayer.setVisibility(View.GONE);
        } else {
            binding.playerSystemPlayer.setVisibility(View.GONE);
            binding.playerVlcPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread from onCreate. initVlc must run here, before initViews calls
     * subscribeEvents, because that attaches the event listener to mediaPlayer.
     */
    public final void initLayout() {
        if (AppBuildInfo.isLiteMode) {
            binding.playerIbCastStatus.setVisibility(View.GONE);
            binding.playerIvBackground.setVisibility(View.GONE);
        }
        setupControlsVisibility();
        initVlc();
        initSeekBar();
        binding.playerIbCastStatus.setOnClickListener(this::stopProjection);
        binding.playerIbMenu.setOnClickListener(this::toggleMenu);
        binding.playerIbPlayStatus.setOnClickListener(this::togglePlayButton);
        // globalSeekBar is a display-only progress strip shown while the overlay is hidden;
        // disabling it keeps touches from moving it.
        binding.globalSeekBar.setEnabled(false);
        // While projecting or when adShown is set, the lock button stays hidden, and
        // msgShowControls repeats the same check before showing it.
        if (AppBuildInfo.adShown || MyApp.isProjecting) {
            binding.screenLock.setVisibility(View.GONE);
        }
        binding.screenLock.setOnClickListener(this::toggleLock);
    }

    /**
     * The button's activated state is the lock, mirrored into MyApp.initialized. Every gesture
     * callback except single tap, and msgShowControls, return early while that flag is set.
     * Locking hides the overlay and leaves only the progress strip; unlocking clears the flag and
     * sends msgShowControls to bring the controls back.
     */
    private void toggleLock(View view){
        binding.screenLock.setActivated(!binding.screenLock.isActivated());
        if (binding.screenLock.isActivated()) {
            MyApp.initialized = true;
            binding.playerIvTypeIcon.setVisibility(View.GONE);
            binding.playerIbCastStatus.setVisibility(View.GONE);
            binding.playerIbMenu.setVisibility(View.GONE);
            binding.playerIbPlayStatus.setVisibility(View.GONE);
            binding.playerIbImgPrevious.setVisibility(View.GONE);
            binding.playerIbImgNext.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.GONE);
            binding.tvNetSpeed.setVisibility(View.GONE);
            binding.playerBtnBack.setVisibility(View.GONE);
            binding.playerViewControl.setVisibility(View.GONE);
            binding.playerRotate.setVisibility(View.GONE);
            binding.globalSeekBar.setVisibility(View.VISIBLE);
        } else {
            MyApp.initialized = false;
            handler.sendEmptyMessage(msgShowControls);
        }
    }

    /**
     * With adShown set, back, menu and cast buttons are hidden and the back button never gets its
     * icon or click handler.
     */
    public final void setupControlsVisibility() {
        if (AppBuildInfo.adShown) {
            binding.playerBtnBack.setVisibility(View.GONE);
            binding.playerIbMenu.setVisibility(View.GONE);
            binding.playerIbCastStatus.setVisibility(View.GONE);
        } else {
            setupBackButton();
        }
    }

    /**
     * Every message is handled on the main looper. The callback returns false, so the Handler also
     * passes the message on to handleMessage, which this class leaves as the default.
     */
    public final void initHandler() {
        handler = new Handler(Looper.getMainLooper(), msg -> {
            switch (msg.what) {
                // Clearing seeking first lets onNetSpeedUpdate resume polling. VLC seeks by
                // fraction, seekTarget / totalTime: 300000 ms of 1200000 ms gives 0.25. The
                // platform view seeks by absolute milliseconds.
                case msgSeek:
                    handler.removeMessages(msgSeek);
                    seeking = false;
                    if (playerMode != 1) {
                        if (mediaPlayer != null) mediaPlayer.setPosition((float) seekTarget / totalTime);
                    } else binding.playerSystemPlayer.seekTo((int) seekTarget);

                    // While projecting there is no local player, so nowTime is set directly and
                    // the target is forwarded as a seekTo command.
                    if (MyApp.isProjecting){
                        nowTime=seekTarget;
                        Map<String,String> map=new HashMap<>();
                        map.put("seekTo",String.valueOf(seekTarget));
                        AndroidUtils.sendDataAsync("controlPushAction",new JSONObject(map));
                    }
                    break;
                // Tears down local playback and shows a background image with the title. Setting
                // playing to true makes the next cycleStatusPoll show the controls. The spinners
                // get single empty entries, shown as "Default", until readVideoStatus supplies the
                // remote's track names.
                case msgProjection:
                    binding.progressBar.setVisibility(View.GONE);
                    binding.tvNetSpeed.setVisibility(View.GONE);
                    binding.playerIbPlayStatusTv.setVisibility(View.GONE);
                    binding.playerIbPlayStatus.setVisibility(View.GONE);
                    binding.playerViewCover.setVisibility(View.VISIBLE);
                    binding.playerIvBackground.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(pushBackground)
                            .error(R.drawable.bg_play_video)
                            .into(binding.playerIvBackground);
                    playing=true;
                    setupSpinners(new String[]{""}, new String[]{""});
                    releasePlayer();
                    setVideoSurface(-1);
                    binding.playerIbCastStatus.setBackgroundResource(R.drawable.ic_quit);
                    netSpeed.pause();
                    binding.tvTitle.setText(pushName);
                    // Audio hides the play menu and shows bundled art, an image shows the pushed
                    // picture, and video shows the play menu with source-specific buttons.
                    switch (pushType){
                        case "pushAudio":
                            binding.playerIncludePlayMenu.root.setVisibility(View.GONE);
                            binding.playerViewCover.setVisibility(View.GONE);
                            Glide.with(context)
                                    .load(R.drawable.bg_audio)
                                    .into(binding.playerIvBackground);
                            break;
                        case "pushImage":
                            ImageView imgShow=findViewById(R.id.img_show);
                            imgShow.setVisibility(View.VISIBLE);
                            Glide.with(context)
                                    .load(pushUrl)
                                    .into(imgShow);
                            binding.playerViewCover.setVisibility(View.GONE);

                            break;
                        case "pushVideo":
                            binding.playerIncludePlayMenu.root.setVisibility(View.VISIBLE);
                            // Live streams show only the info bar with the channel name; returning
                            // here skips the play-button logic below, with the same false result
                            // as falling through.
                            if ("live".equals(pushSource)) {
                                binding.llMenu.setVisibility(View.GONE);
                                binding.llOk.setVisibility(View.GONE);
                                binding.llSwitch.setVisibility(View.GONE);
                                binding.playerViewControl.setVisibility(View.INVISIBLE);
                                binding.tvCurrentTime.setVisibility(View.INVISIBLE);
                                binding.tvTotalTime.setVisibility(View.INVISIBLE);
                                binding.progressBar.setVisibility(View.INVISIBLE);
                                binding.seekBar.setVisibility(View.INVISIBLE);
                                binding.tvNetSpeed.setVisibility(View.INVISIBLE);
                                binding.tvTitle.setVisibility(View.INVISIBLE);
                                binding.playerIbPlayPrevious.setVisibility(View.INVISIBLE);
                                binding.playerIbPlayNext.setVisibility(View.INVISIBLE);
                                binding.playerIbPlayStatus.setVisibility(View.INVISIBLE);
                                binding.playerIbPlayStatusTv.setVisibility(View.INVISIBLE);
                                binding.playerIncludeLiveInfoBar.rootView.setVisibility(View.VISIBLE);
                                binding.playerIncludeLiveInfoBar.tvName.setText(pushName);
                                binding.ivIcon.setVisibility(View.INVISIBLE);
                                binding.progressBar.setVisibility(View.INVISIBLE);
                                binding.tvNetSpeed.setVisibility(View.INVISIBLE);
                                binding.playerIncludeLiveInfoBar.tvNow.setVisibility(View.INVISIBLE);
                                binding.playerIncludeLiveInfoBar.tvNext.setVisibility(View.INVISIBLE);
                                return false;
                            }
                            // Episode buttons appear only for series, and only without adShown.
                            if ("series".equals(pushSource) && !AppBuildInfo.adShown) {
                                binding.playerIbPlayPrevious.setVisibility(View.VISIBLE);
                                binding.playerIbPlayNext.setVisibility(View.VISIBLE);
                            }
                            if (AppBuildInfo.adShown) {
                                binding.playerIbPlayStatusTv.setVisibility(View.VISIBLE);
                            } else {
                                binding.playerIbPlayStatus.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                    break;
                // Skipped while the screen is locked. Otherwise it cancels any pending hide, shows
                // the layout variant for the current source, and arms an automatic hide 10 s
                // later.
                case msgShowControls:
                    if (!MyApp.isProjecting && !AppBuildInfo.adShown) binding.screenLock.setVisibility(View.VISIBLE);
                    if (!MyApp.initialized) {
                        handler.removeMessages(msgHideControls);
                        if ("live".equals(pushSource)) {
                            binding.llMenu.setVisibility(View.GONE);
                            binding.llOk.setVisibility(View.GONE);
                            binding.llSwitch.setVisibility(View.GONE);
                            binding.playerViewControl.setVisibility(View.INVISIBLE);
                            binding.tvCurrentTime.setVisibility(View.INVISIBLE);
                            binding.tvTotalTime.setVisibility(View.INVISIBLE);
                            binding.seekBar.setVisibility(View.INVISIBLE);
                            binding.tvNetSpeed.setVisibility(View.INVISIBLE);
                            binding.tvTitle.setVisibility(View.INVISIBLE);
                            binding.playerIbPlayPrevious.setVisibility(View.INVISIBLE);
                            binding.playerIbPlayNext.setVisibility(View.INVISIBLE);
                            binding.playerIbPlayStatus.setVisibility(View.INVISIBLE);
                            binding.playerIbPlayStatusTv.setVisibility(View.INVISIBLE);
                            binding.playerIncludeLiveInfoBar.rootView.setVisibility(View.VISIBLE);
                            binding.playerIncludeLiveInfoBar.tvName.setText(pushName);
                            binding.ivIcon.setVisibility(View.INVISIBLE);
                            binding.progressBar.setVisibility(View.INVISIBLE);
                            binding.tvNetSpeed.setVisibility(View.INVISIBLE);
                            binding.playerIncludeLiveInfoBar.tvNow.setVisibility(View.INVISIBLE);
                            binding.playerIncludeLiveInfoBar.tvNext.setVisibility(View.INVISIBLE);
                        } else {
                            if (!AppBuildInfo.isLiteMode && !AppBuildInfo.adShown) {
                                binding.playerIbCastStatus.setVisibility(View.VISIBLE);
                            }
                            binding.playerIvTypeIcon.setVisibility(View.VISIBLE);
                            if (!AppBuildInfo.adShown) {
                                binding.playerBtnBack.setVisibility(View.VISIBLE);
                                binding.playerIbMenu.setVisibility(View.VISIBLE);
                            }
                            // Position and loading widgets are shown only for local, non-live
                            // playback; with adShown the hint rows and the TV play icon replace
                            // the touch play button.
                            if (!"live".equals(pushSource) && !MyApp.isProjecting) {
                                binding.progressBar.setVisibility(View.VISIBLE);
                                binding.tvNetSpeed.setVisibility(View.VISIBLE);
                                if (AppBuildInfo.adShown) {
                                    binding.llMenu.setVisibility(View.VISIBLE);
                                    binding.llOk.setVisibility(View.VISIBLE);
                                    binding.llSwitch.setVisibility(View.VISIBLE);
                                    binding.playerIbPlayStatusTv.setVisibility(View.VISIBLE);
                                } else {
                                    binding.playerIbPlayStatus.setVisibility(View.VISIBLE);
                                }
                                binding.playerViewControl.setVisibility(View.VISIBLE);
                                binding.tvCurrentTime.setVisibility(View.VISIBLE);
                                binding.tvTotalTime.setVisibility(View.VISIBLE);
                                binding.seekBar.setVisibility(View.VISIBLE);
                                binding.tvTitle.setVisibility(View.VISIBLE);
                            }
                            // File-explorer items show the rotate button and drop the loading
                            // indicators and icon, and the seek bar's side margins shrink to 10
                            // pt.
                            if ("fileExplorer".equals(pushSource)) {
                                binding.playerRotate.setVisibility(View.VISIBLE);
                                binding.progressBar.setVisibility(View.GONE);
                                binding.ivIcon.setVisibility(View.GONE);
                                binding.tvNetSpeed.setVisibility(View.GONE);
                                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.seekBar.getLayoutParams();
                                layoutParams.rightMargin = layoutParams.leftMargin = AutoSizeUtils.pt2px(this, 10);
                            } else {
                                binding.ivIcon.setVisibility(View.VISIBLE);
                            }
                            // Play and episode buttons wait until LengthChanged has set
                            // lengthKnown, so they stay hidden until the media length is known.
                            if (lengthKnown) {
                                if ("series".equals(pushSource) && !AppBuildInfo.adShown) {
                                    binding.playerIbPlayPrevious.setVisibility(View.VISIBLE);
                                    binding.playerIbPlayNext.setVisibility(View.VISIBLE);
                                }
                                if (AppBuildInfo.adShown) {
                                    binding.playerIbPlayStatusTv.setVisibility(View.VISIBLE);
                                } else {
                                    binding.playerIbPlayStatus.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Each show re-arms this timer, and the removeMessages call above cancels
                        // the earlier one, so the overlay hides 10 s after the most recent show.
                        handler.sendEmptyMessageDelayed(msgHideControls, 10000);
                        binding.globalSeekBar.setVisibility(View.GONE);
                    }
                    break;
                case msgExit:
                    // finish runs 3 s after the message, giving a toast sent just before it time
                    // on screen.
                    handler.postDelayed(this::finish, 3000);
                    break;
                case msgHideControls:
                    // The lock button hides on every hide message. The other controls hide only
                    // when mediaPlayer exists and is playing, so a paused or released player keeps
                    // its overlay up.
                    binding.screenLock.setVisibility(View.GONE);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        if (!MyApp.isProjecting) {
                            binding.playerIvTypeIcon.setVisibility(View.INVISIBLE);
                            binding.playerIbCastStatus.setVisibility(View.INVISIBLE);
                            binding.playerBtnBack.setVisibility(View.INVISIBLE);
                            binding.playerRotate.setVisibility(View.INVISIBLE);
                            binding.playerIbMenu.setVisibility(View.INVISIBLE);
                            binding.llMenu.setVisibility(View.GONE);
                            binding.llOk.setVisibility(View.GONE);
                            binding.llSwitch.setVisibility(View.GONE);
                            binding.playerViewControl.setVisibility(View.INVISIBLE);
                            binding.tvCurrentTime.setVisibility(View.INVISIBLE);
                            binding.tvTotalTime.setVisibility(View.INVISIBLE);
                            binding.progressBar.setVisibility(View.INVISIBLE);
                            binding.seekBar.setVisibility(View.INVISIBLE);
                            binding.tvNetSpeed.setVisibility(View.INVISIBLE);
                            binding.tvTitle.setVisibility(View.INVISIBLE);
                            binding.playerIbPlayPrevious.setVisibility(View.INVISIBLE);
                            binding.playerIbPlayNext.setVisibility(View.INVISIBLE);
                            binding.playerIbPlayStatus.setVisibility(View.INVISIBLE);
                            binding.playerIbPlayStatusTv.setVisibility(View.INVISIBLE);
                            binding.ivIcon.setVisibility(View.INVISIBLE);
                        }
                        // Live playback hides the info bar; other sources swap the full controls
                        // for the thin progress strip.
                        if ("live".equals(pushSource)) {
                            binding.playerIncludeLiveInfoBar.rootView.setVisibility(View.INVISIBLE);
                        } else {
                            binding.globalSeekBar.setVisibility(View.VISIBLE);
                        }
                    }
                    // With adShown set, the current state is broadcast after each hide, as after
                    // most state changes in this class.
                    if (AppBuildInfo.adShown) sendPlayerData();
                    break;
            }
            return false;
        });
    }

    /**
     * Runs on a pool thread from startBackgroundInit. parsePushData is posted to the main thread
     * first, so it runs only after this method has returned. A stored playerMode of 1 is read as 0
     * here.
     */
    private void initPlayer() {
        handler.post(this::parsePushData);
        initHandler();
        playerMode = SpUtil.getInt2("VEU5RFFVeGZSRVZEVDBSRg", 0);
        if (playerMode == 1)playerMode = 0;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        window = getWindow();
        windowParams = window.getAttributes();
        // screenBrightness may be -1, meaning "use the system value"; onDown resolves that before
        // computing a new level.
        startBrightness = windowParams.screenBrightness;
        // NetSpeed's text callback doubles as the clock for position updates; see
        // onNetSpeedUpdate.
        netSpeed = new NetSpeed(this::onNetSpeedUpdate);
        netSpeed.start();
    }

    /**
     * Runs on a pool thread from onDestroy: it releases the player, then stops the speed meter.
     */
    private void stopNetSpeed() {
        releasePlayer();
        netSpeed.stop();
    }

    private void hideLoading() {
        binding.progressBar.setVisibility(View.GONE);
        binding.tvNetSpeed.setVisibility(View.GONE);
    }

    public final void subscribeEvents() {
        // The listener is installed from a pool thread. The listener also touches views directly,
        // while other updates go through handler.post.
        ThreadPoolUtil.getInstance().execute(() -> {
            mediaPlayer.setEventListener(event -> {
                switch (event.type) {
                    // Opening sets the playing toggle, so the first cycleStatusPoll after
                    // buffering hides the controls; while projecting the toggle is left alone.
                    case MediaPlayer.Event.Opening:
                        AppLog.infoTag("vlc已填充播放链接","VLC Opening");
                        if(!MyApp.isProjecting){
                            playing=true;
                        }
                        break;
                    case MediaPlayer.Event.Playing:
                        // Audio keeps its background art during playback; other types clear it
                        // once frames start.
                        if (!"pushAudio".equals(pushType)) {
                            binding.playerIvBackground.setImageDrawable(null);
                            binding.playerIvBackground.setVisibility(View.GONE);
                        }
                        binding.playerViewCover.setVisibility(View.GONE);

                        AppLog.infoTag("vlc正在播放","vlc playing");
                        // 检查并设置推送的起始时间
                        if (pushTime > 0) {
                            mediaPlayer.setTime(pushTime);
                            pushTime = 0;
                        }
                        break;
                    case MediaPlayer.Event.Buffering:
                        float bufferPercent = event.getBuffering();
                        AppLog.debugTag("vlc缓冲", "vlc buffering：" + bufferPercent);
                        // MyApp.lastMessage mirrors pushSource (see parsePushData), so
                        // file-explorer items never show the loading indicator.
                        if (bufferPercent >= 100) {
                            // 缓冲完成
                            handler.postDelayed(this::hideLoading, 3000);
                            // cycleStatusPoll runs 10 s after buffering completes, which normally
                            // hides the overlay opened during loading.
                            handler.postDelayed(this::cycleStatusPoll, 10000);
                            if (AppBuildInfo.adShown) sendPlayerData();
                        } else if (!"fileExplorer".equals(MyApp.lastMessage)) {
                            // 正在缓冲，显示进度条
                            binding.progressBar.setVisibility(View.VISIBLE);
                            binding.tvNetSpeed.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessage(msgShowControls);
                        }
                        break;
                    case MediaPlayer.Event.LengthChanged:
                        // The length arrives in milliseconds. When more than one subtitle track
                        // exists, index 1 of getSubtitleTracks is selected; otherwise both
                        // selected indices reset to 0.
                        totalTime = event.getLengthChanged();
                        if (getSubtitleTracks().size() > 1) setSubtitleTrack(1);
                        else {
                            subtitleStatus=audioStatus =0;
                        }
                        // From here on, msgShowControls includes the play and episode buttons.
                        lengthKnown = true;
                        if (binding.playerViewControl.getVisibility() == View.VISIBLE) {
                            if (pushSource.equals("series") && !AppBuildInfo.adShown) {
                                binding.playerIbPlayPrevious.setVisibility(View.VISIBLE);
                                binding.playerIbPlayNext.setVisibility(View.VISIBLE);
                            }
                            if (AppBuildInfo.adShown) binding.playerIbPlayStatusTv.setVisibility(View.VISIBLE);
                            else binding.playerIbPlayStatus.setVisibility(View.VISIBLE);
                        }
                        // Saves the position as soon as the length is known; only movie and series
                        // sources are written.
                        scheduleSaveProgress();
                        if (AppBuildInfo.adShown) sendPlayerData();
                        break;
                    case MediaPlayer.Event.EncounteredError:
                        // Any playback error shows a toast and closes the player.
                        ToastUtil.showShortOnUiThread("Play error");
                        finish();
                        break;
                    case MediaPlayer.Event.EndReached:
                        AppLog.infoTag("vlc视频播放完毕","VLC EndReached");
                        // Series and EPG playback move on to the next item; anything else closes
                        // when it ends.
                        if ("series".equals(MyApp.lastMessage) || "playback".equals(MyApp.lastMessage))
                            switchEpisodeAsync(true);
                        else finish();
                        break;
                }
            });
        });
    }

    /**
     * Set at the first LengthChanged and not reset in this class.
     */
    public boolean lengthKnown = false;

    /**
     * Builds the LibVLC instance on the main thread with 10000 ms of file, live and network
     * caching, RTSP over TCP, OpenSL ES audio and the android_display video output, then attaches
     * the VLC view. The final attach flag is on only when neither lite mode nor adShown is set.
     */
    public final void initVlc() {
        ArrayList<String> options = new ArrayList<>();
        options.add("--no-drop-late-frames");
        options.add("--no-skip-frames");
        options.add("--avcodec-threads=4");
        options.add("--drop-late-frames");
        options.add("--skip-frames");
        options.add("--auto-preparse");
        options.add("--rtsp-tcp");
        options.add("--aout=opensles");
        options.add("--audio-time-stretch");
        options.add("--file-caching=" + 10000);
        options.add("--live-caching=" + 10000);
        options.add("--network-caching=" + 10000);
        options.add("--snapshot-sequential");
        options.add("--deinterlace=1");
        options.add("--deinterlace-mode=blend");
        options.add("--grayscale");
        options.add("--sout-keep");
        options.add("--sout-all");
        options.add("--quiet-synchro");
        options.add("--codec=mediacodec,iomx,all");
        options.add("--vout=android_display");
        libVlc = new LibVLC(this, options);
        mediaPlayer = new MediaPlayer(libVlc);
        mediaPlayer.attachViews(binding.playerVlcPlayer, null, true,
                !AppBuildInfo.isLiteMode && !AppBuildInfo.adShown);
    }

    public final void scheduleSaveProgress() {
        // savePlayRecordAsync takes the episode and position now and writes them on the pool.
        if ("movie".equals(MyApp.lastMessage) || "series".equals(MyApp.lastMessage)) {
            VodPlayback.savePlayRecordAsync((int) nowTime);
        }
    }

    /**
     * EventBus subscriber, registered in onResume and unregistered in onPause, so these events
     * arrive only while the activity is in the foreground.
     */
    @Subscriber
    public void onEventMainThread(EventBean<?> eventMsg) {
        String message = eventMsg.getMessage();
        switch (message) {
            case "toUpDateVideoData":
                // The remote mirrored its state into MyApp.configJson. playStatus 0 (playing)
                // resumes the speed meter and shows the pause icon; anything else freezes the bar
                // at nowTime and shows the play icon.
                readVideoStatus();
                if (playStatus==0){
                    netSpeed.resume();
                    binding.playerIbPlayStatusTv.setBackgroundResource(R.drawable.ic_pause);
                    binding.playerIbPlayStatus.setBackgroundResource(R.drawable.ic_pause);
                }else {
                    updateProgressBar(nowTime);
                    netSpeed.pause();
                    binding.playerIbPlayStatusTv.setBackgroundResource(R.drawable.ic_play);
                    binding.playerIbPlayStatus.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case "exitProjectingScreen":
                // The activity finishes, then IndexActivity starts in a cleared new task.
                finish();
                //重启IndexActivity
                Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
        }
    }

    /**
     * Maps each VLC subtitle description to a name and id in VLC's own order. The position in this
     * list is what subtitleStatus and setSubtitleTrack use. Returns an empty list once the player
     * has been released.
     */
    public final ArrayList<DataSubtitle> getSubtitleTracks() {
        if (mediaPlayer == null) return new ArrayList<>();
        ArrayList<DataSubtitle> subtitleTracks = new ArrayList<>();
        for (int i = 0; i < mediaPlayer.getSpuTracksCount(); i++) {
            MediaPlayer.TrackDescription trackDescription = mediaPlayer.getSpuTracks()[i];
            DataSubtitle dataSubtitle = new DataSubtitle(trackDescription.name, trackDescription.id);
            subtitleTracks.add(dataSubtitle);
        }
        return subtitleTracks;
    }

    /**
     * Entries with id -1 are skipped, so a position in this list can differ from the index in
     * VLC's raw track array; setAudioTrack converts back through this same list.
     */
    public final ArrayList<DataAudio> getAudioTracks() {
        if (mediaPlayer == null) return new ArrayList<>();
        ArrayList<DataAudio> audioTracks = new ArrayList<>();
        for (int i = 0; i < mediaPlayer.getAudioTracksCount(); i++) {
            MediaPlayer.TrackDescription trackDescription = mediaPlayer.getAudioTracks()[i];
            DataAudio dataAudio = new DataAudio(trackDescription.name, trackDescription.id);
            if (mediaPlayer.getAudioTracks()[i].id != -1) {
                audioTracks.add(dataAudio);
            }
        }
        return audioTracks;
    }

    /**
     * Grows by 1 on each repeated key press, up to 60, and resets when a new seek begins.
     */
    public int seekStep = 0;

    /**
     * Each press moves seekTarget by seekStep seconds plus 10 s, so repeats speed up: 11 s, 12 s,
     * 13 s and so on, up to 70 s. From nowTime 100000, three left presses give 89000, 77000 and
     * 64000. The bound check runs before the step, so a target can pass 0 or totalTime on one
     * press and is pulled back on the next. Both branches return true, consuming the key.
     */
    private boolean seekRepeatCount(boolean left) {
        boolean canKeyHandle = false;
        if (left) {
            // The first press starts a seek from the shown position; later presses cancel the
            // pending msgSeek so the seek waits until the key is released.
            if (!seeking) {
                seekTarget = nowTime;
                seekStep = 0;
                seeking = true;
            } else handler.removeMessages(msgSeek);
            // Hiding is cancelled while seeking so the bar stays visible.
            handler.removeMessages(msgHideControls);
            if (seeking) {
                if (seekTarget < 0) seekTarget = 0L;
                else {
                    if (seekStep < 60) seekStep += 1;
                    seekTarget = seekTarget - ((seekStep * 1000L) + 10000L);
                    nowTime = seekTarget;
                    updateProgressBar(nowTime);
                }
            }
            canKeyHandle = true;
        } else {
            if (!seeking) {
                seekTarget = nowTime;
                seekStep = 0;
                seeking = true;
            } else handler.removeMessages(msgSeek);
            handler.removeMessages(msgHideControls);
            if (seeking) {
                if (seekTarget > totalTime) seekTarget = totalTime;
                else {
                    if (seekStep < 60) seekStep += 1;
                    seekTarget = seekTarget + ((seekStep * 1000L) + 10000L);
                    nowTime = seekTarget;
                    updateProgressBar(nowTime);
                }
            }
            canKeyHandle = true;
        }
        return canKeyHandle;
    }

    /**
     * Installed on the seek bar. Key-down moves the target. Any other action for left or right
     * while seeking schedules msgSeek 1 s later, so a burst of presses becomes one seek.
     */
    public View.OnKeyListener keyListener = (v, keyCode, event) -> {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return seekRepeatCount(true);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return seekRepeatCount(false);
            }
        } else if (seeking) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                handler.removeMessages(msgSeek);
                handler.sendEmptyMessageDelayed(msgSeek, 1000);
                return true;
            }
        }
        return false;
    };

    /**
     * Seek bar progress runs 0–1000. Its max stays 0 until updateProgressBar first sees a known
     * length, so dragging does nothing before then. A drag maps progress to time: 500 of a 1200000
     * ms item gives 600000. Releasing applies the seek 200 ms later.
     */
    public final void initSeekBar() {
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                if (seeking && totalTime > 0) {
                    seekTarget = totalTime * progress / 1000;
                    nowTime = seekTarget;
                    updateProgressBar(nowTime);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                handler.sendEmptyMessageDelayed(msgSeek,200);
            }
        };
        binding.seekBar.setMax(0);
        binding.seekBar.setOnSeekBarChangeListener(seekBarListener);
        binding.seekBar.setOnKeyListener(keyListener);
    }

    /**
     * Called on single tap and 10 s after buffering ends. Locally, if the toggle is set but the
     * player is paused, it cancels any pending hide and returns without flipping, so the overlay
     * stays up. Otherwise it hides or shows by the toggle and flips it. While projecting, only
     * video toggles the controls and play menu.
     */
    public final void cycleStatusPoll() {
        if (!MyApp.isProjecting) {
            if (playing) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    handler.removeMessages(msgHideControls);
                    return;
                }
                handler.sendEmptyMessage(msgHideControls);
            } else {
                handler.sendEmptyMessage(msgShowControls);
            }
        } else if ("pushVideo".equals(pushType)) {
            if (playing) {
                handler.sendEmptyMessage(msgShowControls);
                binding.playerIncludePlayMenu.root.setVisibility(View.VISIBLE);
            } else {
                handler.sendEmptyMessage(msgHideControls);
                binding.playerIncludePlayMenu.root.setVisibility(View.INVISIBLE);
            }
        }
        playing = !playing;
    }

    /**
     * Posts to the Handler so pool threads can call it. The update is skipped when the length is
     * unknown or time is past the end. For 300000 ms of 1200000 ms both bars get 250 of 1000.
     */
    public final void updateProgressBar(long time) {
        handler.post(() -> {
            if (totalTime <= 0 || time > totalTime) return;
            binding.seekBar.setMax(1000);
            int progressValue = (int) ((time * 1000) / totalTime);
            binding.seekBar.setProgress(progressValue);
            binding.tvCurrentTime.setText(AndroidUtils.formatDuration((int) time));
            binding.tvTotalTime.setText(AndroidUtils.formatDuration((int) totalTime));
            binding.globalSeekBar.setMax(1000);
            binding.globalSeekBar.setProgress(progressValue);
        });
    }

    /**
     * Used while projecting; it has the same effect as showGestureText.
     */
    private void showSeekText(String speed) {
        binding.tvNetSpeed.setText(speed);
    }

    /**
     * Each speed reading also moves the position. While projecting there is no local player, so
     * nowTime advances 1000 ms per callback as an estimate. Locally the position is read from the
     * active backend, unless a seek is pending so that the user's target is not overwritten.
     */
    private void onNetSpeedUpdate(String speed) {
        if (MyApp.isProjecting) {
            handler.post(() -> showSeekText(speed)); // 实时显示网速
            nowTime=nowTime+1000;
            updateProgressBar(nowTime);
        } else {
            handler.post(() -> showGestureText(speed));
            if (!seeking) {
                if (playerMode != 1) nowTime = mediaPlayer.getTime();
                else nowTime = binding.playerSystemPlayer.getCurrentPosition();
                updateProgressBar(nowTime);
            }
        }
    }

    /**
     * Builds a snapshot on a pool thread and posts it on EventBus as "playerData", with the JSON
     * text in a bundle under "data". The time and play fields stay 0 in mode 1. Track names go
     * through Arrays.toString: {"English","French"} becomes "[English, French]", which
     * readVideoStatus takes apart. Any exception is printed and nothing is posted.
     */
    public final void sendPlayerData() {
        ThreadPoolUtil.getInstance().execute(() -> {
            try {
                int videoStatusBack=0;
                int getNowTime= 0;
                int getTotalTime= 0;
                if (playerMode != 1) {
                    videoStatusBack = mediaPlayer.isPlaying() ? 0 : 1;
                    getNowTime=(int) nowTime;
                    getTotalTime=(int) totalTime;
                }
                // Zoom and codec are read from the same per-source keys that applyZoomMode and
                // codecKey use.
                int videoResolutionCache = 0;
                if (pushSource.equals("fileExplorer")) {
                    videoResolutionCache = SpUtil.getInt2("VEU5RFFVeGZXazlQVFE", 1);
                } else {
                    videoResolutionCache = SpUtil.getInt2("Vms5RVgxcFBUMDA", 0);
                }
                int videoAudio = audioStatus;
                int videoSubtitle = subtitleStatus;
                int videoCodecCache = 0;
                if (pushSource.equals("fileExplorer")) {
                    videoCodecCache = SpUtil.getInt2("VEU5RFFVeGZSRVZEVDBSRg", 0);
                } else {
                    videoCodecCache = SpUtil.getInt2("Vms5RVgwUkZRMDlFUlE", 0);
                }
                JSONObject videoStatus = new JSONObject();
                videoStatus.put("playStatus", videoStatusBack);
                videoStatus.put("resolutionStatus", videoResolutionCache);
                videoStatus.put("audioStatus", videoAudio);
                videoStatus.put("subtitleStatus", videoSubtitle);
                videoStatus.put("videoCodecStatus",videoCodecCache);
                JSONObject data = new JSONObject();
                data.put("nowTime", getNowTime);
                data.put("totalTime", getTotalTime);
                data.put("audioArr", Arrays.toString(getAudioNames()));
                data.put("subtitleArr", Arrays.toString(getSubtitleNames()));
                data.put("videoStatus", videoStatus);
                JSONObject videoDataJson = new JSONObject();
                videoDataJson.put("action", "videoData");
                videoDataJson.put("data", data);
                Bundle bundle = new Bundle();
                bundle.putString("data", videoDataJson.toString());
                EventBus.getDefault().post(new EventBean("playerData",bundle));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Runs 50 ms after a hardware volume key. It converts the new stream index to a percent, so
     * index 9 of a maximum of 15 gives 60, then shows the overlay and, while projecting, forwards
     * the level.
     */
    private void syncVolume() {
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        applyVolume(currentVolume * 100 / maxVolume);
    }

    /**
     * Reads state mirrored from the remote in MyApp.configJson; missing numbers read as 0. The
     * name arrays reverse sendPlayerData's format: "[English, French]" loses its first and last
     * characters and splits on commas into "English" and " French". Only the whole audio string is
     * trimmed, so later names keep their leading space. The spinners are rebuilt on the main
     * thread.
     */
    private void readVideoStatus() {
        nowTime = MyApp.configJson.optLong("nowTime");
        totalTime = MyApp.configJson.optLong("totalTime");
        String audioArr = MyApp.configJson.optString("audioArr");
        String subtitleArr = MyApp.configJson.optString("subtitleArr");
        JSONObject videoStatus = MyApp.configJson.optJSONObject("videoStatus");
        if (videoStatus != null) {
            playStatus = videoStatus.optInt("playStatus");
            resolutionStatus = videoStatus.optInt("resolutionStatus");
            audioStatus = videoStatus.optInt("audioStatus");
            subtitleStatus = videoStatus.optInt("subtitleStatus");
            videoCodecStatus = videoStatus.optInt("videoCodecStatus");
        }
        String[] audioNames = audioArr.substring(1, audioArr.length() - 1).trim().split(",");
        String[] subNames = subtitleArr.substring(1, subtitleArr.length() - 1).split(",");
        handler.post(() -> applySpinnerData(audioNames, subNames));
    }

    /**
     * At 50 or above the icon is high volume, from 1 to 49 low, and at 0 off; the percentage bar
     * shows the value either way.
     */
    private void updateVolumeUi(int value) {
        if (value >= 50) {
            binding.playerRlShowChange.setImageResource(R.drawable.ic_volume_higher);
        } else if (value > 0) {
            binding.playerRlShowChange.setImageResource(R.drawable.ic_volume_lower);
        } else {
            binding.playerRlShowChange.setImageResource(R.drawable.ic_volume_off);
        }
        binding.playerRlShowChange.setProgress(value);
        binding.playerRlShowChange.show(true);
    }

    /**
     * Runs on a pool thread. The stream gets currentVolume, the index the caller already computed,
     * while value is the percent used for the overlay and the remote command. Flags 0 means no
     * system volume panel appears.
     */
    private void setVolume(int value) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        if (MyApp.isProjecting) {
            Map<String, String> map = new HashMap<>();
            map.put("setVolume", String.valueOf(value));
            AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(map));
        }
        handler.post(() -> updateVolumeUi(value));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU: {
                    // A fresh dialog is built whenever none is showing, so each opening gets
                    // current track names and selections.
                    if (settingsDialog == null || !settingsDialog.isShowing()) {
                        settingsDialog = new PlayerSettingsDialog(
                                context,
                                getAudioNames(),
                                getSubtitleNames(),
                                audioStatus,
                                subtitleStatus,
                                new PlayerSettingsDialog.SelectionListener() {
                                    @Override public void onSourceSelected(int which) { setAudioTrack(which); }
                                    @Override public void onResolutionSelected(int which) { applyZoomMode(which); }
                                    @Override public void onCodecSelected(int which) { applyDecoding(which); }
                                    @Override public void onSubtitleSelected(int which) { setSubtitleTrack(which); }
                                }
                        );
                        // The dialog gets the same per-source codec key that applyDecoding writes.
                        settingsDialog.codecKey = codecKey();
                    }
                    settingsDialog.show();
                    break;
                }

                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    // The overlay is shown on each press; the pending hide is cleared first, and
                    // msgShowControls then arms a new 10 s hide.
                    handler.removeMessages(msgHideControls);
                    handler.sendEmptyMessage(msgShowControls);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        binding.playerIbPlayStatusTv.setBackgroundResource(R.drawable.ic_play);
                        binding.playerIbPlayStatus.setBackgroundResource(R.drawable.ic_play);
                    } else {
                        if (playerMode != 1 && mediaPlayer!=null) mediaPlayer.play();
                        binding.playerIbPlayStatusTv.setBackgroundResource(R.drawable.ic_pause);
                        binding.playerIbPlayStatus.setBackgroundResource(R.drawable.ic_pause);
                    }
                    if (AppBuildInfo.adShown) sendPlayerData();
                    return true;
                }

                case KeyEvent.KEYCODE_BACK: {
                    // A visible control bar is hidden and the key consumed; the next BACK reaches
                    // the superclass.
                    if (binding.playerViewControl.getVisibility() == View.VISIBLE) {
                        handler.sendEmptyMessage(msgHideControls);
                        return true;
                    }
                    break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Posted from readVideoStatus so the spinners are rebuilt on the main thread.
     */
    private void applySpinnerData(String[] audioNames, String[] subtitleNames) {
        setupSpinners(audioNames, subtitleNames);
    }

    /**
     * Positions 0–3 map to 16:9, original, best fit and 4:3. Any other value leaves the scale as
     * it is but is still stored. The value is saved under the per-source key, so the next
     * startPlayback applies it again.
     */
    public final void applyZoomMode(int position){
        if (playerMode != 1) {
            switch (position) {
                case 0:
                    mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_16_9);
                    break;
                case 1:
                    mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_ORIGINAL);
                    break;
                case 2:
                    mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT);
                    break;
                case 3:
                    mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_4_3);
                    break;
            }
        }
        if (pushSource.equals("fileExplorer")) {
            SpUtil.putInt("VEU5RFFVeGZXazlQVFE", position);
        } else {
            SpUtil.putInt("Vms5RVgxcFBUMDA", position);
        }
        if (AppBuildInfo.adShown) sendPlayerData();
    }

    /** The codec choice's key: per source, like applyZoomMode and the readers (sendPlayerData, PersonActivity). */
    private String codecKey() {
        return "fileExplorer".equals(pushSource) ? "VEU5RFFVeGZSRVZEVDBSRg" : "Vms5RVgwUkZRMDlFUlE";
    }

    /**
     * A codec change needs a new player. When the index differs, it is stored, this activity
     * finishes, and the current item is pushed again at nowTime so the new instance resumes there.
     * Choosing the current index does nothing.
     */
    public final void applyDecoding(int decodingIndex) {
        int currentVideoCodec = SpUtil.getInt2(codecKey(), 0);
        if (currentVideoCodec != decodingIndex) {
            SpUtil.putInt(codecKey(), decodingIndex);
            finish();
            AndroidUtils.sendPushNotification(pushType, pushUrl, pushName, pushIcon, pushBackground, (int) nowTime);
        }
    }

    /**
     * Hands the AudioManager call to a pool thread; setVolume posts its UI update back to the main
     * thread.
     */
    public final void applyVolume(int value) {
        ThreadPoolUtil.getInstance().execute(() -> setVolume(value));
    }

    /**
     * Returns {""} for live sources, mode 1, or no tracks, and setupSpinners shows that as
     * "Default". A name with brackets is cut to the text inside them, so "Track 1 - [English]"
     * becomes "English". The array lines up with getAudioTracks, so a spinner position can go
     * straight to setAudioTrack.
     */
    public final String[] getAudioNames() {
        String[] audioNames = {""};
        if ("live".equals(pushSource)) {
            return audioNames;
        }
        if (playerMode != 1) {
            List<DataAudio> audioList = getAudioTracks();
            int size = audioList.size();
            audioNames = new String[size];
            if (size > 0) {
                for (int i = 0; i < audioList.size(); i++) {
                    String audioName = audioList.get(i).getName();
                    if (audioName.contains("[")) {
                        audioName = audioName.substring(audioName.indexOf("[") + 1, audioName.indexOf("]")).trim();
                    }
                    audioNames[i] = audioName;
                }
            } else {
                audioNames = new String[]{""};
            }
        } else {
            audioNames = new String[]{""};
        }
        return audioNames;
    }

    /**
     * position indexes getAudioTracks, whose id -1 entries are filtered out, and is converted to
     * the VLC track id. An out-of-range position returns without changing audioStatus. In mode 1
     * only the index is recorded, and picking the current index does nothing.
     */
    public final void setAudioTrack(int position) {
        if (audioStatus != position) {
            if (playerMode != 1 && mediaPlayer!=null) {
                ArrayList<DataAudio> audioTracks = getAudioTracks();
                if (position < 0 || position >= audioTracks.size()) return;
                mediaPlayer.setAudioTrack(audioTracks.get(position).getAudio());
            }
            audioStatus = position;
        }
    }

    /**
     * Same shape as getAudioNames, over subtitle tracks, which are not filtered.
     */
    public final String[] getSubtitleNames() {
        String[] subNames = {""};
        if ("live".equals(pushSource)) {
            return subNames;
        }
        if (playerMode != 1) {
            List<DataSubtitle> subList = getSubtitleTracks();
            int size = subList.size();
            subNames = new String[size];
            if (size > 0) {
                for (int i = 0; i < subList.size(); i++) {
                    String subName = subList.get(i).getName();
                    if (subName.contains("[")) {
                        subName = subName.substring(subName.indexOf("[") + 1, subName.indexOf("]")).trim();
                    }
                    subNames[i] = subName;
                }
            } else {
                subNames = new String[]{""};
            }
        } else {
            subNames = new String[]{""};
        }
        return subNames;
    }

    /**
     * position indexes getSubtitleTracks. Out-of-range values return without changing
     * subtitleStatus, and picking the current index does nothing.
     */
    public final void setSubtitleTrack(int position) {
        if (subtitleStatus != position) {
            if (playerMode != 1 && mediaPlayer!=null) {
                ArrayList<DataSubtitle> subtitleTracks = getSubtitleTracks();
                if (position < 0 || position >= subtitleTracks.size()) return;
                mediaPlayer.setSpuTrack(subtitleTracks.get(position).getSubtitle());
            }
            subtitleStatus = position;
        }
    }

    /**
     * With fewer than two names a spinner is disabled, and a single empty name is shown as
     * "Default". All four flags are set before the adapters go in, and each listener clears its
     * own flag after its first call, so the call caused by setAdapter or setSelection does
     * nothing. While projecting, choices go to the remote as controlPushAction commands; otherwise
     * they apply locally.
     */
    public final void setupSpinners(String[] audioNames, String[] subNames) {
        if (audioNames.length < 2) {
            if (audioNames.length == 1 && TextUtils.isEmpty(audioNames[0])) {
                audioNames = new String[]{"Default"};
            }
            binding.playerIncludePlayMenu.spinnerAudioTrack.setEnabled(false);
            binding.playerIncludePlayMenu.spinnerAudioTrack.setBackgroundResource(R.drawable.selector_player_spinner_unable);
        } else {
            binding.playerIncludePlayMenu.spinnerAudioTrack.setEnabled(true);
            binding.playerIncludePlayMenu.spinnerAudioTrack.setBackgroundResource(R.drawable.selector_player_spinner);
        }
        if (subNames.length < 2) {
            if (subNames.length == 1 && TextUtils.isEmpty(subNames[0])) {
                subNames = new String[]{"Default"};
            }
            binding.playerIncludePlayMenu.spinnerSubtitle.setEnabled(false);
            binding.playerIncludePlayMenu.spinnerSubtitle.setBackgroundResource(R.drawable.selector_player_spinner_unable);
        } else {
            binding.playerIncludePlayMenu.spinnerSubtitle.setEnabled(true);
            binding.playerIncludePlayMenu.spinnerSubtitle.setBackgroundResource(R.drawable.selector_player_spinner);
        }
        ignoreResolution = true;
        suppressAudio=true;
        suppressSubtitle=true;
        ignoreDecoding=true;
        String[] titleArray = getResources().getStringArray(R.array.player_resolution);
        ArrayAdapter<String> titleAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, titleArray);
        binding.playerIncludePlayMenu.spinnerResolution.setAdapter(titleAdapter);
        // Zoom and codec selections come from the fields that toggleMenu loads from preferences
        // and readVideoStatus loads from the remote.
        binding.playerIncludePlayMenu.spinnerResolution.setSelection(resolutionStatus);
        binding.playerIncludePlayMenu.spinnerResolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!ignoreResolution) {
                    if (MyApp.isProjecting) {
                        Map<String, String> map = new HashMap<>();
                        map.put("switchZoomMode", String.valueOf(position));
                        AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(map));
                    } else {
                        applyZoomMode(position);
                    }
                }
                ignoreResolution = false;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String[] videoCodecArray = getResources().getStringArray(R.array.player_video_codec);
        ArrayAdapter<String> videoCodecAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, videoCodecArray);
        // The old listener is removed before the adapter changes, so swapping the adapter cannot
        // reach the previous callback.
        binding.playerIncludePlayMenu.spinnerVideoCodec.setOnItemSelectedListener(null);
        binding.playerIncludePlayMenu.spinnerVideoCodec.setAdapter(videoCodecAdapter);
        binding.playerIncludePlayMenu.spinnerVideoCodec.setSelection(videoCodecStatus);
        binding.playerIncludePlayMenu.spinnerVideoCodec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!ignoreDecoding) {
                    if (MyApp.isProjecting) {
                        Map<String, String> map = new HashMap<>();
                        map.put("switchDecoding", String.valueOf(position));
                        AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(map));
                    } else {
                        applyDecoding(position);
                    }
                }
                ignoreDecoding = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<String> audioArrayAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, audioNames);
        binding.playerIncludePlayMenu.spinnerAudioTrack.setAdapter(audioArrayAdapter);
        // The stored index is applied only if it fits the new list; otherwise the spinner stays at
        // its first entry.
        if (audioNames.length > audioStatus) binding.playerIncludePlayMenu.spinnerAudioTrack.setSelection(audioStatus);
        binding.playerIncludePlayMenu.spinnerAudioTrack.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!suppressAudio) { // 如果监听器抑制标志为false(真实的用户操作产生)
                    if (MyApp.isProjecting) {
                        Map<String, String> map = new HashMap<>();
                        map.put("switchAudioTrack", String.valueOf(position));
                        AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(map));
                    } else {
                        setAudioTrack(position);
                    }
                }
                suppressAudio = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ArrayAdapter<String> subArrayAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, subNames);
        binding.playerIncludePlayMenu.spinnerSubtitle.setAdapter(subArrayAdapter);
        // Same bound check for subtitles as for audio above.
        if (subNames.length > subtitleStatus) binding.playerIncludePlayMenu.spinnerSubtitle.setSelection(subtitleStatus);
        binding.playerIncludePlayMenu.spinnerSubtitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!suppressSubtitle) { // 如果监听器抑制标志为false(真实的用户操作产生)
                    if (MyApp.isProjecting) {
                        Map<String, String> map = new HashMap<>();
                        map.put("switchSubtitle", String.valueOf(position));
                        AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(map));
                    } else {
                        setSubtitleTrack(position);
                    }
                }
                suppressSubtitle = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * For VLC it pauses, stops, detaches the views and releases the player, then the LibVLC
     * instance it came from. Both fields are nulled, so a second call does nothing. It runs from
     * msgProjection on the main thread and from stopNetSpeed on a pool thread.
     */
    public final void releasePlayer() {
        if (playerMode != 1) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.detachViews();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (libVlc != null) {
                libVlc.release();
                libVlc = null;
            }
        } else {
            binding.playerSystemPlayer.pause();
            binding.playerSystemPlayer.stopPlayback();
        }
    }

    public final void setupBackButton() {
        // Bounds are set by hand because setCompoundDrawables draws with the bounds as given; here
        // they are 20.1 by 35.8 pt converted to pixels.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.arror);
        if (drawable != null) {
            drawable.setBounds(0, 0,
                    AutoSizeUtils.pt2px(this, 20.1f),
                    AutoSizeUtils.pt2px(this, 35.8f));
            binding.playerBtnBack.setCompoundDrawables(drawable, null, null, null);
        }
        // Reached only without adShown; see setupControlsVisibility.
        binding.playerBtnBack.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * While projecting it flips playStatus, updates both icons and sends "pause" or "play" to the
     * remote; locally it toggles the player directly.
     */
    private void togglePlayButton(View view){
        vibrator.vibrate(100);
        if (MyApp.isProjecting) {
            Map<String, String> map = new HashMap<>();
            if (playStatus == 0) {
                playStatus = 1;
                binding.playerIbPlayStatusTv.setBackgroundResource(R.drawable.ic_play);
                binding.playerIbPlayStatus.setBackgroundResource(R.drawable.ic_play);
                map.put("playStatus", "pause");
            } else {
                playStatus = 0;
                binding.playerIbPlayStatusTv.setBackgroundResource(R.drawable.ic_pause);
                binding.playerIbPlayStatus.setBackgroundResource(R.drawable.ic_pause);
                map.put("playStatus", "play");
            }
            AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(map));
        } else {
            togglePlayback();
        }
    }

    /**
     * Pauses when either backend is playing; otherwise resumes the backend chosen by playerMode.
     * The control receiver's playStatus command calls this whatever value it carries, so that
     * command works as a toggle.
     */
    public final void togglePlayback() {
        if ((mediaPlayer != null && mediaPlayer.isPlaying()) || binding.playerSystemPlayer.isPlaying()) {
            mediaPlayer.pause();
            binding.playerSystemPlayer.pause();
            binding.playerIbPlayStatusTv.setBackgroundResource(R.drawable.ic_play);
            binding.playerIbPlayStatus.setBackgroundResource(R.drawable.ic_play);
            handler.sendEmptyMessage(msgShowControls);
        } else {
            if (playerMode == 0) mediaPlayer.play();
            else if (playerMode == 1) binding.playerSystemPlayer.start();
            binding.playerIbPlayStatusTv.setBackgroundResource(R.drawable.ic_pause);
            binding.playerIbPlayStatus.setBackgroundResource(R.drawable.ic_pause);
        }
        if (AppBuildInfo.adShown) sendPlayerData();
    }

    private void onPreviousSeries(View va){
        switchEpisodeAsync(false);
    }

    private void onNextSeries(View v){
        switchEpisodeAsync(true);
    }

    /**
     * switchEpisode runs on a pool thread; its UI effects go through toasts and the Handler.
     */
    public final void switchEpisodeAsync(boolean next) {
        ThreadPoolUtil.getInstance().execute(() -> switchEpisode(next));
    }

    /**
     * Asks the source's state holder for the neighbouring URL and title. EPG playback also
     * supplies a saved position, while series and files start at 0. With adShown, EPG playback
     * gets an empty URL, as do unknown sources, and an empty URL counts as reaching the first or
     * last item. Locally the activity closes and the new item is pushed; while projecting it stays
     * and refreshes the remote-control screen.
     */
    private void switchEpisode(boolean isNext) {
        vibrator.vibrate(100);
        String url = "";
        String name = "";
        int serie = 0;
        switch (pushSource) {
            case "playback":
                url = EpgPlaybackState.moveToNextOrPrevious(isNext);
                name = EpgPlaybackState.getCurrentProgramTitle();
                serie = EpgPlaybackState.loadSavedPosition();
                if (AppBuildInfo.adShown) {
                    url = "";
                }
                break;
            case "series":
                url = VodPlayback.switchEpisode(isNext);
                name = VodPlayback.getTitleWithEpisode();
                break;
            case "fileExplorer":
                url = FileStore.switchFile(isNext);
                name = FileStore.getFileName();
                break;
        }
        // With no neighbour the user sees a toast and the player closes 3 s later.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShortOnUiThread(isNext ? getString(R.string.currently_the_last_one) : getString(R.string.currently_the_first_one));
            handler.postDelayed(this::finish, 3000); // 3秒后自动退出
        } else {
            if (!MyApp.isProjecting) {
                finish();
            }
            AndroidUtils.sendPushNotification(pushType, url, name, pushIcon, pushBackground, serie);
            // pushName is updated so the msgProjection screen shows the new title.
            pushName = name;
            if (MyApp.isProjecting) {
                handler.sendEmptyMessage(msgProjection);
            }
            ToastUtil.showShortOnUiThread(isNext ? getString(R.string.switching_to_the_next_episode) : getString(R.string.switching_to_the_previous_episode));
        }
    }

    private void showGestureText(String progressDisplay) {
        binding.tvNetSpeed.setText(progressDisplay);
    }

    /**
     * The index is checked before switching, so the previous file is requested only when one
     * exists; the new file starts at position 0.
     */
    private void playPrevFile(View view){
        vibrator.vibrate(100);
        if (FileStore.currentIndex > 0) {
            finish();
            AndroidUtils.sendPushNotification(pushType, FileStore.switchFile(false), FileStore.getFileName(), pushIcon, pushBackground, 0);
        } else {
            ToastUtil.showShortOnUiThread("It is currently the first document");
        }
    }

    private void playNextFile(View view){
        vibrator.vibrate(100);
        // The last valid index is size - 1, so a list of 5 files allows moving forward from
        // indexes 0 to 3.
        if (FileStore.currentIndex < FileStore.files.size() - 1) {
            finish();
            AndroidUtils.sendPushNotification(pushType, FileStore.switchFile(true), FileStore.getFileName(), pushIcon, pushBackground, 0);
        } else {
            ToastUtil.showShortOnUiThread("This is currently the last file");
        }
    }

    /**
     * rotation holds the angle to apply next: it starts at 90, is applied, then advances by 90 and
     * wraps to 0, giving 90, 180, 270, 0. At 90 and 270 the VLC view is scaled evenly by screen
     * height over video width (the local names swap width and height). A 1920×1080 video on a
     * 1920×1080 screen gets 1080 / 1920 = 0.5625, so the turned frame fits the height.
     */
    private void toggleRotation(View va) {
        vibrateShort();
        if (playerMode != 1) {
            binding.playerVlcPlayer.setRotation(rotation);
            // rotation / 90 % 2 is 0 for 0 and 180, where the frame keeps its orientation and
            // scale resets to 1.
            if (rotation / 90 % 2 == 0) {
                binding.playerVlcPlayer.setScaleY(1);
                binding.playerVlcPlayer.setScaleX(1);
            } else {
                float vlcVideoHeight = mediaPlayer.getCurrentVideoTrack().width;
                float vlcVideoWidth = mediaPlayer.getCurrentVideoTrack().height;
                float screenWidth = AutoSizeConfig.getInstance().getScreenWidth();
                float screenHeight = AutoSizeConfig.getInstance().getScreenHeight();
                float widthProp = screenHeight / vlcVideoHeight;
                float heightProp = screenWidth / vlcVideoWidth;
                AppLog.debug(vlcVideoWidth + " ~~ " + vlcVideoHeight + " ~~ " + screenHeight + " ~~ " + screenWidth + "~~ " + widthProp + " ~~ " + heightProp);
                binding.playerVlcPlayer.setScaleY(widthProp);
                binding.playerVlcPlayer.setScaleX(widthProp);
            }
        } else {
            binding.playerSystemPlayer.setRotation(rotation);
        }
        rotation = rotation + 90;
        if (rotation >= 360) {
            rotation = 0;
        }
    }

    /**
     * Angle the next rotate press applies; see toggleRotation.
     */
    public int rotation = 90;

    /**
     * Installed only for non-image items. Each callback except single tap returns early while the
     * screen is locked.
     */
    public final void setupGestures() {
        binding.gestureLayout.setVideoGestureListener(new GestureConstraintLayout.VideoGestureListener() {
            @Override
            public void onDown(MotionEvent event) {
                // Captures the starting values for the drag: position as a percent of totalTime,
                // the stream volume index and window brightness. A -1 brightness is replaced with
                // the system setting scaled from 0–255, so 128 gives about 0.502.
                if (MyApp.initialized) return;
                seekStartPercent = (int) ((nowTime / (float) totalTime) * 100);
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                startBrightness = windowParams.screenBrightness;
                if (startBrightness == -1) {
                    startBrightness = Settings.System.getInt(
                            getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
                }
                binding.playerIncludePlayMenu.root.setVisibility(View.GONE);
            }

            @Override
            public void onProgressGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (MyApp.initialized) return;
                if ("live".equals(pushSource)) return;
                float xDeltaTotal = e2.getX() - e1.getX();
                if (xDeltaTotal > 0) {
                    binding.playerRlShowChange.setImageResource(R.drawable.ic_forward);
                    gestureProgress = (int) (seekStartPercent + (xDeltaTotal / binding.gestureLayout.getWidth()) * 100);
                    if (gestureProgress > 100) gestureProgress = 100;
                } else {
                    binding.playerRlShowChange.setImageResource(R.drawable.ic_backward);
                    gestureProgress = (int) (seekStartPercent + (xDeltaTotal / binding.gestureLayout.getWidth()) * 100);
                    if (gestureProgress < 0) gestureProgress = 0;
                }
                binding.playerRlShowChange.setProgress(gestureProgress);
                binding.playerRlShowChange.show(true);
            }

            @Override
            public void onProgressGestureEnd(MotionEvent e) {
                if (MyApp.initialized) return;
                seekTarget = (long) ((gestureProgress / 100.0f) * totalTime);
                handler.sendEmptyMessageDelayed(msgSeek, 200);
            }

            @Override
            public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (MyApp.initialized) return;
                float yDeltaTotal = e1.getY() - e2.getY();
                int volumeRange = binding.gestureLayout.getHeight() / maxVolume;
                int roughVolumeIndex = (int) ((yDeltaTotal / volumeRange) + startVolume);
                int roughVolumePercent = (int) (((float) roughVolumeIndex / maxVolume) * 100);
                if (roughVolumePercent > 100) roughVolumePercent = 100;
                if (roughVolumePercent < 0) roughVolumePercent = 0;
                int accurateVolumeIndex = Math.round((roughVolumePercent * maxVolume) / 100f);
                if (accurateVolumeIndex != currentVolume) {
                    currentVolume = accurateVolumeIndex;
                    applyVolume(roughVolumePercent);
                }
            }

            @Override
            public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (MyApp.initialized) return;
                float newBrightness = (e1.getY() - e2.getY()) / binding.gestureLayout.getHeight() + startBrightness;
                if (newBrightness < 0.0f) {
                    newBrightness = 0.0f;
                } else if (newBrightness > 1.0f) {
                    newBrightness = 1.0f;
                }
                windowParams.screenBrightness = newBrightness;
                window.setAttributes(windowParams);
                binding.playerRlShowChange.setProgress((int) (newBrightness * 100));
                binding.playerRlShowChange.setImageResource(R.drawable.ic_brightness);
                binding.playerRlShowChange.show(true);
            }

            @Override
            public void onDoubleTap(MotionEvent e) {
                if (MyApp.initialized) return;
                if (!MyApp.isProjecting) {
                    if (mediaPlayer.isPlaying() || binding.playerSystemPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        binding.playerSystemPlayer.pause();
                        binding.playerIbPlayStatusTv.setBackgroundResource(R.drawable.ic_play);
                        binding.playerIbPlayStatus.setBackgroundResource(R.drawable.ic_play);
                        handler.removeMessages(msgHideControls);
                        handler.sendEmptyMessage(msgShowControls);
                    } else {
                        if (playerMode != 1) mediaPlayer.play();
                        else binding.playerSystemPlayer.start();
                        binding.playerIbPlayStatusTv.setBackgroundResource(R.drawable.ic_pause);
                        binding.playerIbPlayStatus.setBackgroundResource(R.drawable.ic_pause);
                    }
                }
            }

            @Override
            public void onSingleTap(MotionEvent e) {
                if (binding.playerIncludePlayMenu.root.getVisibility() == View.VISIBLE) {
                    binding.playerIncludePlayMenu.root.setVisibility(View.GONE);
                } else {
                    toggleControls();
                }
            }

        });

    }

    public final void updatePushUiAsync() {
        // Posted so bindPushUi runs after parsePushData has returned.
        handler.post(this::bindPushUi);
    }

    /**
     * Runs on the main thread, posted from initPlayer. Without extras it shows a toast and exits 3
     * s later. Otherwise it parses the push fields and copies pushSource into MyApp.lastMessage,
     * which buffering, EndReached and progress saving check. It then sets up source-specific UI,
     * gestures and episode buttons, and finally either enters projection or schedules playback. A
     * JSON error is printed and nothing plays.
     */
    public final void parsePushData() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            ToastUtil.showShortOnUiThread(R.string.CanNotPlayWillExit);
            handler.sendEmptyMessage(msgExit);
        } else {
            Bundle extras = getIntent().getExtras();
            try {
                String jsonData = extras.getString("pushData");
                JSONObject dataObj = new JSONObject(jsonData);
                pushType = dataObj.optString("pushType");
                pushUrl = dataObj.optString("pushUrl");
                pushName = dataObj.optString("pushName");
                pushTime = dataObj.optInt("pushTime");
                JSONObject otherData = dataObj.optJSONObject("otherPushData");
                if (otherData != null) {
                    pushIcon = otherData.optString("pushIcon");
                    pushBackground = otherData.optString("pushBackground");
                    pushSource = otherData.optString("pushSource");
                }
                if ("pushImage".equals(pushType))binding.screenLock.setVisibility(View.GONE);
                // Live items also get their reduced layout on a later main-thread pass.
                if ("live".equals(pushSource)) {
                    MyApp.lastMessage = "live";
                    handler.post(this::showLiveUi);
                } else {
                    MyApp.lastMessage = pushSource;
                }
                updatePushUiAsync();
                if ("fileExplorer".equals(pushSource)) {
                    binding.playerRotate.setVisibility(View.VISIBLE);
                    binding.progressBar.setVisibility(View.GONE);
                    binding.ivIcon.setVisibility(View.GONE);
                    binding.tvNetSpeed.setVisibility(View.GONE);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.seekBar.getLayoutParams();
                    layoutParams.rightMargin = AutoSizeUtils.pt2px(this, 10);
                    layoutParams.leftMargin = AutoSizeUtils.pt2px(this, 10);
                    binding.playerRotate.setVisibility(View.VISIBLE);
                    binding.playerRotate.setOnClickListener(this::toggleRotation);
                }
                if (!pushType.equals("pushImage")) {
                    setupGestures();
                } else {
                    binding.playerRotate.setVisibility(View.INVISIBLE);
                    binding.playerIbPlayStatus.setVisibility(View.INVISIBLE);
                    binding.playerIbMenu.setVisibility(View.INVISIBLE);
                    binding.playerIbPlayStatusTv.setVisibility(View.INVISIBLE);
                }
                if (pushSource.equals("series")) {
                    binding.playerIbPlayPrevious.setOnClickListener(this::onPreviousSeries);
                    binding.playerIbPlayNext.setOnClickListener(this::onNextSeries);
                }
                // Playback is posted, so bindPushUi and the live layout, posted earlier, run
                // before startPlayback.
                if (MyApp.isProjecting) handler.sendEmptyMessage(msgProjection);
                else schedulePlayback();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posting defers startPlayback until after the UI work already queued on the Handler.
     */
    public final void schedulePlayback(){
        handler.post(this::startPlayback);
    }

    /**
     * The title and background load first; pushBackground falls back to a bundled image on error,
     * and audio then swaps in its own art. The type icon is picked per source, and images get the
     * previous/next file buttons instead of playback controls.
     */
    private void bindPushUi() {
        if ("fileExplorer".equals(pushSource)) {
            binding.playerViewCover.setVisibility(View.GONE);
        }
        binding.tvTitle.setText(pushName);
        if (!AppBuildInfo.isLiteMode) {
            binding.playerViewCover.setVisibility(View.VISIBLE);
            binding.playerIvBackground.setVisibility(View.VISIBLE);
        }
        Glide.with(this)
                .load(pushBackground)
                .error(R.drawable.bg_play_video)
                .into(binding.playerIvBackground);
        switch (pushType) {
            case "pushAudio":
                Glide.with(this)
                        .load(R.drawable.bg_audio)
                        .into(binding.playerIvBackground);
                binding.playerIvTypeIcon.setBackgroundResource(R.drawable.icon_music);
                if (AppBuildInfo.adShown) {
                    binding.playerIbPlayStatusTv.setVisibility(View.VISIBLE);
                } else {
                    binding.playerIbPlayStatus.setVisibility(View.VISIBLE);
                }
                break;
            case "pushVideo":
                switch (pushSource) {
                    case "playback":
                        binding.playerIvTypeIcon.setBackgroundResource(R.drawable.ic_index_playback);
                        break;
                    case "movie":
                        binding.playerIvTypeIcon.setBackgroundResource(R.drawable.icon_video);
                        break;
                    case "series":
                        binding.playerIvTypeIcon.setBackgroundResource(R.drawable.icon_series);
                        break;
                    case "live":
                        binding.playerIvTypeIcon.setBackgroundResource(R.drawable.icon_live);
                        binding.ivIcon.setVisibility(View.GONE);
                        Glide.with(this)
                                .load(pushIcon)
                                .error(R.drawable.def_live_logo)
                                .into(binding.playerIncludeLiveInfoBar.tvLogo);
                        break;
                    case "fileExplorer":
                        binding.playerIvTypeIcon.setBackgroundResource(R.drawable.icon_local_video);
                        break;
                    default:
                        binding.playerIvTypeIcon.setBackgroundResource(R.drawable.icon_video);
                        break;
                }
                Glide.with(context)
                        .load(pushIcon)
                        .transform(new RoundedCorners(AutoSizeUtils.pt2px(context, 26.7f)))
                        .into(binding.ivIcon);
                break;
            case "pushImage":
                binding.llMenu.setVisibility(View.GONE);
                binding.llOk.setVisibility(View.GONE);
                binding.llSwitch.setVisibility(View.GONE);
                binding.playerViewControl.setVisibility(View.INVISIBLE);
                binding.tvCurrentTime.setVisibility(View.INVISIBLE);
                binding.tvTotalTime.setVisibility(View.INVISIBLE);
                binding.progressBar.setVisibility(View.INVISIBLE);
                binding.seekBar.setVisibility(View.INVISIBLE);
                binding.tvNetSpeed.setVisibility(View.INVISIBLE);
                binding.tvTitle.setVisibility(View.INVISIBLE);
                binding.playerIbPlayPrevious.setVisibility(View.INVISIBLE);
                binding.playerIbPlayNext.setVisibility(View.INVISIBLE);
                binding.playerIbPlayStatus.setVisibility(View.INVISIBLE);
                binding.playerIbPlayStatusTv.setVisibility(View.INVISIBLE);
                binding.ivIcon.setVisibility(View.INVISIBLE);
                binding.playerIvTypeIcon.setBackgroundResource(R.drawable.icon_image);
                binding.playerIbImgNext.setVisibility(View.VISIBLE);
                binding.playerIbImgPrevious.setVisibility(View.VISIBLE);
                //上一个下一个图文件
                binding.playerIbImgPrevious.setOnClickListener(this::playPrevFile);
                binding.playerIbImgNext.setOnClickListener(this::playNextFile);
                break;
        }
    }

    /**
     * Live playback shows only the info bar with the channel name; the same steps appear in
     * msgShowControls and msgProjection.
     */
    private void showLiveUi(){
        binding.llMenu.setVisibility(View.GONE);
        binding.llOk.setVisibility(View.GONE);
        binding.llSwitch.setVisibility(View.GONE);
        binding.playerViewControl.setVisibility(View.INVISIBLE);
        binding.tvCurrentTime.setVisibility(View.INVISIBLE);
        binding.tvTotalTime.setVisibility(View.INVISIBLE);
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.seekBar.setVisibility(View.INVISIBLE);
        binding.tvNetSpeed.setVisibility(View.INVISIBLE);
        binding.tvTitle.setVisibility(View.INVISIBLE);
        binding.playerIbPlayPrevious.setVisibility(View.INVISIBLE);
        binding.playerIbPlayNext.setVisibility(View.INVISIBLE);
        binding.playerIbPlayStatus.setVisibility(View.INVISIBLE);
        binding.playerIbPlayStatusTv.setVisibility(View.INVISIBLE);
        binding.playerIncludeLiveInfoBar.rootView.setVisibility(View.VISIBLE);
        binding.playerIncludeLiveInfoBar.tvName.setText(pushName);
        binding.ivIcon.setVisibility(View.INVISIBLE);
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.tvNetSpeed.setVisibility(View.INVISIBLE);
        binding.playerIncludeLiveInfoBar.tvNow.setVisibility(View.INVISIBLE);
        binding.playerIncludeLiveInfoBar.tvNext.setVisibility(View.INVISIBLE);
    }

    /**
     * ConnectDialog calls this after a connection is made: it enters projection mode and pushes
     * the current item with its position so the remote starts where local playback was.
     */
    private void startProjection(){
        MyApp.isProjecting = true;
        handler.sendEmptyMessage(msgProjection);
        AndroidUtils.sendPushNotification(pushType, pushUrl, pushName, pushIcon, pushBackground, (int) nowTime);
    }

    /**
     * The cast button toggles projection. While projecting it clears the flag and cached key,
     * finishes, tells the remote to exit, and for file-explorer items pushes the item again at
     * nowTime for local playback. Otherwise, when MyApp.isRunning is false a connect dialog comes
     * first, and when it is true projection starts at once.
     */
    private void stopProjection(View view){
        vibrator.vibrate(100);
        if (MyApp.isProjecting) {
            MyApp.isProjecting = false;
            MyApp.cachedKey = "";
            finish();
            Map<String, String> map = new HashMap<>();
            map.put("exitProjectingScreen", "exitProjectingScreen");
            AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(map));
            if (pushSource.equals("fileExplorer"))
                AndroidUtils.sendPushNotification(pushType, pushUrl, pushName, pushIcon, pushBackground, (int) nowTime);
        } else if (!MyApp.isRunning) {
            new ConnectDialog(this, this::startProjection).show();
        } else {
            MyApp.isProjecting = true;
            handler.sendEmptyMessage(msgProjection);
            AndroidUtils.sendPushNotification(pushType, pushUrl, pushName, pushIcon, pushBackground, (int) nowTime);
        }
    }

    /**
     * Opening the menu reloads the stored codec and zoom indexes before rebuilding the spinners,
     * so they show what is saved for this source.
     */
    private void toggleMenu(View view){
        vibrator.vibrate(100);
        if (binding.playerIncludePlayMenu.root.getVisibility() == View.VISIBLE) {
            binding.playerIncludePlayMenu.root.setVisibility(View.GONE);
        } else {
            binding.playerIncludePlayMenu.root.setVisibility(View.VISIBLE);
            videoCodecStatus = SpUtil.getInt2(codecKey(), 0);
            if (pushSource.equals("fileExplorer")) {
                resolutionStatus = SpUtil.getInt2("VEU5RFFVeGZXazlQVFE", 1);
            } else {
                resolutionStatus = SpUtil.getInt2("Vms5RVgxcFBUMDA", 2);
            }
            setupSpinners(getAudioNames(), getSubtitleNames());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PlayerActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AndroidUtils.followLabels(binding.getRoot());
        initHandler();
        initLayout();
        startBackgroundInit();
        initViews();
        ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) binding.playerViewControl.getLayoutParams();
        layoutParams.leftMargin= AutoSizeUtils.pt2px(MyApp.getInstance(),104+ MyApp.counter);
        layoutParams.rightMargin= AutoSizeUtils.pt2px(MyApp.getInstance(),104+ MyApp.counter);
        if (AppBuildInfo.adShown) {
            binding.playerViewControl.getLayoutParams().height = AutoSizeUtils.pt2px(this, 145);
            binding.llMenu.setVisibility(View.VISIBLE);
            binding.llOk.setVisibility(View.VISIBLE);
            binding.llSwitch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * initPlayer needs handler and binding, both created earlier in onCreate.
     */
    public final void startBackgroundInit() {
        ThreadPoolUtil.getInstance().execute(this::initPlayer);
    }

    /**
     * Empty; initViews calls it before subscribing to player events.
     */
    public final void initAll() {}

    public final void initViews() {
        initAll();
        subscribeEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThreadPoolUtil.getInstance().execute(this::stopNetSpeed);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (binding.seekBar.getVisibility() != View.VISIBLE) {
                    handler.sendEmptyMessage(msgShowControls);
                    handler.removeMessages(msgHideControls);
                    handler.sendEmptyMessageDelayed(msgHideControls, 10000);
                    return true;
                } else {
                    binding.seekBar.requestFocus();
                    return true;
                }
            }
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                handler.postDelayed(PlayerActivity.this::syncVolume, 50);
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle data = intent.getExtras();
        Intent i = new Intent(this, PlayerActivity.class);
        if (data != null) {
            i.putExtras(data);
        }
        finish();
        startActivity(i);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if ("movie".equals(MyApp.lastMessage) || "series".equals(MyApp.lastMessage)) {
            scheduleSaveProgress();
        }
        if (controlReceiver != null) {
            unregisterReceiver(controlReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        if (!MyApp.isProjecting && totalTime > 0) {
            if (mediaPlayer!=null) {
                mediaPlayer.play();
            }
        }
        if (AppBuildInfo.isLiteMode) {
            scheduleSaveProgress();
        }
        registerControlReceiver();
    }

    /**
     * The broadcast carries a JSON string under controlPushAction, whose "data" field is itself
     * JSON mapping command names to string values, such as {"seekTo":"60000"}. The keys are
     * handled in iteration order. Invalid JSON or a non-numeric value ends handling of that
     * broadcast; setVolume has its own catch, so its errors do not stop the loop.
     */
    public final void registerControlReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melneza.push.control");
        controlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    Bundle bundle = intent.getExtras();
                    JSONObject pushData = new JSONObject(bundle.getString("controlPushAction"));
                    String control = pushData.optString("data");
                    JSONObject controlData = new JSONObject(control);
                    Iterator<String> keys = controlData.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = controlData.optString(key);
                        switch (key) {
                            case "exitProjectingScreen":
                                finish();
                                break;
                            case "playStatus":
                                togglePlayback();
                                break;
                            case "switchZoomMode":
                                applyZoomMode(Integer.parseInt(value));
                                break;
                            case "switchDecoding":
                                applyDecoding(Integer.parseInt(value));
                                break;
                            case "seekTo":
                                // The display updates at once and the overlay shows; msgSeek then
                                // applies the target.
                                seekTarget=Integer.parseInt(value);
                                nowTime=seekTarget;
                                updateProgressBar(nowTime);
                                handler.sendEmptyMessage(msgShowControls);
                                handler.sendEmptyMessage(msgSeek);
                                break;
                            case "switchAudioTrack":
                                setAudioTrack(Integer.parseInt(value));
                                break;
                            case "switchSubtitle":
                                setSubtitleTrack(Integer.parseInt(value));
                                break;
                            case "getPlayData":
                                sendPlayerData();
                                break;
                            case "setVolume":
                                try {
                                    // The value is a percent and is acted on only when it differs
                                    // from the last one; 60 % with a maximum of 15 gives index 9.
                                    int stateVolume=Integer.parseInt(value);
                                    if(stateVolume!=startVolume){
                                        startVolume = stateVolume;
                                        currentVolume = Math.round((startVolume * maxVolume) / 100f);
                                        applyVolume(startVolume);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        };
        // From Android 13, registering a runtime receiver needs an export flag; not exported means
        // only this app's own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(controlReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below Android 13 a receiver is exported: only senders holding this app's signature permission reach it.
            registerReceiver(controlReceiver, intentFilter, getPackageName() + ".permission.PLAYER_CONTROL", null);
        }
    }
}
