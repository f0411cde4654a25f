/*
 * Runs a full-screen live TV screen that turns remote keys, touch gestures, dialog picks and
 * event-bus messages into channel changes on the shared PlaylistManager. All UI timing goes
 * through one main-looper Handler keyed by integer message codes, and most callers remove a code
 * before sending it again, so only the latest request of each kind is pending. Playback goes
 * through playChannel, which applies the kids or adult lock, then playUrl, which picks the
 * VLC-based or the Android player from the stored player type, releases the other one and feeds it
 * the URL. onCreate must build the handler, fields, view and gestures in that order. The first
 * resume after construction or onStop clears the paused flag and starts playback, and onStop
 * releases both players.
 */
package com.melneza.nbplayer.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.tv.bean.PlayBean;
import com.melneza.nbplayer.tv.view.PlayView;
import com.melneza.nbplayer.tv.view.VerticalSoundView;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.NetSpeed;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;
import com.melneza.nbplayer.util.ToastUtil;

import app.dialog.AdultPasswordDialog;
import app.dialog.InputDialog;
import app.dialog.PlayerSettingsDialog;
import app.dialog.SearchDialog;

import app.ads.AppBuildInfo;
import app.ads.LiveChannelRepo;

import app.player.AndroidPlayer;
import app.player.VlcPlayer;

import cache.CacheDatabase;

import androidx.core.content.ContextCompat;

import info.ChannelInfoHelper;

import logging.AppLog;

import channel.ChannelItem;

import codec.UrlDecoder;

import panel.GestureController;
import panel.PanelVisibilityCallback;
import panel.PlaybackPanel;

import player.PlaylistManager;

import app.account.ClientTokenFetcher;

import java.util.ArrayList;

import me.jessyan.autosize.AutoSizeCompat;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.Subscriber;
import top.jessi.eventbus.bean.EventBean;

public final class LiveActivity extends BaseActivity implements View.OnTouchListener {
    public static int sCounter;
    public VerticalSoundView volumeView;
    public ImageView volumeShutIcon;
    /**
     * Time of the back press that showed the exit toast; a second back within 2000 ms of it
     * finishes the activity.
     */
    public long lastBackPressTime;
    /**
     * Time of the last accepted key in onKeyDown; with maxKeyInterval it drops keys that repeat
     * faster than 100 ms.
     */
    public long lastKeyTime;
    public PlayerSettingsDialog settingsDialog;
    public SearchDialog searchDialog;
    public InputDialog kidsLockDialog;
    private String kidsLockUrl;
    public Context context2;
    public PlayView playView;
    public PlaylistManager dataSource;
    public GestureDetector gestureDetector;
    /**
     * Stays false until loadPlayList runs; until then onKeyDown swallows every key except back,
     * escape and menu.
     */
    public boolean listLoaded;
    public Handler handler;
    public NetSpeed netSpeed;
    public MyApp app;
    /**
     * Set when playback starts or buffering begins and cleared by hideInfoMessage; message 5 needs
     * it, and the player callbacks use it so the two-minute busy text is armed only once per
     * stretch of buffering.
     */
    public boolean busy;
    /**
     * Buffering state taken from the player callbacks and the show/hide loading events; message 2
     * and restoreLoadingView read it.
     */
    public boolean loading;
    public float maxVolume;
    public float currentVolume;
    public PopupWindow settingsPopup;
    public PopupWindow volumePopup;
    public View volumeLayout;
    public AndroidPlayer playerA = null;
    public VlcPlayer playerB = null;
    /**
     * True from construction and again after onStop; postResumeTask starts playback only when it
     * is set and then clears it, so a resume without a stop in between does not restart playback.
     */
    public boolean paused = true;
    /**
     * Cleared by showInfoBar for its delay and restored by message 20, which then sends message 5;
     * while it is false, message 5 does not show the controls.
     */
    public boolean autoSwitch = true;
    /**
     * Posted by playUrl 3 s after a channel change. It captures the current title, so message 2,
     * five seconds later, shows the controls only if the user has not moved on in the meantime; it
     * also queues message 27 at 30 s.
     */
    public final Runnable recheckRunnable = new Runnable() {
        @Override
        public void run() {
            lastChannelUrl = dataSource.getCurrentTitle();
            handler.removeMessages(27);
            handler.sendEmptyMessageDelayed(27, 30000L);
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 5000L);
        }
    };
    public final int pageSize;
    /**
     * Window brightness from 0 to 1, captured when a drag starts; onBrightnessDrag adds the drag
     * offset to it.
     */
    public float startBrightness;
    public float brightnessDelta;
    public AudioManager audioManager;
    /**
     * Minimum gap in milliseconds between two keys that onKeyDown accepts.
     */
    public int maxKeyInterval;
    public String keyBuffer;
    /**
     * Together with numberInput, this holds the channel number being typed; true means the next
     * digit starts a new number, and message 9 commits the number and sets it back.
     */
    public boolean firstDigit;
    public int numberInput;
    public PanelVisibilityCallback playCallback;
    /**
     * Read from preferences in initInBackground; 0 selects the VlcPlayer, and any other value
     * selects the AndroidPlayer.
     */
    public int playerType;
    /**
     * Holds the playlist's current title as captured by recheckRunnable; message 2 compares it
     * with the title current at that moment.
     */
    public String lastChannelUrl;
    /**
     * Recomputed from playerType on every playUrl call; canPlayNext uses it to know which player
     * to ask.
     */
    public int sourceMode;
    public final short keyCodeStart;
    public final short keyCodeEnd;
    /**
     * Last URL handed to playUrl; both players' getCurrentUrl callbacks pass it to nextUrlReplaced
     * to get a fallback URL.
     */
    public String lastUrl;

    public LiveActivity() {
        pageSize = 8;
        startBrightness = 0.0f;
        brightnessDelta = 0.0f;
        audioManager = null;
        maxKeyInterval = 100;
        keyBuffer = "";
        firstDigit = true;
        numberInput = 0;
        // Bridge from PlayView's panel back to the activity; each callback either selects an entry
        // in dataSource and plays it or opens a dialog.
        playCallback = new PanelVisibilityCallback() {
            // Saves the position by channel name, decodes the URL with UrlDecoder, plays it, and
            // then refreshes the info bar, the EPG bar and the play list.
            private void applyChannel(String name, String encodedUrl) {
                dataSource.savePositionByName(name);
                String titleType = new UrlDecoder().decode(encodedUrl);
                playChannel(titleType);
                showInfoBar(1500);
                refreshEpgBar();
                playView.hideInformation();
                playView.refreshPlayList();
            }

            // The dialog callback's first argument arrives here as encodedUrl and its second as
            // name. applyChannel then runs on the main thread.
            private void postApplyChannel(String encodedUrl, String name) {
                handler.post(() -> applyChannel(name, encodedUrl));
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                // When the panel hides, message 33 is queued for 3.5 s later and showInfoBar(500)
                // holds off auto-switching for half a second.
                if (!visible) {
                    AppLog.log("hide---");
                    handler.removeMessages(33);
                    handler.sendEmptyMessageDelayed(33, 3500L);
                    showInfoBar(500);
                }
            }

            @Override
            public void onChannelClicked(int index) {
                AppLog.log("mtypesf_tmp---play" + index);
                // selectItem supplies the URL for the clicked index, and playChannel then applies
                // the lock checks before playing.
                String url = dataSource.selectItem(index);
                playChannel(url);
            }

            @Override
            public void onInfoClicked() {
                showSettingsDialog();
            }

            @Override
            public void onHistoryClicked() {
                // The search dialog is built on first use and reused afterwards; its pick comes
                // back through postApplyChannel on the main thread.
                if (searchDialog == null) {
                    searchDialog = new SearchDialog(context2, (keyword, url) -> postApplyChannel(keyword, url));
                }
                searchDialog.show();
            }

            @Override
            public void onChannelItemClicked(ChannelItem item) {
                AppLog.log("mtypesf_tmp---name" + item.getTitle());
                // Pauses both players first; markUserActivity may show the info bar a second
                // later.
                markUserActivity();
                // playFromHistory runs on the thread pool, and its URL is posted back to the
                // handler because playChannel and the bar refreshes touch views.
                ThreadPoolUtil.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        final String url = dataSource.playFromHistory(item);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                playChannel(url);
                                showInfoBar(1500);
                                refreshEpgBar();
                            }
                        });
                    }
                });
            }
        };
        playerType = 1;
        lastChannelUrl = "";
        sourceMode = 1;
        keyCodeStart = 1;
        keyCodeEnd = 0;
        lastUrl = "";
    }

    private void applySpeed(String speed) {
        playView.setSpeed(speed);
    }

    /**
     * Whatever thread NetSpeed calls back on, this posts to the main-looper handler, so setSpeed
     * always runs on the UI thread.
     */
    private void postSpeed(String str) {
        handler.post(() -> applySpeed(str));
    }

    /**
     * Runs on the main thread from onCreate, before the views and gestures that read these
     * fields. Flag 128 is WindowManager FLAG_KEEP_SCREEN_ON.
     */
    private void initInBackground() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // getInstance(null) returns null before the singleton exists; the first call then creates
        // it with the application context, and later calls reuse it.
        if (PlaylistManager.getInstance(null) == null) {
            dataSource = PlaylistManager.getInstance(MyApp.getInstance());
        } else {
            dataSource = PlaylistManager.getInstance(null);
        }
        context2 = this;
        app = (MyApp) getApplicationContext();
        listLoaded = false;
        // Reads the player type preference with a default of 0, the VLC player; because this runs
        // in onCreate, the activity recreated after a player toggle picks up the new value.
        playerType = SpUtil.getInt2("VEVsV1JWOUVSVU5QUkVV", 0);
        startNetSpeed();
    }

    private void dismissInfoBar() {
        playView.setLoadingVisible(false);
    }

    // Handles every delayed UI message posted on the main handler
    private boolean handleUiMessage(Message message) {
        // Codes come from sendEmptyMessage or sendEmptyMessageDelayed calls throughout the class;
        // code 24 carries a Boolean obj, 7 and 10 carry text, and 31 carries a URL.
        switch (message.what) {
            case 1:
                // Code 1 sends itself again every second once started.
                handler.sendEmptyMessageDelayed(1, 1000L);
                break;
            case 2:
                // Shows the controls only if the title captured by recheckRunnable is still
                // current and nothing is buffering. Removing 9955 first leaves the new 5-second
                // hide timer armed by 9944 as the only one pending.
                if (lastChannelUrl.equals(dataSource.getCurrentTitle()) && !loading) {
                    handler.removeMessages(9955);
                    handler.sendEmptyMessage(9944);
                }
                break;
            case 3:
                // Code 3 shows the controls only while the play list is on screen.
                if (playView != null && isPlayViewVisible()) {
                    handler.removeMessages(9955);
                    handler.sendEmptyMessage(9944);
                }
                break;
            case 4:
                // Hides the loading indicator 10 s later and queues message 2 for 4 s later;
                // removing the other queued 4 messages makes repeated requests collapse into this
                // one.
                handler.postDelayed(() -> dismissInfoBar(), 10000L);
                handler.removeMessages(message.what);
                scheduleInfoHide(4000);
                break;
            case 5:
                // busy is tested twice; the controls appear only when not projecting,
                // auto-switching is allowed, playback is busy, the list is hidden and the view is
                // not full screen.
                if (!MyApp.isProjecting && autoSwitch && busy && !isPlayViewVisible() && busy && !playView.isFullScreen()) {
                    handler.removeMessages(9955);
                    handler.sendEmptyMessage(9944);
                }
                break;
            case 16:
                // Replays the current item through sendPlayUrl, so it plays 100 ms later as
                // message 31.
                markUserActivity();
                sendPlayUrl(dataSource.playCurrentItem());
                break;
            case 23:
                refreshEpgBar();
                break;
            case 25:
                // playUrl queues this 8 s after each play to show the current channel's details.
                ChannelInfoHelper.show(dataSource.getCurrentBean());
                break;
            case 37:
                PopupWindow popupWindow = settingsPopup;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case 9944:
                // 9944 and 9955 form a pair: 9944 shows the controls and arms 9955 to hide them 5
                // s later, so callers remove 9955 before sending 9944 to restart that timer.
                playView.updateControls(true);
                handler.sendEmptyMessageDelayed(9955, 5000L);
                break;
            case 9955:
                playView.updateControls(false);
                break;
            case 59211926:
                // Closes the volume popup; onVolumeChanged arms this 5 s after the last volume
                // change.
                handler.removeMessages(59211926);
                PopupWindow popupWindow2 = volumePopup;
                if (popupWindow2 != null && popupWindow2.isShowing()) {
                    volumePopup.dismiss();
                }
                break;
            case 20:
                // Marks the end of the showInfoBar hold: auto-switching is allowed again and
                // message 5 re-checks whether to show the controls.
                autoSwitch = true;
                handler.sendEmptyMessage(5);
                break;
            case 21:
                handler.removeMessages(message.what);
                // Re-arms itself every 18,000,000 ms (five hours) and then runs a token fetch with
                // a LiveActivityListener.
                handler.sendEmptyMessageDelayed(message.what, 18000000L);
                new ClientTokenFetcher().fetchToken(new LiveActivityListener(this));
                break;
            case 7:
                // Code 7 shows its text as a short toast; loadPlayList uses it for the list-update
                // notices.
                if (message.obj == null) {
                    return false;
                }
                ToastUtil.showShortOnUiThread(message.obj.toString());
                break;
            case 8:
                return false;
            case 9:
                // Commits the typed channel number, for example 12 after the keys 1 and 2.
                // playById returns the text "null" when nothing matches, and in that case nothing
                // plays, though the info bar still shows for 2 s.
                firstDigit = true;
                playView.hideChannelNumber();
                String otherUrl = dataSource.playById(numberInput);
                showInfoBar(2000);
                if (!otherUrl.equals("null")) {
                    playChannel(otherUrl);
                    refreshEpgBar();
                    playView.setPlayListVisible(false);
                }
                numberInput = 0;
                break;
            case 10:
                if (message.obj == null) {
                    return false;
                }
                // Code 10 shows the status text carried in obj, and code 11 clears it; player
                // callbacks and the two-minute busy timer use these.
                playView.setMaintainText(true, message.obj.toString());
                break;
            case 11:
                playView.setMaintainText(false, "");
                break;
            case 12:
                // Code 12 records whether the music stream is at zero volume.
                saveMuteStatus();
                break;
            case 28:
                // Sent by refreshEpgBar; it clears the status text, redraws the program info,
                // cancels any pending message 2 and shows the controls when the list is hidden.
                playView.setMaintainText(false, "");
                updateEpgInfo();
                scheduleInfoHide(-1);
                if (playView != null && !isPlayViewVisible()) {
                    handler.removeMessages(9955);
                    handler.sendEmptyMessage(9944);
                }
                break;
            case 29:
                AppLog.log("EPG -- REFRESH_PROGRAM_IMAGE ");
                if (playView != null && dataSource != null) {
                    // Code 29 redraws the EPG subtitle and poster; refreshEpgBar sends it when the
                    // info bar shows another channel's id.
                    playView.showEpgInfo(dataSource.getCurrentSubtitle(), dataSource.getCurrentPoster());
                }
                break;
            case 30:
                if (playView != null) {
                    playView.hideInformation();
                }
                break;
            case 31:
                // Code 31 is sent by sendPlayUrl with the URL in obj; a null obj is skipped.
                String playUrl = (String) message.obj;
                if (playUrl != null) {
                    playChannel(playUrl);
                }
                break;
            default:
                break;
        }
        // Every path returns false, so the Handler still goes on to its own handleMessage.
        return false;
    }

    private void hideLoadingView() {
        playView.setLoadingVisible(false);
    }

    private void restoreLoadingView() {
        // Shows the loading indicator again only while a player is still buffering; showInfoBar
        // posts this after it queues message 4.
        if (loading) {
            playView.setLoadingVisible(true);
        }
    }

    private void checkKidsPassword(String url, String password) {
        // On a match, AppBuildInfo.cachedFlag is set so both lock checks in playChannel pass for
        // later channels in this process; the URL plays and the dialog closes. On a mismatch only
        // a toast appears, and the dialog stays open for another try.
        if (password.equals(SpUtil.getString2("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", ""))) {
            AppBuildInfo.cachedFlag = Boolean.TRUE;
            playUrl(url);
            playView.hidePlayList();
            kidsLockDialog.dismiss();
            return;
        }
        ToastUtil.showShortOnUiThread(getString(R.string.password_incorrect_tips));
    }

    private void showKidsLock(String url) {
        showKidsLockDialog(url);
    }

    /**
     * Holds off auto-switching for delay ms and re-checks the controls afterwards. For
     * showInfoBar(1500), message 4 goes out at once, message 20 fires at 1500 ms and restores
     * autoSwitch, and message 24 is sent now with false and again at 4500 ms.
     */
    public final void showInfoBar(int delay) {
        autoSwitch = false;
        handler.removeMessages(20);
        scheduleProgressHide(0);
        handler.sendEmptyMessageDelayed(20, delay);
        handler.removeMessages(24);
        Handler handler = this.handler;
        handler.sendMessage(Message.obtain(handler, 24, false));
        handler.sendEmptyMessageDelayed(24, delay + 3000);
        handler.post(() -> restoreLoadingView());
    }

    public final void updateEpgInfo() {
        // Passes the seven current-channel values from dataSource to the info bar in the order
        // showProgramInfo expects.
        playView.showProgramInfo(dataSource.getCurrentSubtitle(),
                dataSource.getCurrentDisplayName(),
                dataSource.getCurrentTitle(),
                dataSource.getCurrentNumber(),
                dataSource.getGroupSize(),
                dataSource.getUrlIndex(),
                dataSource.getUrlCount());
    }

    public final void setupPlayView() {
        AppLog.logWithTag("MainActivity---", "setPlayView");
        // The PlayView becomes the whole content view; initGestures and every handler code that
        // touches playView need it to exist first.
        playView = new PlayView(this, this.playCallback);
        setContentView(playView);
        AndroidUtils.followLabels(playView);
    }

    public void setVolumeLevel(int level) {
        // Converts a stream index into a percentage of maxVolume; with a maximum of 15, level 13
        // shows 86 after integer truncation.
        playView.showVolumeIndicator((int) (level * 100 / maxVolume));
        volumeView.setVolume(level);
    }

    /**
     * The dialog is built once. Its listener plays the URL from the latest call.
     */
    public final void showKidsLockDialog(String url) {
        // The field is updated before the dialog is reused, because the listener built on first
        // use reads kidsLockUrl and not the argument it first saw.
        kidsLockUrl = url;
        if (kidsLockDialog == null) {
            kidsLockDialog = new InputDialog(context2)
                    .setTitleText(getString(R.string.kids_lock))
                    .setMessage(getString(R.string.input_kids_lock_password))
                    .setHintText(getString(R.string.input_your_password))
                    .setBackground(ContextCompat.getDrawable(context2, R.drawable.select_white100_corners40))
                    .setHintColor(Color.parseColor("#aaaaaa"))
                    .setInputListener(input -> checkKidsPassword(kidsLockUrl, input));
        }
        if (!kidsLockDialog.isShowing()) {
            kidsLockDialog.show();
        }
    }

    public final void showSettingsDialog() {
        // Built once with single empty source and subtitle lists; only the resolution and codec
        // choices take effect.
        if (settingsDialog == null) {
            settingsDialog = new PlayerSettingsDialog(context2, new String[]{""}, new String[]{""}, 0, 0,
                    new PlayerSettingsDialog.SelectionListener() {
                        @Override
                        public void onSourceSelected(int index) {
                        }

                        @Override
                        public void onResolutionSelected(int index) {
                            // Type 0 zooms the VLC player; any other type zooms the Android
                            // player's surface view.
                            if (playerType == 0) {
                                playerB.setZoomMode(index);
                            } else {
                                playView.surfaceView.setZoomMode(index);
                            }
                        }

                        @Override
                        public void onCodecSelected(int index) {
                            // Stores the chosen player type, and the recreated activity reads it
                            // back in initInBackground.
                            SpUtil.putInt("VEVsV1JWOUVSVU5QUkVV", index);
                            recreateDelayed();
                        }

                        @Override
                        public void onSubtitleSelected(int index) {
                        }
                    });
        }
        settingsDialog.show();
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void recreateDelayed() {
        // recreate runs 100 ms later from the handler, after the calling callback has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveActivity.this.recreate();
            }
        }, 100L);
    }

    /**
     * Returns true when the active player, chosen by sourceMode, does not exist yet or reports
     * that it is paused or not playing; any sourceMode other than 0 or 1 gives false.
     */
    public final boolean canPlayNext() {
        boolean canPlay = false;
        int playerType = sourceMode;
        if (playerType == 1) {
            AndroidPlayer androidPlayer = playerA;
            if (androidPlayer != null) {
                if (androidPlayer.isPaused()) {
                    canPlay = true;
                }
            } else {
                canPlay = true;
            }
        } else if (playerType == 0) {
            VlcPlayer vlcPlayer = playerB;
            if (vlcPlayer != null) {
                if (vlcPlayer.isNotPlaying()) {
                    canPlay = true;
                }
            } else {
                canPlay = true;
            }
        }
        return canPlay;
    }

    public void markUserActivity() {
        // Records the time of this action on the app, pauses whichever players exist, and one
        // second later shows the info bar for 1533 ms if canPlayNext then holds.
        MyApp.getInstance().lastRetryTime = System.currentTimeMillis();
        if (playerA != null) {
            playerA.pausePlayback();
        }
        if (playerB != null) {
            playerB.pausePlayback();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canPlayNext()) {
                    busy = true;
                    showInfoBar(1533);
                }
            }
        }, 1000L);
    }

    public final void playChannel(String nextUrl) {
        // Nothing plays while projecting or when the playlist has no current bean.
        if (!MyApp.isProjecting && dataSource.getCurrentBean() != null) {
            String channelCategory = dataSource.getCurrentBean().titleType;
            boolean isIptvApp = AppBuildInfo.isNbPlayerIptvLegacy;
            // In either IPTV build, a channel whose category is among LiveChannelRepo's category
            // names opens the kids-lock dialog instead of playing, until a correct password sets
            // cachedFlag.
            if ((isIptvApp || AppBuildInfo.isNbPlayerIptv) && !AppBuildInfo.cachedFlag && LiveChannelRepo.getCategoryNames().contains(channelCategory)) {
                handler.post(() -> showKidsLock(nextUrl));
                return;
            }

            // In other builds, the category "Adultos" (any case) asks for the adult password
            // first; on success cachedFlag is set and the URL plays, while cancel leaves the
            // current channel playing.
            if (!isIptvApp && !AppBuildInfo.isNbPlayerIptv && !AppBuildInfo.cachedFlag && "Adultos".equalsIgnoreCase(channelCategory)) {
                new AdultPasswordDialog(context2, 0, new AdultPasswordDialog.AdultPasswordListener() {
                    @Override
                    public void onSuccess() {
                        AppBuildInfo.cachedFlag = Boolean.TRUE;
                        playUrl(nextUrl);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
                return;
            }

            playUrl(nextUrl);
        }
    }

    public final void scheduleInfoHide(int delay) {
        // Schedules message 2: 0 sends it now, a negative value only cancels it, and a positive
        // value sends it after that many ms; each branch removes the pending one first so at most
        // one is queued.
        if (delay == 0) {
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        } else if (delay < 0) {
            handler.removeMessages(2);
        } else {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, delay);
        }
    }

    public final void scheduleProgressHide(int delay) {
        AppLog.log("HidePBMsg: " + delay + " : " + AppLog.timestamp());
        // Unlike scheduleInfoHide, a delay of 0 sends message 4 without removing the one already
        // queued; a negative delay cancels it and a positive delay replaces it.
        if (delay == 0) {
            handler.sendEmptyMessage(4);
        } else if (delay < 0) {
            handler.removeMessages(4);
        } else {
            handler.removeMessages(4);
            handler.sendEmptyMessageDelayed(4, delay);
        }
    }

    public final void hideInfoMessage() {
        AppLog.log("HideInfoMsg:   : " + AppLog.timestamp());
        // Ends the busy state: message 24 and the queued busy text (10) are dropped, message 4 is
        // armed for 1 s, and message 11 clears the status text now.
        busy = false;
        handler.removeMessages(24);
        handler.removeMessages(10);
        scheduleProgressHide(1000);
        handler.sendEmptyMessage(11);
    }

    @Override
    public Resources getResources() {
        // Scales density to a 720-unit screen height through AutoSize, only on the main thread,
        // before the resources are returned.
        if (AndroidUtils.isOnMainThread()) {
            AutoSizeCompat.autoConvertDensityBaseOnHeight(super.getResources(), 720.0f);
        }
        return super.getResources();
    }

    public final void initApp() {
        this.app = (MyApp) getApplicationContext();
    }

    public final void initGestures() {
        GestureController gestureController = new GestureController(new GestureController.Callback() {
            @Override
            public void onTap() {
            }

            @Override
            public void onDragStart() {
                // Every gesture that changes brightness, volume or channel is ignored while
                // MyApp.initialized is true.
                if (!MyApp.initialized) {
                    brightnessDelta = 0.0f;
                    startBrightness = getWindow().getAttributes().screenBrightness;
                    // A value of -1 means the window follows the system brightness, so the 0–255
                    // system setting is scaled to 0–1; the default 125 gives about 0.49.
                    if (startBrightness == -1.0f) {
                        startBrightness = ((float) getScreenBrightnessSetting(LiveActivity.this)) / 255.0f;
                    }
                    AppLog.log("StartScreenBrightness -- " + startBrightness);
                    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    // Stream 3 is AudioManager.STREAM_MUSIC; its maximum and current index are the
                    // base for onVolumeDrag.
                    maxVolume = (float) audioManager.getStreamMaxVolume(3);
                    currentVolume = (float) audioManager.getStreamVolume(3);
                }
            }

            @Override
            public void onDoubleTap() {
                // Toggles the stored player type between 0 (VLC) and 1 (system player), shows a
                // toast naming the new player and recreates the activity so initInBackground reads
                // it; IPTV builds skip this.
                if (!MyApp.initialized && !AppBuildInfo.isNbPlayerIptv && !AppBuildInfo.isNbPlayerIptvLegacy) {
                    int current = SpUtil.getInt2("VEVsV1JWOUVSVU5QUkVV", 0);
                    ToastUtil.showShortOnUiThread("Switching to " + (current == 0 ? "SYSPlayer" : "VLCPlayer"));
                    SpUtil.putInt("VEVsV1JWOUVSVU5QUkVV", current == 0 ? 1 : 0);
                    recreateDelayed();
                }
            }

            @Override
            public void onNext() {
                if (!MyApp.initialized && !AppBuildInfo.isNbPlayerIptv && !AppBuildInfo.isNbPlayerIptvLegacy) {
                    markUserActivity();
                    playChannel(PlaylistManager.getInstance(null).playNext());
                    refreshEpgBar();
                }
            }

            @Override
            public void onBrightnessDrag(float value) {
                if (!MyApp.initialized) {
                    // The drag value is negated and added to the starting brightness, then clamped
                    // to 0–1; for example, a start of 0.5 with a value of 0.2 gives 0.3, shown as
                    // 30.
                    float RightMove = -value;
                    AppLog.log(startBrightness + " LeftMove :" + RightMove);
                    float l = startBrightness + RightMove;
                    if (l < 0.0f) {
                        l = 0.0f;
                    }
                    if (l > 1.0f) {
                        l = 1.0f;
                    }
                    playView.showBrightnessIndicator((int) (100.0f * l));
                    if (l <= 1.0f) {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.screenBrightness = l;
                        AppLog.log("ness = " + lp.screenBrightness);
                        getWindow().setAttributes(lp);
                    }
                }
            }

            @Override
            public void onLongPress() {
            }

            @Override
            public void onGestureEnd() {
                // Lifting the finger acts like the select key, which commits a typed number or
                // toggles the list. After 350 ms message 2 is re-armed for 5 s, and the controls
                // are shown when the list is hidden.
                handleSelectKey();
                handler.postDelayed(() -> {
                    if (playView.isPlayListShown()) {
                        handler.removeMessages(2);
                        handler.sendEmptyMessageDelayed(2, 5000L);
                    } else {
                        if (playView != null) {
                            handler.removeMessages(9955);
                            handler.sendEmptyMessage(9944);
                        }
                        handler.removeMessages(2);
                        handler.sendEmptyMessageDelayed(2, 5000L);
                    }
                }, 350L);
            }

            @Override
            public void onPrevious() {
                if (!MyApp.initialized && !AppBuildInfo.isNbPlayerIptv && !AppBuildInfo.isNbPlayerIptvLegacy) {
                    markUserActivity();
                    playChannel(PlaylistManager.getInstance(null).playPrevious());
                    refreshEpgBar();
                }
            }

            @Override
            public void onPreviousUrl() {
                if (!MyApp.initialized && !AppBuildInfo.isNbPlayerIptv && !AppBuildInfo.isNbPlayerIptvLegacy) {
                    markUserActivity();
                    playChannel(PlaylistManager.getInstance(null).previousUrl());
                    refreshEpgBar();
                }
            }

            @Override
            public void onVolumeDrag(float value) {
                if (!MyApp.initialized) {
                    // A drag value is a fraction of the full range; with a maximum of 15 and a
                    // current index of 7, a value of -0.4 gives 7 + 6 = 13, clamped to 0–15.
                    int index = (int) (currentVolume + (-(value * maxVolume)));
                    if (index < 0) {
                        index = 0;
                    }
                    setVolumeLevel(index > maxVolume ? (int) maxVolume : index);
                }
            }

            @Override
            public void onNextUrl() {
                if (!MyApp.initialized && !AppBuildInfo.isNbPlayerIptv && !AppBuildInfo.isNbPlayerIptvLegacy) {
                    markUserActivity();
                    playChannel(PlaylistManager.getInstance(null).nextUrl());
                    refreshEpgBar();
                }
            }
        });
        this.gestureDetector = new GestureDetector(this, gestureController);
        // Every touch on the play view goes to the gesture detector and is consumed by returning
        // true.
        this.playView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        // The volume popup and its slider are inflated here; the popup is dismissed by message
        // 59211926 or by the slider's left, right and refresh callbacks.
        View inflate = LayoutInflater.from(context2).inflate(R.layout.volues_layout, null);
        volumeLayout = inflate;
        this.volumePopup = new PopupWindow(volumeLayout);
        volumeView = inflate.findViewById(R.id.volue_progress);
        try {
            audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        volumeShutIcon = (ImageView) this.volumeLayout.findViewById(R.id.volue_shut);
        this.volumeView.setVolumeListener(new VerticalSoundView.VolumeListener() {
            @Override
            public void onLeft() {
                if (volumePopup != null && volumePopup.isShowing()) {
                    volumePopup.dismiss();
                }
            }

            @Override
            public void onRight() {
                if (volumePopup != null && volumePopup.isShowing()) {
                    volumePopup.dismiss();
                }
            }

            @Override
            public void onEnter() {
            }

            @Override
            public void onVolumeChanged(int volumeChanged) {
                // The pending dismissal is cancelled while the volume changes and re-armed at the
                // end, so the popup stays open until 5 s after the last change.
                handler.removeMessages(59211926);
                if (audioManager != null) {
                    try {
                        // setStreamVolume with flags 0 shows no system volume UI; it can throw
                        // when the change would toggle Do Not Disturb without notification policy
                        // access, and on API 24+ the user is then asked to leave that mode.
                        audioManager.setStreamVolume(3, volumeChanged, 0);
                    } catch (Exception e) {
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (Build.VERSION.SDK_INT >= 24 && !notificationManager.isNotificationPolicyAccessGranted()) {
                            ToastUtil.showShortOnUiThread("Please exit do not disturb mode");
                        }
                    }
                    if (volumeChanged == 0) {
                        volumeShutIcon.setImageResource(R.drawable.volue_shut);
                    } else {
                        volumeShutIcon.setImageResource(R.drawable.volue_open);
                    }
                }
                handler.sendEmptyMessageDelayed(59211926, 5000L);
            }

            @Override
            public void onRefresh() {
                if (volumePopup != null && volumePopup.isShowing()) {
                    volumePopup.dismiss();
                }
            }
        });
    }

    public final void initPlayList() {
        // Creates the VLC player only once per stop cycle, on the play view's VLC layout, and only
        // after setupPlayView has run.
        if (playerB == null && playView != null) {
            AppLog.logWithTag("MainActivity---", "setDoPlayList");
            playerB = new VlcPlayer(context2, playView.vlcLayout);
            playerB.setCallback(new PlaybackPanel() {
                @Override
                public void showMessage(boolean auto, String message) {
                    AppLog.logWithTag("MainActivity---", "showMessage");
                    Message msg = new Message();
                    // auto=true shows the message as status text (code 10); false clears it (code
                    // 11).
                    if (auto) {
                        msg.what = 10;
                    } else {
                        msg.what = 11;
                    }
                    msg.obj = message;
                    handler.sendMessage(msg);
                }

                @Override
                public String getCurrentUrl() {
                    // Returns an empty URL while the play list is open; otherwise it asks
                    // dataSource for the replacement of lastUrl and refreshes the EPG bar.
                    if (isPlayViewVisible()) {
                        return "";
                    }
                    String autoGetNextUrl = dataSource.nextUrlReplaced(lastUrl);
                    refreshEpgBar();
                    return autoGetNextUrl;
                }

                @Override
                public void onFirstFrame() {
                    if (playView != null) {
                        playView.removeSplash();
                    }
                }

                @Override
                public void setLoading(boolean isBuffering) {
                    // Buffering counts only while the VLC player reports that it is not playing.
                    // The first such report while not busy arms the busy text for 120,000 ms (two
                    // minutes); when buffering ends, hideInfoMessage cancels that text.
                    if (isBuffering) {
                        loading = true;
                        if (playerB.isNotPlaying()) {
                            handler.sendEmptyMessage(5);
                            handler.removeMessages(24);
                            handler.sendMessage(Message.obtain(handler, 24, false));
                            handler.sendEmptyMessageDelayed(24, 3000L);
                            if (!busy) {
                                busy = true;
                                Message msg = new Message();
                                msg.what = 10;
                                msg.obj = getResources().getString(R.string.channel_busy);
                                handler.removeMessages(10);
                                handler.sendMessageDelayed(msg, 2 * 60 * 1000);
                            }
                        }
                    } else {
                        hideInfoMessage();
                        loading = false;
                    }
                }
            });
        }
    }

    public final boolean isPlayViewVisible() {
        // True means the play list panel is on screen; many key and message paths behave
        // differently then.
        return playView.isPlayListShown();
    }

    public final void loadPlayList(ArrayList<PlayBean> list) {
        // Marks the list as loaded, which unblocks key handling; a non-empty list is saved, and a
        // notice toast follows whichever way saveBeanList reports.
        listLoaded = true;
        if (list != null && list.size() > 0) {
            if (dataSource.saveBeanList(list)) {
                SpUtil.putLong("getListTime", System.currentTimeMillis());
                Message msg2 = new Message();
                msg2.what = 7;
                msg2.obj = "The program list was updated successfully！";
                handler.sendMessage(msg2);
            } else {
                Message msg2 = new Message();
                msg2.what = 7;
                msg2.obj = "Update program list success2！";
                handler.sendMessage(msg2);
            }
        }
        if (dataSource != null) {
            String newUrl = "";
            Intent intent = getIntent();
            if (intent != null) {
                String playType = intent.getStringExtra("playType");
                int playChannelId = intent.getIntExtra("PlayChannelId", -1);
                String playChannelName = intent.getStringExtra("PlayChannelName");
                AppLog.log("playType -- " + playType + " - " + playChannelId);
                // Launch extras choose the start channel in this order: id, then type plus name,
                // then name, then type.
                if (playChannelId > -1) {
                    newUrl = dataSource.playById(playChannelId);
                } else if (!TextUtils.isEmpty(playChannelName) && !TextUtils.isEmpty(playType)) {
                    newUrl = dataSource.playByTypeAndName(playType, playChannelName);
                } else if (!TextUtils.isEmpty(playChannelName)) {
                    newUrl = dataSource.playByName(playChannelName);
                } else if (!TextUtils.isEmpty(playType)) {
                    newUrl = dataSource.playByType(playType);
                }
            }
            // When nothing matched, or a lookup returned the text "null", the last played channel
            // resumes.
            if (TextUtils.isEmpty(newUrl) || "null".equals(newUrl)) {
                newUrl = dataSource.resumeLastPlay();
            }
            // The extras are cleared so later calls, such as reloadPlayListIfNeeded on resume, do
            // not replay the launch request.
            intent.putExtra("playType", "");
            intent.putExtra("PlayChannelName", "");
            intent.putExtra("PlayChannelId", -1);
            // An "error" result or null skips playback.
            if (newUrl != null && !newUrl.equals("error")) {
                playChannel(newUrl);
                refreshEpgBar();
            }
        }
    }

    public final boolean handleSelectKey() {
        // A typed number is committed at once. Otherwise a hidden list is opened with message 2
        // sent now, and true is returned; an open list is closed and false lets the key fall
        // through.
        if (numberInput > 0) {
            handler.removeMessages(9);
            handler.sendEmptyMessage(9);
            return true;
        } else if (!isPlayViewVisible()) {
            scheduleInfoHide(0);
            playView.setPlayListVisible(true);
            return true;
        } else if (playView == null) {
            return false;
        } else {
            playView.setPlayListVisible(false);
            return false;
        }
    }

    public final void refreshEpgBar() {
        AppLog.log("EPG --  " + playView.getmInformationBar().getIdText() + " -- " + dataSource.getCurrentId());
        // If the info bar already shows the current channel id, it is hidden after 550 ms;
        // otherwise the EPG image is redrawn after 550 ms. Message 28 then refreshes the text
        // immediately.
        if (playView.getmInformationBar().getIdText().equals(dataSource.getCurrentId())) {
            handler.removeMessages(30);
            handler.sendEmptyMessageDelayed(30, 550L);
        } else {
            AppLog.log("EPG --  " + "2");
            handler.removeMessages(29);
            handler.sendEmptyMessageDelayed(29, 550L);
        }
        handler.sendEmptyMessage(28);
    }

    public final void reloadPlayListIfNeeded() {
        // Does nothing while paused; passing null keeps the stored list and only picks and plays a
        // start channel.
        if (isPaused()) {
            return;
        }
        loadPlayList(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handler must exist before initInBackground and the views, because both post to it.
        // The play view must exist before initGestures attaches its touch listener.
        super.onCreate(savedInstanceState);
        // Opened here and closed in onDestroy, so the cache database lives as long as this
        // activity.
        CacheDatabase.getInstance(this).open();
        createHandler();
        initInBackground();
        initApp();
        setupPlayView();
        initGestures();
        Bundle extras = getIntent().getExtras();
        // A launch with showFavorite opens the play list at once and resets it.
        if (extras != null && extras.getBoolean("showFavorite", false)) {
            playView.setPlayListVisible(true);
            playView.resetPlayList();
        }
    }

    @Override
    public void onDestroy() {
        paused = true;
        // Dropping every queued message and runnable keeps delayed codes and posted lambdas from
        // touching views after destroy.
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        this.netSpeed.stop();
        CacheDatabase.getInstance(this).close();
        super.onDestroy();
    }

    @Subscriber
    public void onEventMainThread(EventBean<?> eventBean) {
        // Dispatches on the event text; registration happens in onResume and ends in onPause, so
        // events arrive only while resumed.
        String message = eventBean.getMessage();
        switch (message) {
            case "hideLiveLoading":
                loading = false;
                handler.postDelayed(() -> hideLoadingView(), 0L);
                handler.removeMessages(9955);
                handler.sendEmptyMessage(9944);
                return;
            case "finishLiveActivity":
                finish();
                return;
            case "requestFocusLiveEpgBtn":
                playView.focusFunctionView();
                return;
            case "showLiveLoading":
                loading = true;
                showInfoBar(3000);
                handler.removeMessages(9955);
                handler.sendEmptyMessage(9944);
                return;
            case "showLiveEpgBtn":
                playView.setFunctionVisible((Boolean) eventBean.getData());
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keycodes 4, 111 and 82 are back, escape and menu; every other key is swallowed until
        // loadPlayList has run.
        if (!this.listLoaded && keyCode != 4 && keyCode != 111 && keyCode != 82) {
            return true;
        }
        // Drops a key that arrives within maxKeyInterval ms of the last accepted one, while still
        // consuming it.
        if (System.currentTimeMillis() - this.lastKeyTime <= this.maxKeyInterval) {
            return true;
        }
        this.lastKeyTime = System.currentTimeMillis();
        // Back first closes the info bar, then the play list; with both gone, the first press
        // shows a toast and a second within 2000 ms finishes.
        if (keyCode == 4 || keyCode == 111) {
            if (this.playView.getmInformationBar().isShowing()) {
                this.playView.updateControls(false);
                return true;
            } else if (this.playView.isPlayListShown()) {
                this.playView.setPlayListVisible(false);
                return true;
            } else if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
                AppLog.log("showBack---");
                ToastUtil.showShortOnUiThread(R.string.press_again_to_exit);
                this.lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                finish();
                return true;
            }
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // Digits are taken only with the list hidden and the play groups loaded, and are
                // consumed either way.
                if (!isPlayViewVisible() && PlaylistManager.playGroups != null) {
                    handleNumberKey(keyCode);
                    AppLog.log("mtypesf_tmp--Num");
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                // With the list open or in full screen, false lets the view move focus; up plays
                // the next channel and down the previous one.
                if (isPlayViewVisible()) {
                    return false;
                } else if (playView.isFullScreen()) {
                    return false;
                } else if (PlaylistManager.playGroups == null) {
                    return true;
                } else {
                    showInfoBar(1503);
                    markUserActivity();
                    // sendPlayUrl waits 100 ms and replaces any pending play, so a burst of
                    // presses plays only the last channel chosen.
                    sendPlayUrl(dataSource.playNext());
                    refreshEpgBar();
                    return true;
                }
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (isPlayViewVisible()) {
                    return false;
                } else if (playView.isFullScreen()) {
                    return false;
                } else if (PlaylistManager.playGroups == null) {
                    return true;
                } else {
                    showInfoBar(1511);
                    markUserActivity();
                    sendPlayUrl(dataSource.playPrevious());
                    refreshEpgBar();
                    return true;
                }
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (isPlayViewVisible()) {
                    return false;
                } else if (playView.isFullScreen()) {
                    return false;
                } else if (PlaylistManager.playGroups == null) {
                    return true;
                } else {
                    // Left and right step through the previous and next URL via dataSource,
                    // without markUserActivity.
                    showInfoBar(1500);
                    sendPlayUrl(dataSource.previousUrl());
                    refreshEpgBar();
                    return true;
                }
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (isPlayViewVisible()) {
                    return false;
                } else if (playView.isFullScreen()) {
                    return false;
                } else if (PlaylistManager.playGroups == null) {
                    return true;
                } else {
                    showInfoBar(1500);
                    sendPlayUrl(dataSource.nextUrl());
                    refreshEpgBar();
                    return true;
                }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the play list is open, every key-up is consumed so the list handles navigation
        // itself.
        if (isPlayViewVisible()) {
            return true;
        }
        // KEYCODE_0 skips this switch and goes straight to the default handling.
        if (keyCode != KeyEvent.KEYCODE_0) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // A false result, when the list was open and is now closed, falls through to
                    // super.onKeyUp.
                    if (handleSelectKey()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    // Menu hides the controls, sends message 4 and opens the settings dialog.
                    playView.updateControls(false);
                    scheduleProgressHide(0);
                    showSettingsDialog();
                    AppLog.log("KEYCODE_MENU");
                    return true;
                case KeyEvent.KEYCODE_INFO:
                    // Info shows the controls and schedules message 2 for 5 s later.
                    playView.updateControls(true);
                    scheduleInfoHide(5000);
                    return true;
                default:
                    keyBuffer = "";
                    break;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the players here pairs with the event-bus unregister, which must mirror the
        // register in onResume.
        markUserActivity();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        savedInstanceState.getInt("currentposition");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApp.lastMessage = "live";
        Handler handler2 = this.handler;
        if (handler2 != null) {
            // The token fetch (21) runs every five hours (18,000,000 ms), and message 34 is queued
            // for eight hours (28,800,000 ms); both are removed first so repeated resumes do not
            // stack them.
            handler2.removeMessages(21);
            handler.sendEmptyMessageDelayed(21, 18000000L);
            handler.removeMessages(34);
            handler.sendEmptyMessageDelayed(34, 28800000L);
        }
        // Playback restarts 50 ms later, through postResumeTask, only if onStop or construction
        // left paused set.
        postResumeTask();
        playView.removeSplash();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("currentposition", 2);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        AndroidPlayer androidPlayer = playerA;
        // Both players are released and dropped so the next playUrl builds a fresh one; paused is
        // then set so the next resume starts playback again.
        if (androidPlayer != null) {
            androidPlayer.stopped = true;
            androidPlayer.release();
            playerA = null;
        }
        VlcPlayer vlcPlayer = playerB;
        if (vlcPlayer != null) {
            vlcPlayer.stopped = true;
            vlcPlayer.release();
            playerB = null;
        }
        paused = true;
        super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public final void sendPlayUrl(String url) {
        // Plays through message 31 after 100 ms, replacing any play still waiting.
        AppLog.log("playUrl -- " + url);
        handler.removeMessages(31);
        Message obtainMessage = handler.obtainMessage();
        obtainMessage.what = 31;
        obtainMessage.obj = url;
        handler.sendMessageDelayed(obtainMessage, 100L);
    }

    public void saveMuteStatus() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int volume;
        if (audioManager != null) {
            // Reads the music stream; with no audio service the volume counts as 1, so isMute is
            // stored as false.
            volume = audioManager.getStreamVolume(3);
        } else {
            volume = 1;
        }
        AppLog.logKeyValue("getSystemMuteStatus", "volume=" + volume);
        SpUtil.putBoolean("isMute", volume > 0 ? false : true);
    }

    public final void postResumeTask() {
        // After 50 ms, and only once per paused period, clears paused, reloads and plays when
        // app.getNetworkType() returns 1, and clears the players' stopped flags.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    paused = false;
                    int networkStatus = app.getNetworkType();
                    AppLog.logKeyValue("MainActivity---", "zyb is status:" + networkStatus);
                    if (networkStatus == 1) {
                        reloadPlayListIfNeeded();
                    }
                    if (playerA != null) {
                        playerA.stopped = false;
                    }
                    if (playerB != null) {
                        playerB.stopped = false;
                    }
                }
            }
        }, 50L);
    }

    public final void startNetSpeed() {
        // Created in onCreate and stopped in onDestroy; each speed reading goes through postSpeed
        // to the play view.
        this.netSpeed = new NetSpeed(speed -> postSpeed(speed));
        this.netSpeed.start();
    }

    public final int getScreenBrightnessSetting(Context context) {
        // Reads the system brightness setting, 0–255, using 125 when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), "screen_brightness", 125);
    }

    public final void playUrl(String url) {
        // An empty or null URL is ignored before any state changes.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Cancels a queued busy text from the previous channel.
        this.handler.removeMessages(10);
        this.lastUrl = url;
        // On a channel change, message 2 is cancelled and recheckRunnable is restarted for 3 s, so
        // the controls only appear after the viewer stays on the channel.
        if (!this.lastChannelUrl.equals(dataSource.getCurrentTitle())) {
            scheduleInfoHide(-1);
            handler.removeCallbacks(this.recheckRunnable);
            handler.postDelayed(this.recheckRunnable, 3000L);
        }
        // sourceMode follows the stored type: 0 uses the VLC player, and anything else uses the
        // Android player; the other player is released first so only one holds the output.
        if (this.playerType == 0) {
            this.sourceMode = 0;
        } else {
            this.sourceMode = 1;
        }
        MyApp.getInstance().elapsedTime = System.currentTimeMillis();
        if (this.sourceMode == 0) {
            if (this.playerA != null) {
                this.playerA.release();
                this.playerA = null;
            }
            hideInfoMessage();
            try {
                initPlayList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The error count is reset for each new URL before the URL is handed over.
            this.playerB.errorCount = 0;
            this.playerB.setPlayUrl(url);
        } else {
            if (this.playerB != null) {
                this.playerB.release();
                this.playerB = null;
            }
            hideInfoMessage();
            initAutoPlayList();
            this.playerA.errorCount = 0;
            this.playerA.setPlayUrl(url);
        }
        // busy is set before the info bar is shown. The second showInfoBar call replaces the first
        // one's message 20, so auto-switching resumes 1500 ms later, and message 25 shows channel
        // details after 8 s.
        this.busy = true;
        showInfoBar(1000);
        handler.removeMessages(25);
        handler.sendEmptyMessageDelayed(25, 8000L);
        showInfoBar(1500);
        refreshEpgBar();
    }

    public final void createHandler() {
        // Every code is handled by handleUiMessage on the main looper, whichever thread sends it.
        handler = new Handler(Looper.getMainLooper(), message -> handleUiMessage(message));
    }

    public final void initAutoPlayList() {
        // Creates the Android player only when it does not exist yet, bound to the play view's
        // surface; its callbacks mirror those of the VLC player.
        if (playerA != null || playView == null) {
            return;
        }
        AppLog.logWithTag("MainActivity---", "setDoPlayList");
        playerA = new AndroidPlayer(context2, playView.surfaceView);
        playerA.setCallback(new PlaybackPanel() {
            @Override
            public void showMessage(boolean auto, String message) {
                AppLog.logWithTag("MainActivity---", "showMessage");
                Message msg = new Message();
                if (auto) {
                    msg.what = 10;
                } else {
                    msg.what = 11;
                }
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public String getCurrentUrl() {
                if (isPlayViewVisible()) {
                    return "";
                }
                AppLog.log("mtypesf_tmp---autoGetNextUrl");
                String autoGetNextUrl = dataSource.nextUrlReplaced(lastUrl);
                refreshEpgBar();
                return autoGetNextUrl;
            }

            @Override
            public void onFirstFrame() {
                if (playView != null) {
                    playView.removeSplash();
                }
            }

            @Override
            public void setLoading(boolean isBuffering) {
                AppLog.logWithTag("MainActivity---", "showProgressbar");
                // Unlike the VLC callback, this does not check whether the player is playing:
                // every buffering report sends message 5 and refreshes message 24.
                if (isBuffering) {
                    loading = true;
                    handler.sendEmptyMessage(5);
                    handler.removeMessages(24);
                    handler.sendMessage(Message.obtain(handler, 24, false));
                    handler.sendEmptyMessageDelayed(24, 3000L);
                    if (!busy) {
                        busy = true;
                        Message msg = new Message();
                        msg.what = 10;
                        msg.obj = getResources().getString(R.string.channel_busy);
                        handler.removeMessages(10);
                        handler.sendMessageDelayed(msg, 2 * 60 * 1000);
                    }
                } else {
                    loading = false;
                    hideInfoMessage();
                }
            }
        });
    }

    public final void handleNumberKey(int keyCode) {
        // KEYCODE_0 to KEYCODE_9 are 7 to 16, so subtracting 7 gives the digit.
        int digit = (keyCode - 7);
        if (numberInput > 999) { // stop accepting digits once past 999
            return;
        }

        // For example, the keys 1, 2, 3, 4 build 1234; a fifth digit is refused because 1234 is
        // past 999, so at most four digits are taken.
        if (firstDigit) {
            numberInput = digit;
            firstDigit = false;
        } else { // Append new digit
            numberInput = numberInput * 10 + digit;
        }

        // Each digit restarts the commit timer, so the number is committed 3 s after the last key,
        // or at once by the select key.
        handler.removeMessages(9);
        handler.sendEmptyMessageDelayed(9, 3000L); // Send after 3 sec

        try {
            playView.showChannelNumber(numberInput);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
