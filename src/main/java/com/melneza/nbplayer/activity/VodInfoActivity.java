/*
 * Shows the details of one movie or series and plays it in an embedded libVLC player that can grow
 * to full screen. onCreate inflates the layout asynchronously; its callback creates the
 * main-looper handler, initViews wires the views and the player, and a thread-pool task reads the
 * intent extras and requests the details over HTTP. Replies and other background work reach the
 * views by posting to handler, whose message codes switch the details, recommendations, error
 * dialog, controls, seek commit and progress bar. While MyApp.isProjecting is set, many actions
 * send control messages to the receiver instead of touching the local player.
 */
package com.melneza.nbplayer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImageTextAdapter;
import app.adapter.PartAdapter;

import app.dialog.ConnectDialog;
import app.dialog.DoubleListDialog;
import app.dialog.MessageDialog;
import app.dialog.PlayerSettingsDialog;

import app.ads.AdManager;
import app.ads.AppBuildInfo;
import app.ads.VodPlayback;

import app.ui.binding.PlayerSecondaryBinding;
import app.ui.binding.VodInfoBinding;
import app.ui.binding.VodInfoMainBinding;

import androidx.core.content.ContextCompat;

import app.base.BaseDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.DataAudio;
import com.melneza.nbplayer.bean.DataSubtitle;
import com.melneza.nbplayer.bean.ImageAndText;
import com.melneza.nbplayer.bean.VodDataBean;
import com.melneza.nbplayer.bean.data.DataDiversityNew;
import com.melneza.nbplayer.bean.data.DataFilmDetail;
import com.melneza.nbplayer.bean.data.DataFilmLink;
import com.melneza.nbplayer.bean.movie_info_xc_bean;
import com.melneza.nbplayer.bean.series_info_xc_bean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.NetSpeed;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;
import com.melneza.nbplayer.util.ToastUtil;
import com.melneza.nbplayer.view.GestureConstraintLayout;
import com.melneza.nbplayer.view.VodEpisodeView;

import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.AppLog;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.utils.AutoSizeUtils;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Most state lives in public fields that main-thread callbacks and thread-pool tasks
 * (loadIntentData, prepareMedia, loadRecommendations, setVolumeInternal) both read and write.
 * Those tasks update views by posting to handler. onCreate only starts inflation, so every binding
 * stays null until onLayoutInflated runs.
 */
public final class VodInfoActivity extends BaseActivity {

    public VodInfoMainBinding mainBinding;
    public VodInfoBinding infoBinding;
    public PlayerSecondaryBinding playerBinding;

    /**
     * Created in initLibVlc on top of libVlc, then released and set to null in onDestroy.
     */
    public MediaPlayer mediaPlayer;
    public ArrayList<VodEpisodeView> episodeViews;
    public DataFilmDetail filmDetail;
    /**
     * Handler message codes for onHandlerMessage. The codes 6, 41 and 51 are used as literals: 6
     * shows the retry dialog, 41 shows the progress bar and 51 hides it.
     */
    public final int recommendMessage = 112;
    public final int infoLoadedMessage = 1;
    public boolean controlsVisible;
    public Handler handler;
    public LibVLC libVlc;

    /**
     * Parsed reply of the details request, either movie_info_xc_bean or series_info_xc_bean. It is
     * copied to VodPlayback.currentData when infoLoadedMessage is handled.
     */
    public Object vodData;

    public String vodId;
    public final int hideSeekMessage = 5;
    /**
     * Zero-based index of the episode being played. Tile labels and page captions are one-based,
     * so episode index 0 shows as "1".
     */
    public int episodeIndex;
    /**
     * Number of playable entries: the link-list size for a series, or the movie flag (1) set by
     * setupMovie. While it is 0, startPlayback only shows a toast.
     */
    public int episodeCount = 0;

    /**
     * zoomMode and decoderIndex are reloaded from preferences each time the settings menu opens.
     * They give the initial selections of the resolution and codec spinners.
     */
    public int zoomMode;
    public int decoderIndex;
    /**
     * audioTrackIndex indexes the filtered list from getAudioTracks, which drops tracks with id
     * -1. subtitleIndex indexes the full list from getSubtitleTracks.
     */
    public int audioTrackIndex;
    public int subtitleIndex;
    public String vodType = "1";
    public String url;
    public String categoryId;
    /**
     * Read in loadIntentData from the same preference key that changeDecoder writes, with the
     * value 1 replaced by 0.
     */
    public int playerMode;
    public boolean buffering;
    public Boolean isFavorite = false;
    public boolean fullScreen = false;
    public PlayerSettingsDialog settingsDialog;
    public ImageTextAdapter recommendAdapter;

    public final int showControlsMessage = 3;
    /**
     * seekPercent and startProgress are percentages (0 to 100) of duration, used by the horizontal
     * drag gesture.
     */
    public int seekPercent = 0;
    public int startProgress = 0;
    /**
     * maxVolume, startVolume and volume are STREAM_MUSIC volume steps, not percentages. The
     * gesture converts between the two.
     */
    public int maxVolume = 0;
    public int startVolume = 0;
    public int volume = 0;
    /**
     * Window brightness from 0 to 1, captured when a gesture starts. The window value -1 means it
     * follows the system setting, and onDown converts that case.
     */
    public float brightness = 1.0F;
    /**
     * Intent extra. loadMovieInfo builds filmDetail only when it is 0.
     */
    public int vodMultiple;
    public final int hideControlsMessage = 4;
    public AudioManager audioManager;
    public WindowManager.LayoutParams windowParams;
    /**
     * True while a key or seek-bar seek is being prepared. In that state currentPosition holds the
     * preview target, and onNetSpeedUpdate must not overwrite it with the player time.
     */
    public boolean seeking;
    /**
     * seekTarget, duration and currentPosition are in milliseconds. duration is 0 until
     * LengthChanged arrives, and reloadMedia sets it back to 0.
     */
    public long seekTarget;
    public long duration;
    public long currentPosition;

    /**
     * Cleared when the user pauses, so onResume does not restart playback the user stopped.
     */
    public boolean resumeOnPlay = true;
    /**
     * Each flag swallows the first onItemSelected of its spinner after setupSpinners, because a
     * Spinner reports its initial selection during layout.
     */
    public boolean suppressZoomEvent;
    public boolean suppressAudioEvent;
    public boolean suppressSubtitleEvent;
    public boolean suppressCodecEvent;
    /**
     * Saved position in milliseconds for this title, read in onHandlerMessage. It is 0 when there
     * is none, after resumeFromRecord has used it, or after an episode tile is clicked.
     */
    public int lastPlayPosition;
    public MessageDialog errorDialog;
    public MessageDialog noDataDialog;
    /**
     * Keeps the resume dialog to at most one showing per activity instance.
     */
    public boolean resumeDialogShown = false;
    /**
     * Grows by one with each repeated left or right key press, up to 60, and makes each step
     * longer.
     */
    public int seekStep = 0;
    public int orientationAngle = 90;
    public Window window;

    /**
     * Attached to the seek bar in setupSeekBar. Key-downs move seekTarget and the preview, and
     * releasing the key schedules hideSeekMessage, whose handler applies the seek to the player.
     */
    public View.OnKeyListener seekKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // The first press starts from the current position. Later presses cancel the
                    // pending commit, so holding or tapping the key keeps adding to the same
                    // target.
                    if (!seeking) {
                        seekTarget = currentPosition;
                        seekStep = 0;
                        seeking = true;
                    } else {
                        handler.removeMessages(hideSeekMessage);
                    }
                    // Pending auto-hide is cancelled so the controls stay up while the user seeks.
                    handler.removeMessages(hideControlsMessage);
                    if (seeking) {
                        // Once a previous step has taken the target below 0, the next press clamps
                        // it to 0 instead of stepping further back.
                        if (seekTarget < 0) {
                            seekTarget = 0;
                        } else {
                            // 每次按键步长递增，最多60次
                            if (seekStep < 60) {
                                seekStep++;
                            }
                            // The step is 10 s plus one second per press so far. The first press
                            // moves 11000 ms, the second 12000 ms (23000 ms in total), and from
                            // the 60th press on each step is 70000 ms.
                            seekTarget = seekTarget - (seekStep * 1000L + 10000L);
                            currentPosition = seekTarget;
                            postProgressUpdate();
                        }
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (!seeking) {
                        seekTarget = currentPosition;
                        seekStep = 0;
                        seeking = true;
                    } else {
                        handler.removeMessages(hideSeekMessage);
                    }
                    handler.removeMessages(hideControlsMessage);
                    if (seeking) {
                        // Mirrors the left key: once the target has passed duration, the next
                        // press clamps it to duration.
                        if (seekTarget > duration) {
                            seekTarget = duration;
                        } else {
                            if (seekStep < 60) {
                                seekStep++;
                            }
                            seekTarget = seekTarget + (seekStep * 1000L + 10000L);
                            currentPosition = seekTarget;
                            postProgressUpdate();
                        }
                    }
                    return true;
                }
            } else if (seeking && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                handler.removeMessages(hideSeekMessage);
                handler.sendEmptyMessageDelayed(hideSeekMessage, 1000);
                return true;
            }
            // Other keys, and left or right while not seeking on key-up, go to the seek bar's own
            // key handling.
            return false;
        }
    };


    /**
     * volume here is a percentage from 0 to 100. At 50 or more the higher icon is shown, from 1 to
     * 49 the lower one, and at 0 the muted one, on the overlay that the brightness and seek
     * gestures also use.
     */
    private void updateVolumeUi(int volume) {
        if (volume >= 50) {
            playerBinding.playerRlShowChange.setImageResource(R.drawable.ic_volume_higher);
        }else if (volume>0){
            playerBinding.playerRlShowChange.setImageResource(R.drawable.ic_volume_lower);
        }else {
            playerBinding.playerRlShowChange.setImageResource(R.drawable.ic_volume_off);
        }
        playerBinding.playerRlShowChange.setProgress(volume);
        playerBinding.playerRlShowChange.show(true);
    }

    /**
     * Runs on the thread pool through setVolumeAsync. The stream is set from the field volume, the
     * step already computed by the gesture, while the percentage parameter goes to the receiver
     * and the overlay. Flag 0 asks AudioManager to show no system volume panel.
     */
    private void setVolumeInternal(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.volume, 0);
        if (MyApp.isProjecting) {
            Map<String,String> map = new HashMap<>();
            map.put("setVolume", String.valueOf(volume));
            AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(map));
        }
        // The overlay is a view, so its update is posted to the main-looper handler.
        handler.post(() -> {
            updateVolumeUi(volume);
        });
    }

    /**
     * Negative button of the resume dialog: setTime jumps to the saved millisecond position. The
     * record is then cleared so a later resume dialog cannot reuse it.
     */
    private void resumeFromRecord(MessageDialog dialog) {
        mediaPlayer.setTime(lastPlayPosition);
        lastPlayPosition = 0;
        dialog.dismiss();
    }

    /**
     * Both the overlay seek bar and the global seek bar use a 0 to 1000 scale. For example,
     * position 30000 ms of 120000 ms gives progress 250. An unknown duration, or a position past
     * the end, resets the bars and time labels to zero.
     */
    private void updateProgressUi() {
        long duration = this.duration;
        if (duration <= 0 || currentPosition > duration) {
            playerBinding.seekBar.setMax(0);
            playerBinding.seekBar.setProgress(0);
            playerBinding.tvCurrentTime.setText(AndroidUtils.formatDuration(0));
            playerBinding.tvTotaltime.setText(AndroidUtils.formatDuration(0));
            mainBinding.globalSeekBar.setMax(0);
            mainBinding.globalSeekBar.setProgress(0);
        } else {
            playerBinding.seekBar.setMax(1000);
            long progress = currentPosition * 1000L / duration;
            playerBinding.seekBar.setProgress((int) progress);
            playerBinding.tvCurrentTime.setText(AndroidUtils.formatDuration((int) currentPosition));
            playerBinding.tvTotaltime.setText(AndroidUtils.formatDuration((int) this.duration));
            mainBinding.globalSeekBar.setMax(1000);
            mainBinding.globalSeekBar.setProgress((int) progress);
        }
    }

    /**
     * Runs on the thread pool through loadVodInfo. With the account's own server, the reply goes
     * to VodInfoDiversityCallback. Otherwise vodType "1" loads movie details and any other value
     * loads series details.
     */
    private void loadVodInfoFromServer() {
        if (MyApp.account.useOurServer) {
            final String vodUrl = url;
            HttpUtil.getInstance().asyncGet(vodUrl, new VodInfoDiversityCallback(VodInfoActivity.this));
        } else {
            if ("1".equals(vodType)) {
                loadMovieInfo();
            } else {
                loadSeriesInfo();
            }
        }
    }

    /**
     * setTitleText and setTitleLabel both write the same text to the small-player label and the
     * full-screen label.
     */
    private void setTitleText(String message) {
        mainBinding.vodInfoTvNetSpeed.setText(message);
        playerBinding.tvNetSpeed.setText(message);
    }

    private void setTitleLabel(String message) {
        mainBinding.vodInfoTvNetSpeed.setText(message);
        playerBinding.tvNetSpeed.setText(message);
    }

    /**
     * Callback of the NetSpeed started in loadIntentData. Each update shows the speed text and
     * also refreshes the progress display.
     */
    private void onNetSpeedUpdate(String speed) {
        if (MyApp.isProjecting) {
            handler.post(() -> setTitleText(speed));
            // While casting, the local player is not playing, so the position is estimated by
            // adding 1000 ms per update.
            currentPosition += 1000;
            postProgressUpdate();
        } else {
            handler.post(() -> setTitleLabel(speed));
            // Outside seeking, the player time is the source of the progress display.
            if (!seeking) {
                currentPosition = mediaPlayer.getTime();
                postProgressUpdate();
            }
        }
    }

    /**
     * Shows VodPlayback's title with the episode in the overlay title.
     */
    private void updateTimeLabel() {
        playerBinding.tvTitle.setText(VodPlayback.getTitleWithEpisode());
    }

    private void hideLoading() {
        mainBinding.vodInfoPlayerLoading.setVisibility(View.GONE);
        mainBinding.vodInfoTvNetSpeed.setVisibility(View.GONE);
    }

    /**
     * Runs on the thread pool through startPlayback. VodPlayback receives the episode index before
     * the URL and title are read from it.
     */
    private void prepareMedia() {
        VodPlayback.episodeIndex = episodeIndex;
        final String str = VodPlayback.getPlayUrl();
        handler.post(() -> updateTimeLabel());
        if (!TextUtils.isEmpty(str)) {
            // 51 hides the progress bar that reloadEpisode showed with 41.
            handler.sendEmptyMessage(51);
            if (!MyApp.isProjecting) {
                // Local playback: the URL is kept in filmDetail, wrapped in a new Media and handed
                // to the player with hardware decoding requested. Media.release drops only this
                // method's reference, following libVLC's reference counting, because the player
                // holds its own.
                filmDetail.setUrl(str);
                Uri uri = Uri.parse(str);
                Media media = new Media(libVlc, uri);
                mediaPlayer.setMedia(media);
                if (mediaPlayer.getMedia() != null) {
                    mediaPlayer.getMedia().setHWDecoderEnabled(true, true);
                }
                media.release();
                mediaPlayer.play();
            } else {
                // While casting nothing is played locally; only the loading indicator is hidden.
                handler.post(() -> hideLoading());
            }
        } else {
            // An empty URL sends 6, which shows the retry dialog.
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * vodType "1" marks a movie; any other value gets the series icon.
     */
    private void updateEpisodeIcon() {
        if ("1".equals(vodType)) {
            playerBinding.playerIvTypeIcon.setBackgroundResource(R.drawable.icon_video);
        }else {
            playerBinding.playerIvTypeIcon.setBackgroundResource(R.drawable.icon_series);
        }
    }

    /**
     * Runs on the thread pool through loadIntentDataAsync, after initViews. It reads the extras
     * that onRecommendClick also writes. A launch without extras makes getExtras return null and
     * this method throw.
     */
    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url", "");
        vodId = bundle.getString("id");
        vodType = bundle.getString("Aid");
        vodMultiple = bundle.getInt("vod_multiple");
        categoryId = bundle.getString("categoryId");
        //初始化netspeed
        startNetSpeed();
        // Reads the preference that changeDecoder writes; a stored 1 becomes 0 here.
        playerMode = SpUtil.getInt2("Vms5RVgwUkZRMDlFUlE",0);
        if (playerMode == 1) {
            playerMode = 0;
        }
        //加载控制声音音量等
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // maxVolume is the divisor for the vertical volume gesture's step size, so it must be read
        // before any gesture.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        window = getWindow();
        windowParams = window.getAttributes();
        // May be -1 when the window follows the system brightness; onDown handles that value.
        brightness = windowParams.screenBrightness;
        // Ten tiles, in order. Tile i of page p shows episode p*10+i+1, as updateEpisodeGrid and
        // updateEpisodeButtons compute.
        episodeViews = new ArrayList<>();
        episodeViews.add(mainBinding.vodInfoIncludePart.episode1);
        episodeViews.add(mainBinding.vodInfoIncludePart.episode2);
        episodeViews.add(mainBinding.vodInfoIncludePart.episode3);
        episodeViews.add(mainBinding.vodInfoIncludePart.episode4);
        episodeViews.add(mainBinding.vodInfoIncludePart.episode5);
        episodeViews.add(mainBinding.vodInfoIncludePart.episode6);
        episodeViews.add(mainBinding.vodInfoIncludePart.episode7);
        episodeViews.add(mainBinding.vodInfoIncludePart.episode8);
        episodeViews.add(mainBinding.vodInfoIncludePart.episode9);
        episodeViews.add(mainBinding.vodInfoIncludePart.episode10);
        // Posted, because this method runs off the main thread and the icon is a view.
        handler.post(() -> updateEpisodeIcon());
        // Loaded last: its reply fills the episode tiles above, and may come back at once.
        loadVodInfo(); // 加载
    }

    /**
     * Positive button of the retry dialog. It shows the progress bar again and repeats the whole
     * details request.
     */
    private void onRetryConfirm(MessageDialog dialog) {
        dialog.dismiss();
        mainBinding.vodInfoProgressBar.setVisibility(View.VISIBLE);
        loadVodInfo();
    }

    /**
     * Runs on the main looper for every message sent to handler. Returning false leaves the
     * Handler free to run its own handleMessage after this.
     */
    private boolean onHandlerMessage(Message msg) {
        final int what = msg.what;
        // Details have arrived. vodId must parse as an int, or parseInt throws here.
        if (what == infoLoadedMessage) {
            VodPlayback.currentData = vodData;
            VodPlayback.vodId = Integer.parseInt(vodId);
            lastPlayPosition = VodPlayback.getLastPlayTime();
            // The favorite flag is read only while the activity is not finishing; otherwise the
            // previous value stays.
            if (!isFinishing()) {
                isFavorite = VodPlayback.isRecordFlagged();
            }
            // Icon and label show the current state. onFavoriteClick later reads this label back
            // to choose the action, so the text must stay exactly the cancel or favorite string.
            if (isFavorite) {
                Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.ic_vod_info_favorite_sel);
                int size = AutoSizeUtils.pt2px(this, 58.7F);
                if (drawable2 != null) {
                    drawable2.setBounds(0, 0, size, size);
                    infoBinding.vodInfoBtnFavorite.setCompoundDrawables(drawable2, null, null, null);
                    infoBinding.vodInfoBtnFavorite.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 12.7F));
                }
                infoBinding.vodInfoBtnFavorite.setText(getString(R.string.cancel));
            }else {
                Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.ic_vod_info_favorite);
                int size = AutoSizeUtils.pt2px(this, 58.7F);
                if (drawable2 != null) {
                    drawable2.setBounds(0, 0, size, size);
                    infoBinding.vodInfoBtnFavorite.setCompoundDrawables(drawable2, null, null, null);
                    infoBinding.vodInfoBtnFavorite.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 12.7F));
                }
                infoBinding.vodInfoBtnFavorite.setText(getString(R.string.favorite));
            }
            // bindFilmDetail fills the views and, through reloadEpisode, starts playback.
            bindFilmDetail();
            mainBinding.vodInfoScrollContent.setVisibility(View.VISIBLE);
            mainBinding.vodInfoProgressBar.setVisibility(View.INVISIBLE);
        } else if (what == recommendMessage) {
            mainBinding.vodInfoGridRecommend.setAdapter(recommendAdapter);
            recommendAdapter.notifyDataSetChanged();
        } else if (what == 6) {
            mainBinding.vodInfoProgressBar.setVisibility(View.INVISIBLE);
            if (!isFinishing()) {
                if (errorDialog == null) {
                    errorDialog = new MessageDialog(VodInfoActivity.this)
                            .setTitleText(getString(R.string.loading_error))
                            .setMessage(getString(R.string.please_load_again))
                            .setPositive(getString(R.string.confirm), dialog -> onRetryConfirm(dialog));
                }
                errorDialog.show();
            }
        } else if (what == hideControlsMessage) {
            if (mediaPlayer.isPlaying()) {
                controlsVisible = false;
                playerBinding.getRoot().setVisibility(View.GONE);
                if (fullScreen) {
                    mainBinding.globalSeekBar.setVisibility(View.VISIBLE);
                }
            }
        } else if (what == showControlsMessage) {
            controlsVisible = true;
            playerBinding.getRoot().setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(hideControlsMessage, 10000);
            // When the screen is not locked, the global seek bar is hidden while the full controls
            // are shown.
            if (!MyApp.initialized) {
                mainBinding.globalSeekBar.setVisibility(View.GONE);
            }
        } else if (what == hideSeekMessage) {
            handler.removeMessages(hideSeekMessage);
            if (playerMode != 1) {
                if (mediaPlayer != null) {
                    mediaPlayer.setPosition((float) seekTarget / duration);
                }
            }
            seeking = false;
            // While casting, the target is also sent to the receiver as a seekTo value in
            // milliseconds, and the local estimate jumps to it.
            if (MyApp.isProjecting) {
                currentPosition = seekTarget;
                Map<String,String> map = new HashMap<>();
                map.put("seekTo", String.valueOf(seekTarget));
                AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(map));
            }
        } else if (what == 41) {
            mainBinding.vodInfoProgressBar.setVisibility(View.VISIBLE);
        } else if (what == 51) {
            mainBinding.vodInfoProgressBar.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    /**
     * PartAdapter callback for the page at position. Tile i shows episode index position*10+i: on
     * page 1, tile 3 is index 13 and is labelled "14".
     */
    private void updateEpisodeButtons(View view, int position) {
        for (int i = 0; i < episodeViews.size(); i++) {
            final int index = position * 10 + i;
            // 显示条数小于当前容器能容纳的条数
            if (index < episodeCount) {
                episodeViews.get(i).setVisibility(View.VISIBLE);
                episodeViews.get(i).setEpisodeText(String.valueOf(index + 1));
                // Marks the tile of the episode playing now.
                if ((index + 1) == (episodeIndex + 1)) {
                    Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.ic_vod_info_full_screen);
                    if (drawable2 != null) {
                        int size = AutoSizeUtils.pt2px(this, 58.7F);
                        drawable2.setBounds(0, 0, size, size);
                        episodeViews.get(i).setSpectrumVisible(true);
                    }
                } else {
                    episodeViews.get(i).setSpectrumVisible(false);
                }
            } else {
                episodeViews.get(i).setEpisodeText(" ");
                episodeViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Tapping the small player only enters full screen. Leaving full screen goes through back, the
     * arrow or the details button.
     */
    private void onEnterFullScreenClick(View view) {
        if (!fullScreen) {
            fullScreen = true;
            updateLayoutMode();
        }
    }

    /**
     * The details panel is toggled. The icon then shows the action the next tap performs: "on"
     * while hidden, "upload" while shown.
     */
    private void onIntroToggleClick(View view) {
        if (mainBinding.vodInfoTvIntroduce.getVisibility() == View.VISIBLE) {
            mainBinding.vodInfoTvIntroduce.setVisibility(View.GONE);
            mainBinding.vodInfoTvIntroduceContent.setVisibility(View.GONE);
            Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.ic_vod_info_introduce_on);
            int size = AutoSizeUtils.pt2px(this, 58.7F);
            if (drawable2 != null) {
                drawable2.setBounds(0, 0, size, size);
                // 设置图片
                infoBinding.vodInfoBtnIntroduce.setCompoundDrawables(drawable2, null, null, null);
                infoBinding.vodInfoBtnIntroduce.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 12.7F));
            }
        } else {
            mainBinding.vodInfoTvIntroduce.setVisibility(View.VISIBLE);
            mainBinding.vodInfoTvIntroduceContent.setVisibility(View.VISIBLE);
            Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.ic_vod_info_upload);
            int size = AutoSizeUtils.pt2px(this, 58.7F);
            if (drawable2 != null) {
                drawable2.setBounds(0, 0, size, size);
                // 设置图片
                infoBinding.vodInfoBtnIntroduce.setCompoundDrawables(drawable2, null, null, null);
                infoBinding.vodInfoBtnIntroduce.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 12.7F));
            }
        }
    }

    /**
     * Starts the rewarded ad through AdManager and closes the prompt.
     */
    private void onWatchAdConfirm(MessageDialog dialog) {
        AdManager.getInstance(context).showRewardedAd();
        dialog.dismiss();
    }

    /**
     * Callback of ConnectDialog. It marks casting on before pushing the URL, title, both images
     * and the current position in milliseconds.
     */
    private void pushVideoToTv() {
        MyApp.isProjecting = true;
        AndroidUtils.sendPushNotification("pushVideo", VodPlayback.getPlayUrl(), VodPlayback.getTitleWithEpisode(), filmDetail.getImg(), filmDetail.getBackgroudImg(), (int) currentPosition);
    }

    /**
     * A loaded rewarded ad takes priority and asks the user to watch it. Without one, a receiver
     * that is not running is first set up through ConnectDialog, and a running one gets the push
     * at once.
     */
    private void onPushClick(View view) {
        if (AdManager.getInstance(context).getRewardedAd() != null) {
            new MessageDialog(context)
                    .setTitleText(getString(R.string.tips))
                    .setMessage(getString(R.string.watch_ad_to_continue_tips))
                    .setPositive(getString(R.string.confirm), dialog -> onWatchAdConfirm(dialog))
                    .setNegative(getString(R.string.cancel), BaseDialog::dismiss)
                    .show();
        } else if (!MyApp.isRunning) {
            new ConnectDialog(context, () -> pushVideoToTv()).show();
        } else {
            MyApp.isProjecting = true;
            AndroidUtils.sendPushNotification("pushVideo", VodPlayback.getPlayUrl(), VodPlayback.getTitleWithEpisode(), filmDetail.getImg(), filmDetail.getBackgroudImg(), (int) currentPosition);
        }
    }

    /**
     * Toggles the in-player settings menu. Opening it reloads the decoder and zoom preferences and
     * rebuilds all four spinners with the current track names.
     */
    private void onSettingsToggleClick(View view) {
        vibrator.vibrate(100L);
        if (playerBinding.playerIncludePlayMenu.container.getVisibility() == View.VISIBLE) {
            playerBinding.playerIncludePlayMenu.container.setVisibility(View.GONE);
        } else {
            playerBinding.playerIncludePlayMenu.container.setVisibility(View.VISIBLE);
            decoderIndex = SpUtil.getInt2("Vms5RVgwUkZRMDlFUlE",0);
            zoomMode = SpUtil.getInt2("Vms5RVgxcFBUMDA",2);
            // With decoder preference 1, getAudioTracks and getSubtitleTracks return empty lists,
            // so the track indices go back to 0 to match.
            if (SpUtil.getInt2("Vms5RVgwUkZRMDlFUlE",0) == 1) {
                audioTrackIndex = 0;
                subtitleIndex = 0;
            }
            setupSpinners(getAudioTrackNames(), getSubtitleNames());
        }
    }

    /**
     * Pausing keeps the controls and the pause ad visible and clears resumeOnPlay. Playing hides
     * the ad and sets resumeOnPlay again.
     */
    private void onPlayPauseClick(View view) {
        vibrator.vibrate(100L);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeMessages(hideControlsMessage);
            handler.sendEmptyMessage(showControlsMessage);
            playerBinding.playerIbPlayStatus.setBackgroundResource(R.drawable.ic_play);
            playerBinding.playerFlPauseAd.setVisibility(View.VISIBLE);
            resumeOnPlay = false;
        } else {
            if (playerMode != 1) {
                if (mediaPlayer != null) {
                    mediaPlayer.play();
                }
            }
            playerBinding.playerIbPlayStatus.setBackgroundResource(R.drawable.ic_pause);
            playerBinding.playerFlPauseAd.setVisibility(View.GONE);
            resumeOnPlay = true;
        }
    }

    /**
     * Index 0 is the first episode. Otherwise the player is stopped and reloadMedia plays the new
     * index.
     */
    private void onPreviousEpisodeClick(View view) {
        vibrateShort();
        if (episodeIndex == 0) {
            ToastUtil.showShortOnUiThread(R.string.currently_the_first_one);
        } else {
            ToastUtil.showShortOnUiThread(R.string.switching_to_the_previous_episode);
            episodeIndex--;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            reloadMedia();
        }
    }

    /**
     * The last index is episodeCount - 1; past it a toast is shown instead.
     */
    private void onNextEpisodeClick(View view) {
        vibrateShort();
        if (episodeIndex == episodeCount - 1) {
            ToastUtil.showShortOnUiThread(R.string.currently_the_last_one);
        } else {
            ToastUtil.showShortOnUiThread(getString(R.string.switching_to_the_next_episode));
            episodeIndex++;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            reloadMedia();
        }
    }

    /**
     * MyApp.initialized serves as the lock flag: gestures, the buffering spinner and the global
     * seek bar all check it. Locking hides every overlay control and, in full screen, shows only
     * the global seek bar.
     */
    private void onLockClick(View view) {
        playerBinding.screenLock.setActivated(!playerBinding.screenLock.isActivated());
        if (playerBinding.screenLock.isActivated()) {
            MyApp.initialized = true;
            playerBinding.playerViewControl.setVisibility(View.GONE);
            playerBinding.playerIvTypeIcon.setVisibility(View.GONE);
            playerBinding.playerIbCastStatus.setVisibility(View.GONE);
            playerBinding.playerIbMenu.setVisibility(View.GONE);
            playerBinding.playerIbPlayStatus.setVisibility(View.GONE);
            playerBinding.playerIbPlayPrevious.setVisibility(View.GONE);
            playerBinding.playerIbPlayNext.setVisibility(View.GONE);
            playerBinding.playerBtnBack.setVisibility(View.GONE);
            playerBinding.loading.setVisibility(View.GONE);
            playerBinding.tvNetSpeed.setVisibility(View.GONE);
            if (fullScreen) {
                mainBinding.globalSeekBar.setVisibility(View.VISIBLE);
            }
        } else {
            MyApp.initialized = false;
            playerBinding.playerViewControl.setVisibility(View.VISIBLE);
            playerBinding.playerIvTypeIcon.setVisibility(View.VISIBLE);
            playerBinding.playerIbCastStatus.setVisibility(View.VISIBLE);
            playerBinding.playerIbMenu.setVisibility(View.VISIBLE);
            playerBinding.playerIbPlayStatus.setVisibility(View.VISIBLE);
            playerBinding.playerBtnBack.setVisibility(View.VISIBLE);
            mainBinding.globalSeekBar.setVisibility(View.GONE);
            // Previous and next come back only when the title is not a movie (movie flag 1).
            if (filmDetail.getMovieFlag() != 1) {
                playerBinding.playerIbPlayPrevious.setVisibility(View.VISIBLE);
                playerBinding.playerIbPlayNext.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The button label chooses the action: the cancel text clears the flag, any other text sets
     * it. The flag is then read back from VodPlayback, so the icon and text follow the stored
     * value.
     */
    private void onFavoriteClick(View view) {
        if (infoBinding.vodInfoBtnFavorite.getText().equals(getString(R.string.cancel))) {
            VodPlayback.resetRecordFlag();
        } else {
            VodPlayback.markRecordWatched();
        }
        isFavorite = VodPlayback.isRecordFlagged();
        if (isFavorite) {
            Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.ic_vod_info_favorite_sel);
            int size = AutoSizeUtils.pt2px(this, 58.7F);
            if (drawable2 != null) {
                drawable2.setBounds(0, 0, size, size);
                infoBinding.vodInfoBtnFavorite.setCompoundDrawables(drawable2, null, null, null);
                infoBinding.vodInfoBtnFavorite.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 12.7F));
            }
            infoBinding.vodInfoBtnFavorite.setText(getString(R.string.cancel));
        } else {
            Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.ic_vod_info_favorite);
            int size = AutoSizeUtils.pt2px(this, 58.7F);
            if (drawable2 != null) {
                drawable2.setBounds(0, 0, size, size);
                infoBinding.vodInfoBtnFavorite.setCompoundDrawables(drawable2, null, null, null);
                infoBinding.vodInfoBtnFavorite.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 12.7F));
            }
            infoBinding.vodInfoBtnFavorite.setText(getString(R.string.favorite));
        }
    }

    private void onFullScreenToggleClick(View view) {
        fullScreen = !fullScreen;
        updateLayoutMode();
    }

    private void onSubtitleChosen(View itemView, int position) {
        selectSubtitleTrack(position);
    }

    private void onAudioChosen(View itemView, int position) {
        applyAudioTrack(position);
    }

    /**
     * Subtitles are the first list and audio tracks the second, each opened at its current index.
     */
    private void onTrackChooserClick(View view) {
        new DoubleListDialog(this, subtitleIndex, audioTrackIndex)
                .setFirstList(
                        Arrays.asList(getSubtitleNames()),
                        (itemView, position) -> onSubtitleChosen(itemView, position)
                )
                .setSecondList(
                        Arrays.asList(getAudioTrackNames()),
                        (itemView, position) -> onAudioChosen(itemView, position)
                )
                .show();
    }

    /**
     * Views must exist before the data task starts, because loadIntentData collects the episode
     * tiles from the bindings.
     */
    private void loadLayoutAndData() {
        initViews();
        loadIntentDataAsync();
    }

    /**
     * Called on the main thread once AsyncLayoutInflater has finished. The handler is created
     * here, so no code may post to it before this point.
     */
    private void onLayoutInflated(View view, int xmlRes, ViewGroup parent) {
        mainBinding = VodInfoMainBinding.bind(view);
        setContentView(mainBinding.getRoot());
        if (AppBuildInfo.adShown) {
            mainBinding.vodInfoBtnBack.setVisibility(View.GONE);
        }
        createHandler();
        // With adShown the data load starts 100 ms later; otherwise it is posted with no delay.
        handler.postDelayed(() -> loadLayoutAndData(), AppBuildInfo.adShown ? 100 : 0);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onArrowClick(View view) {
        fullScreen = !fullScreen;
        updateLayoutMode();
    }

    /**
     * Replaces this screen with a new instance for the clicked item. The keys match what
     * loadIntentData reads, with the item's cid used as the "Aid" type.
     */
    private void onRecommendClick(List mediaResources, AdapterView parent, View view, int position, long id) {
        finish();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("url", ((ImageAndText) mediaResources.get(position)).getPlayurl());
        bundle.putString("id", String.valueOf(((ImageAndText) mediaResources.get(position)).getMid()));
        bundle.putString("Aid", String.valueOf(((ImageAndText) mediaResources.get(position)).getCid()));
        bundle.putInt("vod_multiple", ((ImageAndText) mediaResources.get(position)).getVod_multiple());
        bundle.putString("categoryId", ((ImageAndText) mediaResources.get(position)).getCategoryId());
        intent.setClass(context, VodInfoActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Runs on the thread pool through postProgressUpdateAsync. It reads stored titles of the same
     * account, type and category from the database.
     */
    private void loadRecommendations() {
        List<VodDataBean> list = MyDB.getInstance(this).getVodDataDao().findByUserTypeAndName(MyApp.account.anyName, Integer.parseInt(vodType), categoryId);
        List<ImageAndText> myList = new ArrayList<>();
        for (VodDataBean vod:list) {
            myList.add(new ImageAndText(vod.getPosterUrl(), vod.getName(), "", 0, vod.getVodId(), vod.getTypeId(), vod.getCategory()));
        }
        // Position of the current title in the list, or -1 when it is not stored.
        int inIndex = -1;
        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i).getMid() == Integer.parseInt(vodId)) {
                inIndex = i;
                break;
            }
        }
        // No stored titles (as on our server) leave no recommendations to pick.
        if (myList.isEmpty()) return;
        // Indices from 0 to size-1, drawn by AndroidUtils.randomDistinctInts with the current
        // title's position passed in, choose the tiles.
        ArrayList<Integer> indexList = AndroidUtils.randomDistinctInts(8, 0, myList.size()-1, inIndex);
        List<ImageAndText> newList = new ArrayList<>();
        for (Integer i:indexList) {
            newList.add(myList.get(i));
        }
        // Built here; recommendMessage attaches it on the main thread.
        recommendAdapter = new ImageTextAdapter(VodInfoActivity.this, newList, ImageTextAdapter.ItemType.RECOMMEND);
        mainBinding.vodInfoGridRecommend.setOnItemClickListener((parent, view, position, id)->onRecommendClick(newList, parent, view, position, id));
        handler.sendEmptyMessage(recommendMessage);
    }

    /**
     * In full screen the scroll content consumes touches, so the details behind the player do not
     * scroll.
     */
    private boolean onSurfaceTouch(View view, MotionEvent evt) {
        return fullScreen;
    }

    /**
     * Both end-of-play helpers leave full screen; EndReached posts them with a 1 s delay.
     */
    private void exitFullScreenOnSeriesEnd() {
        fullScreen = false;
        updateLayoutMode();
    }

    private void exitFullScreenOnMovieEnd() {
        fullScreen = false;
        updateLayoutMode();
    }

    /**
     * Player event handler. Buffering and LengthChanged drive the loading indicators, the tracks
     * and the resume dialog; EndReached moves to the next episode or ends.
     */
    private void onPlayerEvent(MediaPlayer.Event e) {
        switch (e.type) {
            case MediaPlayer.Event.Opening:
                AppLog.info("vlc已填充播放链接", "VLC Opening");
                break;
            case MediaPlayer.Event.Playing:
                AppLog.info("vlc正在播放", "vlc playing");
                break;
            case MediaPlayer.Event.Buffering:
                AppLog.debug("vlc缓冲", "vlc buffering："+e.getBuffering());
                // At 100 percent buffering is over: loading views go, the icon ad returns and, if
                // the controls are up in full screen, their auto-hide restarts.
                if (e.getBuffering() >= 100) {
                    buffering = false;
                    mainBinding.vodInfoPlayerLoading.setVisibility(View.GONE);
                    mainBinding.vodInfoTvNetSpeed.setVisibility(View.GONE);
                    playerBinding.playerFlIconAd.setVisibility(View.VISIBLE);
                    playerBinding.loading.setVisibility(View.GONE);
                    playerBinding.tvNetSpeed.setVisibility(View.GONE);
                    if (playerBinding.playerViewControl.getVisibility() == View.VISIBLE && fullScreen) {
                        handler.removeMessages(hideControlsMessage);
                        handler.sendEmptyMessage(showControlsMessage);
                    }
                }else {
                    buffering = true;
                    // While locked no loading indicator is shown. Otherwise it appears in the
                    // overlay in full screen, or over the small player.
                    if (!MyApp.initialized) {
                        if (fullScreen) {
                            playerBinding.playerFlIconAd.setVisibility(View.GONE);
                            playerBinding.loading.setVisibility(View.VISIBLE);
                            playerBinding.tvNetSpeed.setVisibility(View.VISIBLE);
                        }else {
                            mainBinding.vodInfoPlayerLoading.setVisibility(View.VISIBLE);
                            mainBinding.vodInfoTvNetSpeed.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case MediaPlayer.Event.LengthChanged:
                // Length in milliseconds. This is where duration first becomes known, which
                // showResumeDialog needs.
                duration = e.getLengthChanged();
                // With more than one subtitle entry, entry 1 is chosen rather than entry 0;
                // otherwise both track indices go back to 0.
                if (getSubtitleTracks().size() > 1) {
                    selectSubtitleTrack(1);
                } else {
                    subtitleIndex = 0;
                    audioTrackIndex = 0;
                }
                // The resume dialog needs a known duration, so in full screen it is offered here
                // as soon as the length arrives.
                if (fullScreen) {
                    showResumeDialog();
                }
                break;
            case MediaPlayer.Event.EndReached:
                AppLog.info("vlc视频播放完毕", "VLC EndReached");
                // MyApp.lastMessage is set by setupSeries or setupMovie. A series plays on to the
                // next episode until the last, where it stops and leaves full screen after 1 s.
                if ("series".equals(MyApp.lastMessage)) {
                    if (episodeIndex == episodeCount - 1) {
                        ToastUtil.showLongOnUiThread("Play End");
                        if (fullScreen) {
                            handler.postDelayed(this::exitFullScreenOnSeriesEnd, 1000);
                        }
                    } else {
                        ToastUtil.showShortOnUiThread(getString(R.string.switching_to_the_next_episode));
                        episodeIndex++;
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                        }
                        reloadMedia();
                    }
                } else if ("movie".equals(MyApp.lastMessage)) {
                    ToastUtil.showLongOnUiThread("Play End");
                    if (fullScreen) {
                        handler.postDelayed(this::exitFullScreenOnMovieEnd, 1000);
                    }
                }
                break;
        }
    }

    /**
     * 绑定获取播放事件监听，用于处理各种事件
     */
    private void attachEventListener() {
        mediaPlayer.setEventListener(e -> onPlayerEvent(e));
    }

    /**
     * Requests series details with the account's URL and encoded credentials as query parameters.
     * The URL is also kept in this.url, and handler carries the outcome back to the main thread.
     */
    public final void loadSeriesInfo() {
        String url = MyApp.account.Url + "/player_api.php?username=" + Uri.encode(MyApp.account.username) + "&password=" +
                Uri.encode(MyApp.account.password) + "&action=get_series_info&series_id=" + vodId;
        this.url = url;
        HttpUtil.getInstance().asyncGet(url, new HttpUtil.HttpCallback<String>() {
            @Override
            public void onSuccess(String o) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // Gson fills the info part. The episode list is rebuilt by hand because the reply
                // groups episodes by season.
                series_info_xc_bean series_info_xc_bean = gson.fromJson(o, com.melneza.nbplayer.bean.series_info_xc_bean.class);
                List<DataFilmLink> list = new ArrayList<>();
                // series 由于api接口返回的数据只有将季分开的集，因此这里插入数据。
                try {
                    JSONObject jsonObject = new JSONObject(o);
                    JSONObject episodes = jsonObject.getJSONObject("episodes");
                    series_info_xc_bean.seriesBeanList = new ArrayList<>();
                    // Seasons are read under the keys "1", "2" and so on until the first missing
                    // key. Seasons 1, 2 and 4 would stop after 2, so season 4 is skipped.
                    int i = 1;
                    while (episodes.optJSONArray(i + "") != null) {
                        JSONArray jsonArray = episodes.getJSONArray(i + "");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            com.melneza.nbplayer.bean.series_info_xc_bean._$Bean series_bean = new series_info_xc_bean._$Bean();
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(j);
                            series_bean.id = jsonObject1.getString("id");
                            series_bean.episodeNum = jsonObject1.getInt("episode_num");
                            series_bean.title = jsonObject1.getString("title");
                            series_bean.containerExtension = jsonObject1.getString("container_extension");
                            series_bean.customSid = jsonObject1.getString("custom_sid");
                            series_bean.added = jsonObject1.getString("added");
                            series_bean.season = jsonObject1.getInt("season");
                            series_bean.directSource = jsonObject1.getString("direct_source");
                            series_info_xc_bean.seriesBeanList.add(series_bean);
                        }
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                vodData = series_info_xc_bean;
                // Background image: the first backdrop path if there is one, else coverBig, else
                // an empty string.
                filmDetail = new DataFilmDetail(
                        series_info_xc_bean.info.name, // name
                        TextUtils.isEmpty(series_info_xc_bean.info.cover) ? "" : series_info_xc_bean.info.cover, // logo
                        series_info_xc_bean.info.backdropPath == null || series_info_xc_bean.info.backdropPath.isEmpty() ? TextUtils.isEmpty(series_info_xc_bean.info.coverBig) ? "" : series_info_xc_bean.info.coverBig : series_info_xc_bean.info.backdropPath.get(0), // background
                        series_info_xc_bean.info.cast, // actors
                        series_info_xc_bean.info.genre, // type
                        "", // area
                        series_info_xc_bean.info.plot, // info
                        "",
                        VodInfoActivity.this.url,
                        series_info_xc_bean.info.releaseDate, // year
                        vodId, // mid
                        "1", // cid
                        0,
                        series_info_xc_bean.info.director, // director
                        series_info_xc_bean.info.duration // length
                );
                // Defaults to a single movie-like entry; it is switched to series only when
                // episodes were found.
                filmDetail.setVod_multiple(0);
                filmDetail.setMovieFlag(1);
                // A null list shows the no-data dialog once and never sends infoLoadedMessage, so
                // nothing more loads.
                if (series_info_xc_bean.seriesBeanList == null) {
                    if (noDataDialog == null) {
                        handler.post(() -> showNoDataDialog());
                    }
                } else {
                    int count = series_info_xc_bean.seriesBeanList.size();
                    // Labels run 1..N across all seasons in reply order: with 10 episodes in
                    // season 1, the first of season 2 is labelled "11". Each link is the episode
                    // id followed by its container extension.
                    if (count > 0) {
                        for (int index = 0; index < count; index++) {
                            com.melneza.nbplayer.bean.series_info_xc_bean._$Bean xcBean = series_info_xc_bean.seriesBeanList.get(index);
                            list.add(new DataFilmLink(String.valueOf(index + 1), xcBean.id + xcBean.containerExtension, xcBean.id + xcBean.containerExtension));
                        }
                        filmDetail.setDataFilmLinkList(list);
                        filmDetail.setVod_multiple(1);
                        filmDetail.setMovieFlag(0);
                    }
                    // Also sent for an empty, non-null list, in which case the title is shown as
                    // one movie entry.
                    handler.sendEmptyMessage(infoLoadedMessage);
                }
            }

            @Override
            public void onFailure2(Request request, Exception e) {
                // Message 6 shows the retry dialog, as a failed load from our server does.
                handler.sendEmptyMessage(6);
            }

            // Posted to handler. Confirming closes the dialog and the activity.
            private void showNoDataDialog() {
                noDataDialog = new MessageDialog(VodInfoActivity.this.context)
                        .setTitleText(getString(R.string.no_data))
                        .setMessage(getString(R.string.series_no_data) + "\n" + getString(R.string.please_choose_another_series))
                        .setPositive(getString(R.string.confirm), dialog -> finishOnConfirm(dialog));
                noDataDialog.show();
            }

            private void finishOnConfirm(MessageDialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Empty list when there is no player or the decoder preference is 1. Tracks with id -1 are
     * left out, so positions here differ from the player's raw list.
     */
    public final ArrayList<DataAudio> getAudioTracks() {
        if (mediaPlayer != null) {
            if (SpUtil.getInt2("Vms5RVgwUkZRMDlFUlE",0) != 1) {
                ArrayList<DataAudio> list = new ArrayList<>();
                for (int index = 0; index < mediaPlayer.getAudioTracksCount(); index++) {
                    final DataAudio audio = new DataAudio(
                            mediaPlayer.getAudioTracks()[index].name,
                            mediaPlayer.getAudioTracks()[index].id
                    );

                    if (mediaPlayer.getAudioTracks()[index].id != -1) {
                        list.add(audio);
                    }
                }
                return list;
            }
            return new ArrayList<>();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Unlike the audio list, every subtitle entry is kept, including those with id -1.
     */
    public final ArrayList<DataSubtitle> getSubtitleTracks() {
        if (mediaPlayer != null) {
            if (SpUtil.getInt2("Vms5RVgwUkZRMDlFUlE",0) != 1) {
                ArrayList<DataSubtitle> list = new ArrayList<>();
                for (int index = 0; index < mediaPlayer.getSpuTracksCount(); index++) {
                    list.add(new DataSubtitle(mediaPlayer.getSpuTracks()[index].name, mediaPlayer.getSpuTracks()[index].id));
                }
                return list;
            }
            return new ArrayList<>();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns without playing when the activity is finishing or there are no episodes. Otherwise
     * prepareMedia runs on the thread pool.
     */
    public final void startPlayback() {
        if (isFinishing()) {
            return;
        }
        if (episodeCount == 0) {
            Toast.makeText(this, R.string.no_film_list, Toast.LENGTH_SHORT).show();
            return;
        }
        ThreadPoolUtil.getInstance().execute(this::prepareMedia);
    }

    /**
     * Single-tap entry point from the gesture layout.
     */
    public void toggleControls() {
        toggleControlsVisibility();
    }

    /**
     * Display names are shortened. "Track 1 - English (Stereo)" contains "(" and becomes "Track
     * 1"; "Track 2 - [Japanese]" becomes "Japanese"; other names stay as they are.
     */
    public final String[] getAudioTrackNames() {
        String[] list;
        if (playerMode != 1) {
            List<DataAudio> dataAudioList = getAudioTracks();
            list = new String[dataAudioList.size()];
            if (!dataAudioList.isEmpty()) {
                for (int index = 0; index < list.length; index++) {
                    String value = dataAudioList.get(index).getName();
                    if (value.contains("(")) {
                        list[index] = value.split("-")[0].trim();
                    } else if (value.contains("[")) {
                        list[index] = value.substring(value.indexOf("[") + 1, value.indexOf("]")).trim();
                    } else {
                        list[index] = value;
                    }
                }
            } else {
                // No tracks yields one "Default" entry, so the spinner and dialogs always have an
                // item.
                list = new String[]{"Default"};
            }
        } else {
            // In mode 1 an empty name is returned, and setupSpinners turns it into "Default".
            list = new String[]{""};
        }
        return list;
    }

    /**
     * position indexes getAudioTracks' filtered list. Choosing the current index does nothing.
     */
    public final void applyAudioTrack(int position) {
        if (audioTrackIndex != position) {
            if (playerMode != 1) {
                if (mediaPlayer != null) {
                    mediaPlayer.setAudioTrack(getAudioTracks().get(position).getAudio());
                }
            }
            audioTrackIndex = position;
        }
    }

    /**
     * Same shortening rules as getAudioTrackNames, applied to the full subtitle list.
     */
    public final String[] getSubtitleNames() {
        String[] list;
        if (playerMode != 1) {
            List<DataSubtitle> dataAudioList = getSubtitleTracks();
            list = new String[dataAudioList.size()];
            if (!dataAudioList.isEmpty()) {
                for (int index = 0; index < list.length; index++) {
                    String value = dataAudioList.get(index).getName();
                    if (value.contains("(")) {
                        list[index] = value.split("-")[0].trim();
                    } else if (value.contains("[")) {
                        list[index] = value.substring(value.indexOf("[") + 1, value.indexOf("]")).trim();
                    } else {
                        list[index] = value;
                    }
                }
            } else {
                list = new String[]{"Default"};
            }
        } else {
            list = new String[]{""};
        }
        return list;
    }

    /**
     * Sizes the arrow in pt units through AutoSizeUtils, the same size as the overlay back arrow.
     */
    public final void setupBackButton() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.arror);
        if (drawable != null) {
            drawable.setBounds(0, 0, AutoSizeUtils.pt2px(this, 20.1F), AutoSizeUtils.pt2px(this, 35.8F));
            mainBinding.vodInfoBtnBack.setCompoundDrawables(drawable, null, null, null);
        }
        mainBinding.vodInfoBtnBack.setOnClickListener(view -> onBackClick(view));
    }

    public final void loadIntentDataAsync() {
        ThreadPoolUtil.getInstance().execute(this::loadIntentData);
    }

    /**
     * Negative drawable padding pulls each label over its icon. The three buttons use different
     * pull amounts (16, 10 and 12.7 pt).
     */
    public final void setupActionIcons() {
        Drawable screenDrawable = ContextCompat.getDrawable(this, R.drawable.ic_vod_info_full_screen);
        Drawable languageDrawable = ContextCompat.getDrawable(this, R.drawable.ic_vod_info_language);
        Drawable hideDrawable = ContextCompat.getDrawable(this, R.drawable.ic_vod_info_upload);
        int size = AutoSizeUtils.pt2px(this, 58.7F);
        if (screenDrawable != null) {
            screenDrawable.setBounds(0, 0, size, size);
            infoBinding.vodInfoBtnFullScreen.setCompoundDrawables(screenDrawable, null, null, null);
            infoBinding.vodInfoBtnFullScreen.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 16.0F));
        }

        if (languageDrawable != null) {
            languageDrawable.setBounds(0, 0, size, size);
            infoBinding.vodInfoBtnLanguage.setCompoundDrawables(languageDrawable, null, null, null);
            infoBinding.vodInfoBtnLanguage.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 10.0F));
        }

        if (hideDrawable != null) {
            hideDrawable.setBounds(0, 0, size, size);
            infoBinding.vodInfoBtnIntroduce.setCompoundDrawables(hideDrawable, null, null, null);
            infoBinding.vodInfoBtnIntroduce.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 12.7F));
        }
    }

    /**
     * Bound to the main looper, so posts and messages from thread-pool tasks run on the UI thread
     * through onHandlerMessage.
     */
    public final void createHandler() {
        handler = new Handler(Looper.getMainLooper(), this::onHandlerMessage);
    }

    /**
     * Finds the page and slot of the current episode. Index 4 gives page 0, slot 5. Index 19 gives
     * currentIndex 20: remainder 0 moves back one page, so page 1 shows 11..20 with slot 10
     * marked.
     */
    public final void updateEpisodeGrid() {
        int currentIndex = episodeIndex + 1;
        int initValue = 0;
        int add = 0;
        if (currentIndex > 0) {
            initValue = currentIndex % 10;
            add = currentIndex / 10;
            if (initValue == 0) {
                if (add > 0) {
                    add = add - 1;
                }
                initValue = 10;
            }
        }
        for (int i = 0; i < episodeViews.size(); i++) {
            int pos = i + 1;
            if (pos == initValue) {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_vod_info_full_screen);
                if (drawable != null) {
                    int size = AutoSizeUtils.pt2px(this, 58.7F);
                    drawable.setBounds(0, 0, size, size);
                    episodeViews.get(i).setSpectrumVisible(true);
                }
            } else {
                episodeViews.get(i).setSpectrumVisible(false);
            }

            // Slot labels are page*10+pos; labels above episodeCount are blanked and hidden.
            final int position = (add) * 10 + pos;
            if (position <= episodeCount) {
                episodeViews.get(i).setVisibility(View.VISIBLE);
                episodeViews.get(i).setEpisodeText(String.valueOf(position));
            } else {
                episodeViews.get(i).setEpisodeText(" ");
                episodeViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the page captions, ten episodes per page. With 23 episodes they are "1-10", "11-20",
     * "21-23"; with 21 the last is just "21"; with 20 the remainder becomes 10 and the last is
     * "11-20".
     */
    public final void setupEpisodeList() {
        final List<String> list = new ArrayList<>();
        int spacing = AutoSizeUtils.pt2px(this, 16.7F);
        LinearLayoutManager manger = new LinearLayoutManager(this);
        manger.setOrientation(RecyclerView.HORIZONTAL);
        mainBinding.vodInfoRecyclerPart.setLayoutManager(manger);
        // Spacing goes to the right of every caption except the last. The list is read at layout
        // time, after it has been filled below.
        mainBinding.vodInfoRecyclerPart.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) != list.size() - 1) {
                    outRect.right = spacing;
                }
            }
        });
        if (episodeCount > 10) {
            int pageCount = episodeCount / 10;
            int remainder = episodeCount % 10;
            if (remainder > 0) {
                pageCount++;
            } else {
                remainder = 10;
            }
            for (int i = 1; i <= pageCount; i++) {
                String text;
                if (i != pageCount) {
                    int num1 = i * 10;
                    int num2 = (num1) - (10 - 1);
                    text = num2 + "-" + num1;
                } else {
                    int num1 = (i * 10) - (10 - 1);
                    int num2 = ((i - 1) * 10) + remainder;
                    if (num1 == num2) {
                        text = num1 + "";
                    } else {
                        text = num1 + "-" + num2;
                    }
                }
                list.add(text);
            }
        } else {
            if (episodeCount == 1) {
                list.add("1");
            } else {
                list.add("1-" + episodeCount);
            }
        }
        // Choosing a caption refills the ten tiles for that page through updateEpisodeButtons.
        PartAdapter partAdapter = new PartAdapter(VodInfoActivity.this, list, (view, position) -> updateEpisodeButtons(view, position));
        mainBinding.vodInfoRecyclerPart.setAdapter(partAdapter);
    }

    /**
     * Only a different choice is stored. The current position is kept in lastPlayPosition, and the
     * same URL is rebuilt into a new Media and played from the start, as in prepareMedia.
     */
    public final void changeDecoder(int position) {
        if (SpUtil.getInt2("Vms5RVgwUkZRMDlFUlE",0) != position) {
            SpUtil.putInt("Vms5RVgwUkZRMDlFUlE",position);
            lastPlayPosition = (int) currentPosition;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                Uri uri = Uri.parse(VodPlayback.getPlayUrl());
                Media media = new Media(libVlc, uri);
                mediaPlayer.setMedia(media);
                if (mediaPlayer.getMedia() != null) {
                    mediaPlayer.getMedia().setHWDecoderEnabled(true, true);
                }
                media.release();

                mediaPlayer.play();
            }
        }
    }

    /**
     * Touch dragging previews the target while seeking is set. Releasing clears the flag and
     * commits through hideSeekMessage after 200 ms.
     */
    public final void setupSeekBar() {
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                handler.removeMessages(hideControlsMessage);
                if (seeking && duration > 0) {
                    // Progress is on the 0 to 1000 scale: at 500 of a 600000 ms length the target
                    // is 300000 ms.
                    seekTarget = duration * progress / 1000L;
                    currentPosition = seekTarget;
                    postProgressUpdate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                handler.sendEmptyMessageDelayed(hideSeekMessage, 200);
            }
        };

        // Starts at max 0 until updateProgressUi knows the length. The key listener adds D-pad
        // seeking.
        playerBinding.seekBar.setMax(0);
        playerBinding.seekBar.setOnSeekBarChangeListener(seekBarListener);
        playerBinding.seekBar.setOnKeyListener(seekKeyListener);
    }

    /**
     * Locally: visible controls on a paused player stay up, with no pending hide and no flip of
     * the flag; on a playing player they hide; hidden controls are shown. While casting, the menu
     * container is also shown or hidden.
     */
    public final void toggleControlsVisibility() {
        if (!MyApp.isProjecting) {
            if (controlsVisible) {
                if (!mediaPlayer.isPlaying()) {
                    handler.removeMessages(hideControlsMessage);
                    return;
                } else {
                    handler.sendEmptyMessage(hideControlsMessage);
                }
            } else {
                handler.removeMessages(hideControlsMessage);
                handler.sendEmptyMessage(showControlsMessage);
            }
        } else {
            if (controlsVisible) {
                handler.removeMessages(hideControlsMessage);
                handler.sendEmptyMessage(showControlsMessage);
                playerBinding.playerIncludePlayMenu.container.setVisibility(View.VISIBLE);
            } else {
                handler.sendEmptyMessage(hideControlsMessage);
                playerBinding.playerIncludePlayMenu.container.setVisibility(View.INVISIBLE);
            }
        }
        // The message handlers also write controlsVisible when they run, so the flag ends with
        // whichever runs last.
        controlsVisible = !controlsVisible;
    }

    /**
     * A list with fewer than two entries disables its spinner and gives it the disabled
     * background. A single empty name is shown as "Default".
     */
    public final void setupSpinners(String[] audioList, String[] subtitleList) {
        if (audioList.length < 2) {
            if (audioList.length == 1 && TextUtils.isEmpty(audioList[0])) {
                audioList = new String[]{"Default"};
            }
            playerBinding.playerIncludePlayMenu.spinnerAudioTrack.setEnabled(false);
            playerBinding.playerIncludePlayMenu.spinnerAudioTrack.setBackgroundResource(R.drawable.selector_player_spinner_unable);
        } else {
            playerBinding.playerIncludePlayMenu.spinnerAudioTrack.setEnabled(true);
            playerBinding.playerIncludePlayMenu.spinnerAudioTrack.setBackgroundResource(R.drawable.selector_player_spinner);
        }

        if (subtitleList.length < 2) {
            if (subtitleList.length == 1 && TextUtils.isEmpty(subtitleList[0])) {
                subtitleList = new String[]{"Default"};
            }
            playerBinding.playerIncludePlayMenu.spinnerSubtitle.setEnabled(false);
            playerBinding.playerIncludePlayMenu.spinnerSubtitle.setBackgroundResource(R.drawable.selector_player_spinner_unable);
        } else {
            playerBinding.playerIncludePlayMenu.spinnerSubtitle.setEnabled(true);
            playerBinding.playerIncludePlayMenu.spinnerSubtitle.setBackgroundResource(R.drawable.selector_player_spinner);
        }

        // Set before the adapters and selections change, so the selection reported during layout
        // is swallowed instead of switching zoom, codec or tracks.
        suppressZoomEvent = true;
        suppressAudioEvent = true;
        suppressSubtitleEvent = true;
        suppressCodecEvent = true;
        String[] list = getResources().getStringArray(R.array.player_resolution);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner, list);
        playerBinding.playerIncludePlayMenu.spinnerResolution.setAdapter(adapter);
        playerBinding.playerIncludePlayMenu.spinnerResolution.setSelection(zoomMode);
        playerBinding.playerIncludePlayMenu.spinnerResolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // While casting, a choice is sent to the receiver as a control push; otherwise it
                // is applied to the local player. The codec, audio and subtitle spinners below do
                // the same.
                if (!suppressZoomEvent) {
                    if (MyApp.isProjecting) {
                        Map<String,String> map = new HashMap<>();
                        map.put("switchZoomMode", String.valueOf(position));
                        AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(map));
                    } else {
                        applyZoomMode(position);
                    }
                }
                suppressZoomEvent = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        list = getResources().getStringArray(R.array.player_video_codec);
        adapter = new ArrayAdapter<>(this, R.layout.item_spinner, list);
        // The old listener is removed before the adapter changes, so rebuilding does not trigger
        // it.
        playerBinding.playerIncludePlayMenu.spinnerVideoCodec.setOnItemSelectedListener(null);
        playerBinding.playerIncludePlayMenu.spinnerVideoCodec.setAdapter(adapter);
        playerBinding.playerIncludePlayMenu.spinnerVideoCodec.setSelection(decoderIndex);
        playerBinding.playerIncludePlayMenu.spinnerVideoCodec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!suppressCodecEvent) {
                    if (MyApp.isProjecting) {
                        Map<String,String> map = new HashMap<>();
                        map.put("switchDecoding", String.valueOf(position));
                        AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(map));
                    } else {
                        changeDecoder(position);
                    }
                }
                suppressCodecEvent = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        adapter = new ArrayAdapter<>(this, R.layout.item_spinner, audioList);
        playerBinding.playerIncludePlayMenu.spinnerAudioTrack.setAdapter(adapter);
        // The stored index is applied only when it exists in the new list.
        if (audioList.length > audioTrackIndex) {
            playerBinding.playerIncludePlayMenu.spinnerAudioTrack.setSelection(audioTrackIndex);
        }
        playerBinding.playerIncludePlayMenu.spinnerAudioTrack.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!suppressAudioEvent) {
                    if (MyApp.isProjecting) {
                        Map<String,String> map = new HashMap<>();
                        map.put("switchAudioTrack", String.valueOf(position));
                        AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(map));
                    } else {
                        applyAudioTrack(position);
                    }
                }
                suppressAudioEvent = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        adapter = new ArrayAdapter<>(this, R.layout.item_spinner, subtitleList);
        playerBinding.playerIncludePlayMenu.spinnerSubtitle.setAdapter(adapter);
        // The subtitle index is checked against the new list the same way.
        if (subtitleList.length > subtitleIndex) {
            playerBinding.playerIncludePlayMenu.spinnerSubtitle.setSelection(subtitleIndex);
        }
        playerBinding.playerIncludePlayMenu.spinnerSubtitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!suppressSubtitleEvent) {
                    if (MyApp.isProjecting) {
                        Map<String,String> map = new HashMap<>();
                        map.put("switchSubtitle", String.valueOf(position));
                        AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(map));
                    } else {
                        selectSubtitleTrack(position);
                    }
                }
                suppressSubtitleEvent = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * setupMediaEventsAsync attaches the player listener on the thread pool, so mediaPlayer must
     * already exist.
     */
    public final void setupPlayerViews() {
        setupMediaEventsAsync();
        setupGestureListeners();
    }

    /**
     * 初始化view，设置按钮点击监听等
     */
    public final void initViews() {
        // Both bindings must exist before anything below touches the details panel or the overlay.
        infoBinding = VodInfoBinding.bind(mainBinding.vodInfoIncludeDetails.inflate());
        playerBinding = PlayerSecondaryBinding.bind(mainBinding.vodInfoIncludePlayerController.inflate());
        AndroidUtils.followLabels(playerBinding.getRoot());
        setupTopBar();
        setupActionIcons();
        infoBinding.vodInfoBtnFavorite.setOnClickListener(view -> onFavoriteClick(view));
        infoBinding.vodInfoBtnFullScreen.setOnClickListener(view -> onFullScreenToggleClick(view));
        infoBinding.vodInfoBtnLanguage.setOnClickListener(view -> onTrackChooserClick(view));
        mainBinding.vodInfoPlayer.setOnClickListener(view -> onEnterFullScreenClick(view));
        infoBinding.vodInfoBtnIntroduce.setOnClickListener(view -> onIntroToggleClick(view));
        // The player is created before setupSeekBar and setupPlayerViews, which rely on
        // mediaPlayer being set.
        initLibVlc();
        setupSeekBar();

        playerBinding.playerIbCastStatus.setOnClickListener(view -> onPushClick(view));
        playerBinding.playerIbMenu.setOnClickListener(view -> onSettingsToggleClick(view));
        playerBinding.playerIbPlayStatus.setVisibility(View.VISIBLE);
        playerBinding.playerIbPlayStatus.setOnClickListener(view -> onPlayPauseClick(view));
        setupEpisodeArrow();
        playerBinding.playerIbPlayPrevious.setOnClickListener(view -> onPreviousEpisodeClick(view));
        playerBinding.playerIbPlayNext.setOnClickListener(view -> onNextEpisodeClick(view));
        if (AppBuildInfo.adShown) {
            playerBinding.playerIbCastStatus.setVisibility(View.GONE);
            playerBinding.playerBtnBack.setVisibility(View.GONE);
            playerBinding.playerIbMenu.setVisibility(View.GONE);
        }
        mainBinding.vodInfoPlayer.requestFocus();
        // Side margins of the control bar are 104 pt plus MyApp.counter, the same extra value
        // added to the full-screen width.
        ViewGroup.MarginLayoutParams paramsControl = (ViewGroup.MarginLayoutParams) playerBinding.playerViewControl.getLayoutParams();
        paramsControl.leftMargin = AutoSizeUtils.pt2px(MyApp.getInstance(), 104 + MyApp.counter);
        paramsControl.rightMargin = AutoSizeUtils.pt2px(MyApp.getInstance(), 104 + MyApp.counter);
        AdManager.getInstance(context).showIconAd(playerBinding.playerFlIconAd);
        AdManager.getInstance(context).showBannerAd(playerBinding.playerFlPauseAd);

        if (AppBuildInfo.adShown) {
            playerBinding.playerViewControl.getLayoutParams().height = AutoSizeUtils.pt2px(this, 145);
            playerBinding.llMenu.setVisibility(View.VISIBLE);
            playerBinding.llOk.setVisibility(View.VISIBLE);
            playerBinding.llSwitch.setVisibility(View.VISIBLE);
        }
        setupPlayerViews();
        if (AppBuildInfo.adShown) {
            playerBinding.screenLock.setVisibility(View.GONE);
        }
        playerBinding.screenLock.setOnClickListener(view -> onLockClick(view));
        // The global seek bar only shows progress; it takes no input.
        mainBinding.globalSeekBar.setEnabled(false);
    }

    /**
     * With adShown the small-player back button is hidden and the four action buttons get another
     * background; otherwise the back button is set up.
     */
    public final void setupTopBar() {
        if (AppBuildInfo.adShown) {
            mainBinding.vodInfoBtnBack.setVisibility(View.GONE);
            infoBinding.vodInfoBtnFullScreen.setBackgroundResource(R.drawable.select_white35_corners10_orange);
            infoBinding.vodInfoBtnLanguage.setBackgroundResource(R.drawable.select_white35_corners10_orange);
            infoBinding.vodInfoBtnFavorite.setBackgroundResource(R.drawable.select_white35_corners10_orange);
            infoBinding.vodInfoBtnIntroduce.setBackgroundResource(R.drawable.select_white35_corners10_orange);
        } else {
            setupBackButton();
        }
    }

    /**
     * Caching values are in milliseconds, 10 s each for file, live and network sources. The player
     * draws into mainBinding.vodInfoPlayer with subtitles enabled and no TextureView.
     */
    public final void initLibVlc() {
        ArrayList<String> options = new ArrayList<>();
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
        // Decoder modules are tried in this order: MediaCodec first, then iomx, then any other.
        options.add("--codec=mediacodec,iomx,all");
        options.add("--vout=android_display");
        libVlc = new LibVLC(this, options);
        mediaPlayer = new MediaPlayer(libVlc);
        mediaPlayer.attachViews(mainBinding.vodInfoPlayer, null, true, false);
    }

    /**
     * The overlay arrow toggles full screen, like the details full-screen button.
     */
    public final void setupEpisodeArrow() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.arror);
        if (drawable != null) {
            drawable.setBounds(0, 0, AutoSizeUtils.pt2px(this, 20.1F), AutoSizeUtils.pt2px(this, 35.8F));
            // 设置图片
            playerBinding.playerBtnBack.setCompoundDrawables(drawable, null, null, null);
        }
        playerBinding.playerBtnBack.setOnClickListener(view -> onArrowClick(view));
    }

    /**
     * Switches the player view between full screen and the framed small size, and moves the
     * overlays and loading views to match.
     */
    public final void updateLayoutMode() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mainBinding.vodInfoPlayer.getLayoutParams();
        if (fullScreen) {
            // 防止横屏时scrollContent的位置不在顶部
            mainBinding.vodInfoScrollContent.scrollTo(0, 0);
            // Entering full screen is another point where the resume record is offered.
            showResumeDialog();
            // While casting, entering full screen only pushes the video again and returns before
            // any layout change.
            if (MyApp.isProjecting) {
                AndroidUtils.sendPushNotification("pushVideo", VodPlayback.getPlayUrl(), VodPlayback.getTitleWithEpisode(), filmDetail.getImg(), filmDetail.getBackgroudImg(), (int) currentPosition);
                return;
            } else {
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
                layoutParams.leftMargin = 0;
                mainBinding.vodInfoPlayer.setPadding(0, 0, 0, 0);
                mainBinding.vodInfoPlayer.setAnimation(AnimationUtils.loadAnimation(this.context, R.anim.activity_go_enter));
                // The stored zoom mode, default 2, is applied to the surface.
                applyZoomMode(SpUtil.getInt2("Vms5RVgxcFBUMDA",2));
                playerBinding.getRoot().setVisibility(View.VISIBLE);
                mainBinding.vodInfoPlayerLoading.setVisibility(View.GONE);
                mainBinding.vodInfoTvNetSpeed.setVisibility(View.GONE);
                mainBinding.vodInfoBtnBack.setVisibility(View.GONE);
                mainBinding.vodInfoViewBlackBg.setVisibility(View.VISIBLE);
                mainBinding.vodInfoScrollContent.setPadding(0, 0, 0, 0);
                // The full-screen width adds MyApp.counter to the real screen width, and the
                // scroll padding below is cleared to match.
                layoutParams.height = AndroidUtils.getScreenRealHeight(this);
                layoutParams.width = AndroidUtils.getScreenRealWidth(this) + MyApp.counter;
                mainBinding.vodInfoPlayer.setBackground(null);
                // Controls hide 10 s after entering full screen if the video is playing.
                handler.sendEmptyMessageDelayed(hideControlsMessage, 10000);
                if (MyApp.initialized && fullScreen) {
                    mainBinding.globalSeekBar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Windowed mode uses fixed pt margins and a 536 by 327.3 pt frame with 8 pt padding,
            // and scales the video to best fit.
            layoutParams.topMargin = AutoSizeUtils.pt2px(this, 30.7F);
            layoutParams.bottomMargin = AutoSizeUtils.pt2px(this, 41.3F);
            layoutParams.leftMargin = AutoSizeUtils.pt2px(this, 36.0F);
            layoutParams.height = AutoSizeUtils.pt2px(this, 327.3F);
            layoutParams.width = AutoSizeUtils.pt2px(this, 536.0F);
            int size = AutoSizeUtils.pt2px(this, 8.0F);
            mainBinding.vodInfoPlayer.setPadding(size, size, size, size);
            mainBinding.vodInfoPlayer.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_player_bg));
            if (mediaPlayer != null) {
                mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT);
            }
            playerBinding.getRoot().setVisibility(View.GONE);
            // A load still buffering shows its spinner over the small player, except while
            // casting.
            if (buffering) {
                if (!MyApp.isProjecting) {
                    mainBinding.vodInfoPlayerLoading.setVisibility(View.VISIBLE);
                    mainBinding.vodInfoTvNetSpeed.setVisibility(View.VISIBLE);
                }
            }
            mainBinding.vodInfoIvCastStatus.setVisibility(MyApp.isProjecting ? View.VISIBLE:View.GONE);
            if (!AppBuildInfo.adShown) {
                mainBinding.vodInfoBtnBack.setVisibility(View.VISIBLE);
            }
            mainBinding.vodInfoViewBlackBg.setVisibility(View.GONE);
            mainBinding.vodInfoScrollContent.setPadding(MyApp.counter, 0, 0, 0);
            mainBinding.globalSeekBar.setVisibility(View.GONE);
        }
        // The layout params are applied once at the end for both branches; the casting return
        // above skips this.
        mainBinding.vodInfoPlayer.setLayoutParams(layoutParams);
    }

    /**
     * Runs loadRecommendations on the thread pool.
     */
    public final void postProgressUpdateAsync() {
        ThreadPoolUtil.getInstance().execute(this::loadRecommendations);
    }

    /**
     * position indexes getSubtitleTracks' full list. Choosing the current index does nothing.
     */
    public final void selectSubtitleTrack(int position) {
        if (this.subtitleIndex != position) {
            if (playerMode != 1) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSpuTrack(getSubtitleTracks().get(position).getSubtitle());
                }
            }
            subtitleIndex = position;
        }
    }

    /**
     * Wires the touch handling: full-screen touches on the scroll content are consumed, the player
     * shows its controls, and the overlay's gesture layout drives volume, brightness, seeking and
     * play or pause.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupGestureListeners() {
        mainBinding.vodInfoScrollContent.setOnTouchListener((view, motionEvent) -> onSurfaceTouch(view, motionEvent));
        // Returns false so the click listener still receives the tap that enters full screen.
        mainBinding.vodInfoPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (fullScreen) {
                    handler.removeMessages(hideControlsMessage);
                    handler.sendEmptyMessage(showControlsMessage);
                }
                return false;
            }
        });
        playerBinding.getRoot().setVideoGestureListener(new GestureConstraintLayout.VideoGestureListener() {
            @Override
            public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (MyApp.initialized) {
                    return;
                }
                int height = playerBinding.getRoot().getHeight() / maxVolume;
                int value = (int) ((e1.getY() - e2.getY()) / height + startVolume);
                int p = (int) ((float) value / maxVolume * 100.0f);
                if (p > 100) {
                    p = 100;
                } else {
                    p = Math.max(p, 0);
                }
                int cur = Math.round(maxVolume * p / 100F);
                if (cur != volume) {
                    volume = cur;
                    setVolumeAsync(p);
                }
            }

            @Override
            public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (MyApp.initialized) {
                    return;
                }
                float b = (e1.getY() - e2.getY()) / (float) playerBinding.getRoot().getHeight() + brightness;
                if (b < 0) {
                    b = 0;
                } else if (b > 1) {
                    b = 1;
                }
                windowParams.screenBrightness = b;
                window.setAttributes(windowParams);
                playerBinding.playerRlShowChange.setProgress((int) (b * 100));
                playerBinding.playerRlShowChange.setImageResource(R.drawable.ic_brightness);
                playerBinding.playerRlShowChange.show(true);
            }

            @Override
            public void onSingleTap(MotionEvent motionEvent) {
                if (playerBinding.playerIncludePlayMenu.container.getVisibility() == View.VISIBLE) {
                    playerBinding.playerIncludePlayMenu.container.setVisibility(View.GONE);
                } else {
                    toggleControls();
                }
            }

            @Override
            public void onProgressGestureEnd(MotionEvent motionEvent) {
                if (MyApp.initialized) {
                    return;
                }
                seekTarget = (long) (seekPercent / 100.0f * duration);
                handler.sendEmptyMessageDelayed(hideSeekMessage, 200);
            }

            @Override
            public void onProgressGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (MyApp.initialized) {
                    return;
                }
                float width = e2.getX() - e1.getX();
                if (width > 0) {
                    playerBinding.playerRlShowChange.setImageResource(R.drawable.ic_forward);
                    seekPercent = (int) (startProgress + ((width / playerBinding.getRoot().getWidth()) * 100));
                    if (seekPercent > 100) {
                        seekPercent = 100;
                    }
                } else {
                    playerBinding.playerRlShowChange.setImageResource(R.drawable.ic_backward);
                    seekPercent = (int) (startProgress + ((width / playerBinding.getRoot().getWidth()) * 100));
                    if (seekPercent < 0) {
                        seekPercent = 0;
                    }
                }
                playerBinding.playerRlShowChange.setProgress(seekPercent);
                playerBinding.playerRlShowChange.show(true);
            }

            @Override
            public void onDoubleTap(MotionEvent e) {
                if (MyApp.initialized) {
                    return;
                }
                if (!MyApp.isProjecting) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        handler.removeMessages(hideControlsMessage);
                        handler.sendEmptyMessage(showControlsMessage);
                        playerBinding.playerIbPlayStatus.setBackgroundResource(R.drawable.ic_play);
                        playerBinding.playerFlPauseAd.setVisibility(View.VISIBLE);
                        resumeOnPlay = false;
                    } else {
                        if (playerMode != 1) {
                            mediaPlayer.play();
                        }
                        resumeOnPlay = true;
                        playerBinding.playerIbPlayStatus.setBackgroundResource(R.drawable.ic_pause);
                        playerBinding.playerFlPauseAd.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onDown(MotionEvent e) {
                if (MyApp.initialized) {
                    return;
                }
                startProgress = (int) ((float) currentPosition / duration * 100.0f);
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                brightness = windowParams.screenBrightness;
                if (brightness == -1) {
                    brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
                }
                playerBinding.playerIncludePlayMenu.container.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置媒体载入、继续、暂停监听
     */
    public final void setupMediaEventsAsync() {
        ThreadPoolUtil.getInstance().execute(() -> attachEventListener());
    }

    /**
     * 通过获取到详情信息，刷新界面标题，图片等
     */
    public final void bindFilmDetail() {
        mainBinding.vodInfoTvIntroduceContent.setText(filmDetail.getInfo()); // 刷新影片简介
        // Brings the layout in line with fullScreen before the details appear.
        updateLayoutMode();
        // Recommendations load only on API 29 or higher; older devices hide the section label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            postProgressUpdateAsync();
        } else {
            mainBinding.vodInfoTvRecommend.setVisibility(View.GONE);
        }
        // 刷新右侧视频详细信息
        infoBinding.vodInfoTvName.setText(filmDetail.getName());
        infoBinding.vodInfoTvStarring.setText(filmDetail.getAct());
        infoBinding.vodInfoTvDirector.setText(filmDetail.getDirector());
        infoBinding.vodInfoTvType.setText(filmDetail.getType());
        infoBinding.vodInfoTvRegion.setText(filmDetail.getArea());
        infoBinding.vodInfoTvReleaseDate.setText(filmDetail.getYear());
        infoBinding.vodInfoTvLength.setText(filmDetail.getDuration());

        // 加载海报图片
        if (!isFinishing()) {
            // Poster with rounded corners in the overlay, with a default image on load or error.
            Glide.with(this.context)
                    .load(filmDetail.getImg())
                    .placeholder(R.drawable.def_vod_img)
                    .error(R.drawable.def_vod_img)
                    .transform(new RoundedCorners(AutoSizeUtils.pt2px(this.context, 26.7F)))
                    .into(playerBinding.playerIvBackground);
        }

        // 判断是否有background图片
        if (!TextUtils.isEmpty(filmDetail.getBackgroudImg()) && !isFinishing()) {
            ImageView background = findViewById(R.id.background);
            RequestBuilder<Drawable> request = Glide.with(this.context)
                    .load(TextUtils.isEmpty(filmDetail.getBackgroudImg()) ? "null-error" :
                            new GlideUrl(filmDetail.getBackgroudImg()))
                    .placeholder(R.drawable.bg_main)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Fades the image in over 800 ms. Returning false lets Glide still set
                            // the drawable.
                            Animation animation = new AlphaAnimation(0.0f, 1.0f);
                            animation.setDuration(800);
                            background.startAnimation(animation);
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontTransform();
            mainBinding.vodInfoViewBackground.setVisibility(View.VISIBLE);
            request.into(background);
        }
        // setupMovie or setupSeries sets episodeCount, which must happen before reloadEpisode
        // calls startPlayback.
        if (filmDetail.getMovieFlag() == 1) {
            setupMovie(); // 设置电影
        } else {
            setupSeries(); // 设置季
        }
        reloadEpisode();
        // Without a link list VodPlayback counts a single episode.
        if (filmDetail.getDataFilmLinkList() == null) {
            VodPlayback.episodeCount = 1;
        } else {
            VodPlayback.episodeCount = filmDetail.getDataFilmLinkList().size();
        }
    }

    /**
     * The volume call runs on the thread pool through setVolumeInternal.
     */
    public final void setVolumeAsync(int percent) {
        ThreadPoolUtil.getInstance().execute(() -> setVolumeInternal(percent));
    }

    /**
     * With adShown, options 0 and 2 swap their effect (16:9 and best fit). Option 1 is original
     * size and 3 is 4:3. The option is always stored, even when it matches no case.
     */
    public final void applyZoomMode(int position) {
        switch (position) {
            case 0:
                if (AppBuildInfo.adShown) {
                    mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_16_9);
                } else {
                    mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT);
                }
                break;
            case 1:
                mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_ORIGINAL);
                break;
            case 2:
                if (AppBuildInfo.adShown) {
                    mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT);
                } else {
                    mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_16_9);
                }
                break;
            case 3:
                mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_4_3);
                break;
        }
        SpUtil.putInt("Vms5RVgxcFBUMDA",position);
    }


    /**
     * Offered at most once, and only with a saved position and a known length. "Restart" just
     * closes the dialog while playback continues from the start; the other button jumps to the
     * record.
     */
    public final void showResumeDialog() {
        if (lastPlayPosition > 0 && !resumeDialogShown) {
            if (duration > 0) {
                new MessageDialog(VodInfoActivity.this)
                        .setTitleText(getString(R.string.record))
                        .setMessage(getString(R.string.last_play) + AndroidUtils.formatDuration(lastPlayPosition) +
                                " ," + getString(R.string.continue_play))
                        .setPositive(getString(R.string.restart), BaseDialog::dismiss)
                        .setNegative(getString(R.string.continues), dialog -> resumeFromRecord(dialog))
                        .show();
                resumeDialogShown = true;
            }
        }
    }

    /**
     * Setting duration to 0 makes updateProgressUi reset both bars before the new episode loads.
     * The tiles then move to the new index, and reloadEpisode starts it.
     */
    public final void reloadMedia() {
        duration = 0;
        postProgressUpdate();
        updateEpisodeGrid();
        reloadEpisode();
    }

    /**
     * Builds details from the diversity reply using its first item and first link group, so both
     * must exist or get(0) throws. Episodes are listed only when vod_multiple is "1" and the group
     * has links; otherwise a single movie entry is described.
     */
    public final DataFilmDetail buildFilmDetail(DataDiversityNew data, String url) {
        List<DataFilmLink> list = new ArrayList<>();
        DataDiversityNew.DataBean.ItemsBean item = (DataDiversityNew.DataBean.ItemsBean) data.getData().getItems().get(0);
        DataFilmDetail detail = new DataFilmDetail(
                item.getVod_name(), // name
                item.getVod_pic(), // logo
                "", // background
                item.getVod_actor(), // actors
                item.getVod_type(), // type
                "", // area
                item.getVod_content(), // info
                "",
                url,
                String.valueOf(item.getVod_year()), // year
                String.valueOf(item.getVod_id()), // mid
                String.valueOf(item.getVod_cid()), // cid
                0,
                item.getVod_director(), // director
                item.getVod_length().toString() // length
        );
        detail.setVod_multiple(0);
        detail.setMovieFlag(1);
        DataDiversityNew.DataBean.ItemsBean.GroupLinksBean.ItemsBeans group =
                (DataDiversityNew.DataBean.ItemsBean.GroupLinksBean.ItemsBeans) item.getGroupLinks().getItems().get(0);
        int size = group.getItems().size();
        if (size > 0 && item.getVod_multiple().equals("1")) {
            for (int index = 0; index < size; index++) {
                DataDiversityNew.DataBean.ItemsBean.GroupLinksBean.ItemsBeans.ItemsBeanss link =
                        (DataDiversityNew.DataBean.ItemsBean.GroupLinksBean.ItemsBeans.ItemsBeanss) group.getItems().get(index);
                // Each episode uses its self link both as the play URL and as the second link
                // field.
                list.add(new DataFilmLink(String.valueOf(link.getEpisode()), link.get_links().getSelf().getHref(), link.get_links().getSelf().getHref()));
            }
            detail.setDataFilmLinkList(list);
            detail.setVod_multiple(1);
            detail.setMovieFlag(0);
        }
        return detail;
    }

    /**
     * 41 shows the progress bar, which prepareMedia hides with 51 or replaces with the error
     * dialog.
     */
    public final void reloadEpisode() {
        handler.sendEmptyMessage(41);
        startPlayback();
    }

    /**
     * In full screen: back first hides visible controls on a playing video and otherwise leaves
     * full screen; up and down are swallowed; center shows the controls and toggles play.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (fullScreen) {
                        if (playerBinding.getRoot().isShown() && mediaPlayer != null && mediaPlayer.isPlaying()) {
                            handler.sendEmptyMessage(hideControlsMessage);
                        } else {
                            fullScreen = false;
                            updateLayoutMode();
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_MENU: // 菜单键
                    if (fullScreen) {
                        if (settingsDialog == null || !settingsDialog.isShowing()) {
                            // Built on each opening, with the track names and indices of that moment.
                            settingsDialog = new PlayerSettingsDialog(context, getAudioTrackNames(), getSubtitleNames(), audioTrackIndex, subtitleIndex, new PlayerSettingsDialog.SelectionListener() {
                                @Override
                                public void onSourceSelected(int index) {
                                    applyAudioTrack(index);
                                }

                                @Override
                                public void onResolutionSelected(int index) {
                                    applyZoomMode(index);
                                }

                                @Override
                                public void onCodecSelected(int index) {
                                    changeDecoder(index);
                                }

                                @Override
                                public void onSubtitleSelected(int index) {
                                    selectSubtitleTrack(index);
                                }
                            });
                            settingsDialog.codecKey = "Vms5RVgwUkZRMDlFUlE";
                        }
                        settingsDialog.show();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (fullScreen) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (fullScreen) {
                        handler.removeMessages(hideControlsMessage);
                        handler.sendEmptyMessage(showControlsMessage);
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            resumeOnPlay = false;
                            playerBinding.playerIbPlayStatus.setBackgroundResource(R.drawable.ic_play);
                            playerBinding.playerFlPauseAd.setVisibility(View.VISIBLE);
                        } else {
                            if (playerMode != 1) {
                                if (mediaPlayer != null) {
                                    mediaPlayer.play();
                                }
                            }
                            resumeOnPlay = true;
                            playerBinding.playerFlPauseAd.setVisibility(View.GONE);
                            playerBinding.playerIbPlayStatus.setBackgroundResource(R.drawable.ic_pause);
                        }
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * On the main thread the density is rescaled to a 720 px design height before each use of the
     * resources.
     */
    @Override
    public Resources getResources() {
        // 保证dp和sp比例是正确的自适应
        if (AndroidUtils.isOnMainThread()) {
            AutoSizeCompat.autoConvertDensityBaseOnHeight(super.getResources(), 720);
        }
        return super.getResources();
    }

    /**
     * The layout is inflated off the main thread; bindings, handler and player exist only after
     * onLayoutInflated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_main);
        new AsyncLayoutInflater(this).inflate(R.layout.activity_vod_info, null, (view, layoutResId, parent) -> onLayoutInflated(view, layoutResId, parent));
    }

    /**
     * Pending handler work is dropped first, then the player is stopped, detached and released
     * before libVlc, and the speed monitor is stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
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
        if(netSpeed!=null){
            netSpeed.stop();
        }
    }

    /**
     * In full screen, left or right focuses the seek bar when the controls are shown, so
     * seekKeyListener takes the next presses. Otherwise the controls are shown: the pending hide
     * is removed and a new one set for 2 s, which fires before the 10 s hide queued by the show
     * message.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (fullScreen) {
                if (playerBinding.getRoot().isShown()) {
                    playerBinding.seekBar.requestFocus();
                } else {
                    handler.sendEmptyMessage(showControlsMessage);
                    handler.removeMessages(hideControlsMessage);
                    handler.sendEmptyMessageDelayed(hideControlsMessage, 2000);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the play record only when something has played. Removing the seek and hide messages
     * drops any pending seek commit and auto-hide.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (currentPosition > 0) {
            // 释放时保存播放记录
            VodPlayback.episodeIndex = episodeIndex;
            // The episode index is stored with the position so the record matches what was
            // playing.
            VodPlayback.savePlayRecordAsync((int) currentPosition);
        }
        if (handler != null) {
            handler.removeMessages(hideSeekMessage);
            handler.removeMessages(hideControlsMessage);
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Views are re-attached to the surface. A loaded video resumes only if the user had not paused
     * it, and one that never loaded starts when episodes exist. The screen always returns to
     * windowed layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!MyApp.isProjecting) {
            if (mediaPlayer != null) {
                mediaPlayer.detachViews();
                mediaPlayer.attachViews(mainBinding.vodInfoPlayer, null, true, false);
            }
            if (duration > 0 && mediaPlayer != null) {
                if (resumeOnPlay) {
                    mediaPlayer.play();
                }
            } else if (mediaPlayer != null && episodeCount != 0) {
                startPlayback();
            }
        }
        fullScreen = false;
        // playerBinding is null if the layout has not finished inflating, so the layout update is
        // skipped then.
        if (playerBinding != null) {
            if(mediaPlayer != null)
                updateLayoutMode();
        }
    }

    /**
     * Shows the previous and next buttons, takes the episode count from the link list and the last
     * episode from the record, then fills the tiles and page captions.
     */
    public final void setupSeries() {
        MyApp.lastMessage = "series";
        if (!AppBuildInfo.adShown) {
            playerBinding.playerIbPlayPrevious.setVisibility(View.VISIBLE);
            playerBinding.playerIbPlayNext.setVisibility(View.VISIBLE);
        }
        episodeCount = filmDetail.getDataFilmLinkList().size();
        isFavorite = VodPlayback.isRecordFlagged();
        episodeIndex = VodPlayback.getLastEpisode();
        updateEpisodeGrid();
        setupEpisodeList();
        int size = episodeViews.size();
        for (int index = 0; index < size; index++) {
            final int position = index;
            episodeViews.get(index).setTag(position);
            episodeViews.get(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked tile's label picks the episode (label 14 is index 13; a blank
                    // label gives index 0). The saved position is discarded and, while casting,
                    // the new episode is pushed too.
                    String name = episodeViews.get(position).getEpisodeText();
                    episodeIndex = TextUtils.isEmpty(name) ? 0 : Integer.parseInt(name) - 1;
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                    lastPlayPosition = 0;
                    reloadMedia();
                    if (MyApp.isProjecting) {
                        VodPlayback.episodeIndex = episodeIndex;
                        AndroidUtils.sendPushNotification("pushVideo", VodPlayback.getPlayUrl(), VodPlayback.getTitleWithEpisode(), filmDetail.getImg(), filmDetail.getBackgroudImg(), (int) currentPosition);
                    }
                }
            });
            episodeViews.get(index).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String name = episodeViews.get(position).getEpisodeText();
                    episodeIndex = TextUtils.isEmpty(name) ? 0 : Integer.parseInt(name) - 1;
                    // A long press switches to cast mode only when a receiver is running; the click
                    // that follows on release restarts the episode (and pushes it while casting).
                    if (MyApp.isRunning) {
                        MyApp.isProjecting = true;
                    }
                    return false;
                }
            });
        }

        mainBinding.vodInfoIncludePart.getRoot().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mainBinding.vodInfoIncludePart.getRoot().getChildCount() > ((episodeIndex + 1) % 10) + 1) {
                    int[] location = new int[2];
                    //获取在屏幕上的绝对坐标
                    mainBinding.vodInfoIncludePart.getRoot().getChildAt((episodeIndex + 1) % 10).getLocationOnScreen(location);
                }
                mainBinding.vodInfoIncludePart.getRoot().removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * In this branch the movie flag is 1, so episodeCount becomes 1 and the tile grid and page
     * captions are hidden.
     */
    public final void setupMovie() {
        MyApp.lastMessage = "movie";
        episodeCount = filmDetail.getMovieFlag();
        mainBinding.vodInfoIncludePart.getRoot().setVisibility(View.GONE);
        mainBinding.vodInfoRecyclerPart.setVisibility(View.GONE);
    }

    /**
     * Progress views may only change on the main thread, so every caller goes through this post.
     */
    public final void postProgressUpdate() {
        handler.post(() -> updateProgressUi());
    }

    /**
     * The request is started from the thread pool; see loadVodInfoFromServer.
     */
    public final void loadVodInfo() {
        ThreadPoolUtil.getInstance().execute(() -> loadVodInfoFromServer());
    }

    /**
     * 加载电影详情信息，总共1个条目，直接加载。
     */
    public final void loadMovieInfo() {
        String url = MyApp.account.Url + "/player_api.php?username=" + Uri.encode(MyApp.account.username) + "&password=" +
                Uri.encode(MyApp.account.password) + "&action=get_vod_info&vod_id=" + vodId;
        this.url = url;
        HttpUtil.getInstance().asyncGet(url, new HttpUtil.HttpCallback<com.melneza.nbplayer.bean.movie_info_xc_bean>() {
            @Override
            public void onSuccess(com.melneza.nbplayer.bean.movie_info_xc_bean movie_info_xc_bean) {
                vodData = movie_info_xc_bean;
                // Details are built only when vodMultiple is 0, but infoLoadedMessage is sent in
                // both cases.
                if (vodMultiple == 0) {
                    filmDetail = new DataFilmDetail(
                            movie_info_xc_bean.info.name, // name
                            movie_info_xc_bean.info.movieImage, // logo
                            movie_info_xc_bean.info.backdropPath == null || movie_info_xc_bean.info.backdropPath.isEmpty() ? TextUtils.isEmpty(movie_info_xc_bean.info.coverBig) ? "" : movie_info_xc_bean.info.coverBig : movie_info_xc_bean.info.backdropPath.get(0), // background
                            movie_info_xc_bean.info.actors, // actors
                            movie_info_xc_bean.info.genre, // type
                            movie_info_xc_bean.info.country, // area
                            movie_info_xc_bean.info.description, // info
                            "",
                            VodInfoActivity.this.url,
                            String.valueOf(movie_info_xc_bean.info.releasedate), // year
                            String.valueOf(vodId), // mid
                            String.valueOf(vodType), // cid
                            0,
                            movie_info_xc_bean.info.director, // director
                            movie_info_xc_bean.info.duration // length
                    );
                    filmDetail.setVod_multiple(0);
                    filmDetail.setMovieFlag(1);
                }
                handler.sendEmptyMessage(infoLoadedMessage);
            }

            @Override
            public void onFailure2(Request request, Exception e) {
                // Message 6 shows the retry dialog, as a failed load from our server does.
                handler.sendEmptyMessage(6);
            }
        });
    }

    /**
     * Created on each call; onDestroy stops the last instance. Its updates feed onNetSpeedUpdate.
     */
    public final void startNetSpeed() {
        netSpeed = new NetSpeed(speed -> onNetSpeedUpdate(speed));
        netSpeed.start();
    }

    public NetSpeed netSpeed;

}
