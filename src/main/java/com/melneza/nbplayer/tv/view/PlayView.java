/*
 * Full-screen player layer for live TV: a video surface chosen from a stored setting, with the
 * info bar, channel-number badge, play list, loading spinner, gesture indicator, back button and
 * function buttons stacked over it. Children are added in a fixed order and bringToFront adjusts
 * the z-order, so later views draw above earlier ones. The screen-lock button toggles
 * MyApp.initialized, and updateControls and setPlayListVisible read that flag to keep controls
 * hidden while locked. Most public methods expect the children the constructor builds; only the
 * maintenance text is created lazily.
 */
package com.melneza.nbplayer.tv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.tv.view.element.ScreenSurfaceView;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.view.ShowChangeRelativeLayout;

import app.ads.AppBuildInfo;

import androidx.core.content.ContextCompat;

import java.lang.ref.SoftReference;

import logging.AppLog;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.videolan.libvlc.util.VLCVideoLayout;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;

import live.infobar.EpgInfoBar;
import live.infobar.TvInfoBar;

import panel.PanelVisibilityCallback;

public class PlayView extends FrameLayout {

  /**
   * Gson cache held softly, so the system may reclaim it under memory pressure; getGson rebuilds
   * it when cleared.
   */
  public SoftReference<Gson> gsonRef;
  public VLCVideoLayout vlcLayout;
  public ScreenSurfaceView surfaceView;
  /**
   * 0 selects vlcLayout and any other stored value selects surfaceView. Only the chosen one is
   * created; the other stays null.
   */
  public int videoMode = 0;
  public Context context;

  /**
   * 播放列表
   */
  public PlayListViewDouble playList;
  public EpgInfoBar informationBar;

  public TextView maintainText; // 频道维护
  public View loadingView; // loading控件
  public TextView tvNumberView; // 显示频道号View
  public View gestureContainer; // 手势调节View
  public ShowChangeRelativeLayout gestureView; // 手势调节内置View
  public View splashView = null; // 启动UI
  public TextView splashText; // 启动文字
  public View backView; // 退出到主页面控件
  public View functionView; // 功能view
  public ImageButton epgButton; // epg按钮
  public ImageButton screenLockButton; // 锁屏按钮

  public ImageView splashImageQ;
  public ImageView splashImageR;
  public ImageView splashImageS;
  /**
   * Static, so it needs no instance; whichever listener handles finishLiveActivity on EventBus
   * does the closing.
   */
  public static void onBackClick(View view) {
    EventBus.getDefault().post(new EventBean("finishLiveActivity", ""));
  }

  public PlayView(Context context, PanelVisibilityCallback callback) {
    super(context);
    setBackgroundColor(Color.BLACK);
    this.context = context;
    // Read once at construction, so a changed setting only applies to a newly built view.
    videoMode = SpUtil.getInt2("VEVsV1JWOUVSVU5QUkVV", 0);
    if (videoMode == 0) {
      vlcLayout = new VLCVideoLayout(context);
      FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
          LayoutParams.MATCH_PARENT
          , LayoutParams.MATCH_PARENT, Gravity.CENTER
      );
      addView(vlcLayout, p);
    } else {
      surfaceView = new ScreenSurfaceView(context);
      FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
          LayoutParams.MATCH_PARENT
          , LayoutParams.MATCH_PARENT, Gravity.CENTER
      );
      addView(surfaceView, p);
    }

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    setNonceExplain(inflater); // 初始化信息栏
    setNonceTvNumView(context); // 初始化频道号view
    initPlayList(callback); // 初始化播放列表

    if (videoMode == 0) {
      // Moves the video above the info bar, number badge and play list added so far; the loading,
      // gesture, back and function views added next still draw above it.
      vlcLayout.bringToFront();
    } else {
      surfaceView.bringToFront();
    }
    setLoading(inflater);
    setGestureView(inflater);
    setBackBtn(inflater);
    setFunctionView(inflater);
  }

  private void setBackBtn(LayoutInflater inflater) {
    backView = inflater.inflate(R.layout.element_live_back, null);
    Button button = backView.findViewById(R.id.live_btn_back);
    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.arror);
    if (drawable != null) {
      // setCompoundDrawables draws nothing without bounds, so the arrow is sized here to 20.1 by
      // 35.8 pt, converted to pixels.
      int w = AutoSizeUtils.pt2px(context, 20.1f), h = AutoSizeUtils.pt2px(context, 35.8f);
      drawable.setBounds(0, 0, w, h);
      button.setCompoundDrawables(drawable, null, null, null);
    }
    button.setOnClickListener(v -> onBackClick(v));

    addView(backView);
    // The back button stays hidden while an ad is shown; the later show paths also check adShown.
    if (AppBuildInfo.adShown) {
      backView.setVisibility(GONE);
    }
  }

  private void setFunctionView(LayoutInflater inflater) {
    functionView = inflater.inflate(R.layout.element_live_function, null);
    epgButton = functionView.findViewById(R.id.liveFunction_ib_epg);
    screenLockButton = functionView.findViewById(R.id.liveFunction_btn_screenLock);


    epgButton.setOnClickListener(v -> onEpgClick(v));
    screenLockButton.setOnClickListener(v -> onScreenLockClick(v));

    addView(functionView);
    // Stays hidden until setFunctionVisible shows it, which only happens in the two IPTV builds.
    functionView.setVisibility(GONE);

    if (AppBuildInfo.adShown) {
      screenLockButton.setVisibility(GONE);
    }
  }


  private void onEpgClick(View v) {
    // The button's activation mirrors the panel state read after the toggle, so it shows as
    // pressed while the panel is open.
    playList.togglePanel();
    // 设置按钮状态
    epgButton.setActivated(playList.panelShown);
  }

  private void onScreenLockClick(View v) {
    // The state is flipped first and then read back, so each press alternates between locked and
    // unlocked.
    screenLockButton.setActivated(!screenLockButton.isActivated());

    // MyApp.initialized doubles as the lock flag. While it is true, updateControls returns at once
    // and setPlayListVisible keeps the back button hidden.
    if (screenLockButton.isActivated()) {
      // 锁定
      MyApp.initialized = true;
      playList.rootLayout.setVisibility(GONE);
      epgButton.setVisibility(GONE);
      backView.setVisibility(GONE);

    } else {
      // 解锁
      MyApp.initialized = false;
      playList.rootLayout.setVisibility(VISIBLE);
      epgButton.setVisibility(VISIBLE);
      backView.setVisibility(VISIBLE);
    }
  }

  private void setGestureView(LayoutInflater inflater) {
    gestureContainer = inflater.inflate(R.layout.element_gesture_view, null);
    gestureView = gestureContainer.findViewById(R.id.rl_gestureView);
    addView(gestureContainer);
  }

  private void setLoading(LayoutInflater inflater) {
    loadingView = inflater.inflate(R.layout.element_live_loading, null);
    addView(loadingView);
  }

  private void setNonceExplain(LayoutInflater inflater) {
    informationBar = new TvInfoBar(this, inflater);
  }

  private void setNonceTvNumView(Context context) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View contentView = inflater.inflate(R.layout.num_tv, null);
    tvNumberView = (TextView) contentView;
    ViewGroup.MarginLayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
    // These margins are raw pixels, not pt like the other sizes here.
    layoutParams.setMargins(0, 20, 20, 0);
    tvNumberView.setLayoutParams(layoutParams);
    this.addView(tvNumberView);
    tvNumberView.bringToFront();
  }

  public void setPlayListVisible(boolean b) {
    if (b) {
      // Opening the list first runs updateControls(false), which always hides the info bar and
      // sets the back button from the current list visibility.
      updateControls(false);
    }
    if (playList != null) {

      playList.hidePanel(b, false);

      if (b && !AppBuildInfo.adShown && !MyApp.initialized) {
        // 非锁定状态
        backView.setVisibility(VISIBLE);
      }
    }
  }

  public void showVolumeIndicator(int percent) {
    // 50 and up shows the louder icon, 1 to 49 the quieter one, and 0 or below the muted one; for
    // example, 49 gives the quieter icon.
    if (percent >= 50) {
      gestureView.setImageResource(R.drawable.ic_volume_higher);
    } else if (percent > 0) {
      gestureView.setImageResource(R.drawable.ic_volume_lower);
    } else {
      gestureView.setImageResource(R.drawable.ic_volume_off);
    }
    gestureView.setProgress(percent);
    gestureView.show(true);
  }

  public void hideInformation() {
    informationBar.refresh();
  }

  public void showEpgInfo(String channelName, String logoUrl) {
    AppLog.i("EPG -- GetPlayProgrmAndImage - " + channelName);
    informationBar.loadProgramAndLogo(channelName, logoUrl);
  }

  public boolean isFullScreen() {
    // Always returns false.
    return false;
  }

  public final void initMaintainText(Context context) {
    if (context == null) {
      return;
    }
    maintainText = new TextView(context);
    maintainText.setTextColor(context.getResources().getColor(R.color.white));
    maintainText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 25);
    maintainText.setBackgroundResource(R.drawable.num_bg);
    // 10 pt becomes the top and bottom padding and 30 pt the left and right, following
    // setPadding's order of left, top, right, bottom.
    int xPadding = AutoSizeUtils.pt2px(context, 10);
    int yPadding = AutoSizeUtils.pt2px(context, 30);
    maintainText.setPadding(yPadding, xPadding, yPadding, xPadding);
    maintainText.setGravity(Gravity.CENTER);
    maintainText.setText(R.string.channel_maintain);
    // Starts hidden; setMaintainText shows it.
    maintainText.setVisibility(GONE);

    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    addView(maintainText, lp);
    maintainText.bringToFront();
  }

  public Gson getGson() {
    // get() returns null once the referent has been collected, which leads to a new instance.
    Gson gson = gsonRef == null ? null : gsonRef.get();
    if (gson == null) {
      gson = new Gson();
      gsonRef = new SoftReference<>(gson);
    }
    return gson;
  }

  public EpgInfoBar getmInformationBar() {
    return informationBar;
  }

  public boolean isPlayListShown() {
    // Checks the list view's own visibility, not whether its panel is shown (panelShown).
    return playList.getVisibility() == VISIBLE;
  }

  public void refreshPlayList() {
    playList.restoreLastSelection();
  }

  public final void initPlayList(PanelVisibilityCallback callback) {
    // The guard keeps a single list even if this is called again. The list is 1800 pt wide,
    // converted to pixels, and full height.
    if (playList == null) {
      playList = new PlayListViewDouble(context, callback);
      FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(AutoSizeUtils.pt2px(context, 1800), LayoutParams.MATCH_PARENT);
      addView(playList, p);
    }
  }

  public void showPlayList() {
    playList.restoreChannelSelection();
  }

  public void hidePlayList() {
    playList.refreshCategoryAdapter();
  }

  public void removeSplash() {
    AppLog.i("removeSplash - " + AppLog.getStatus());

    // When a splash is present, it is hidden, its images' animations are stopped, and the views
    // are removed; otherwise only the video view's background is cleared.
    if (splashView != null) {
      splashView.setVisibility(GONE);

      if (splashImageR != null) {
        splashImageR.clearAnimation();
        splashImageR.setVisibility(GONE);
      }
      if (splashImageS != null) {
        splashImageS.clearAnimation();
        splashImageS.setVisibility(GONE);
      }
      if (splashImageQ != null) {
        splashImageQ.clearAnimation();
        splashImageQ.setVisibility(GONE);
      }
      if (splashText != null) {
        splashText.setVisibility(GONE);
        removeView(splashText);
        splashText = null;
      }
      removeView(splashView);
      splashView = null;
    } else {
      // Only the view matching videoMode exists, so the branch must follow it.
      if (videoMode == 0) {
        vlcLayout.setBackground(null);
      } else {
        surfaceView.setBackground(null);
      }
    }
  }

  public void focusFunctionView() {
    functionView.requestFocus();
  }

  /**
   * The cast holds because setNonceExplain assigns a TvInfoBar to informationBar.
   */
  public void showProgramInfo(String channelName, String channelNumber, String epgTitle, int startHour, int startMin, int endHour, int endMin) {
    ((TvInfoBar) informationBar).updateInfo(channelName, channelNumber, epgTitle, startHour, startMin, endHour, endMin);
  }

  public void showBrightnessIndicator(int percent) {
    gestureView.setProgress(percent);
    gestureView.setImageResource(R.drawable.ic_brightness);
    gestureView.show(true);
  }

  public void setSpeed(String text) {
    // Adding "" turns a null text into the string "null" for the info bar, while the loading view
    // gets the raw value.
    informationBar.setSpeedText(text + "");
    ((TextView) loadingView.findViewById(R.id.tv_netSpeed)).setText(text);
  }

  public void setFunctionVisible(boolean b) {
    // Other builds return here and leave the function view hidden.
    if (!AppBuildInfo.isNbPlayerIptvLegacy && !AppBuildInfo.isNbPlayerIptv) {
      return;
    }
    functionView.setVisibility(b ? VISIBLE : GONE);
    epgButton.setActivated(playList.panelShown);
  }

  public void resetPlayList() {
    playList.clickFavoriteItem();
  }

  public void setLoadingVisible(boolean b) {
    informationBar.setProgressVisible(b);
    // The info bar's progress always follows b, but the loading overlay only changes while the
    // list view is visible; otherwise updateControls hides it.
    if (playList.getVisibility() == View.VISIBLE) {
      loadingView.setVisibility(b ? VISIBLE : GONE);
    }
  }

  public void setMaintainText(boolean b, String channel) {
    // Showing needs a non-empty channel text; an empty or null one takes the hide branch. The view
    // is only created on the first show.
    if (b && !TextUtils.isEmpty(channel)) {
      if (maintainText == null) {
        initMaintainText(context);
      }
      maintainText.bringToFront();
      // Replaces the default maintenance string that initMaintainText set.
      maintainText.setText(channel);
      if (maintainText.getVisibility() != VISIBLE) {
        maintainText.setVisibility(VISIBLE);
      }
    } else {
      if (maintainText != null) {
        maintainText.setVisibility(GONE);
      }
    }
  }

  public void showChannelNumber(int i) {
    tvNumberView.setText("" + i);
    tvNumberView.setVisibility(VISIBLE);
    tvNumberView.bringToFront();
  }

  public void hideChannelNumber() {
    // INVISIBLE hides the badge but keeps its layout space.
    tvNumberView.setVisibility(INVISIBLE);
    tvNumberView.setText("");
  }

  public void updateControls(boolean b) {
    // Does nothing while the screen lock is on.
    if (MyApp.initialized) {
      return;
    }

    if (playList.getVisibility() == GONE || playList.getVisibility() == INVISIBLE) {
      // 隐藏loading
      loadingView.setVisibility(GONE);
    }

    // The back button appears when controls are requested or the list is open, unless an ad is
    // shown or the lock is on.
    if ((b || isPlayListShown()) && !AppBuildInfo.adShown && !MyApp.initialized) {
      backView.setVisibility(VISIBLE);
    } else {
      backView.setVisibility(GONE);
    }
    // With b true and the bar already showing, the animation is skipped so it does not restart.
    // With b false it always runs and hides the bar. The bar only appears when b is true and the
    // list is not shown.
    if (!informationBar.isShowing() || !b) {
      ((TvInfoBar) informationBar).animateVisibility(b && !isPlayListShown());
    }

  }
}
