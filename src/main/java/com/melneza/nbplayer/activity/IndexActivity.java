/*
 * Runs the home screen: it wires tiles and icons to other screens, shows a clock, a notice
 * indicator and a loading cover, and starts background work at creation. onCreate must inflate the
 * binding and create the main-looper handler before bindClickListeners and initAll, because both
 * send handler messages. Background tasks, event-bus ad events and parser callbacks reach the UI
 * through handler messages 1 to 3, while the time receiver updates the clock label directly. The
 * adShown flag switches the layout, the loading-cover behaviour and the notice's device type
 * together, and preference keys shared with NoticeCallback track the notice version and whether it
 * was read.
 */
package com.melneza.nbplayer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.ads.AdManager;
import app.ads.AppBuildInfo;
import app.account.AccountRegistrar;
import app.account.DebugFlagFetcher;
import app.account.EpgLoader;
import app.account.LiveChannelParser;
import app.account.VodLoader;
import app.dialog.MessageDialog;
import app.dialog.WebPageDialog;
import app.base.BaseDialog;
import app.ui.binding.IndexBinding;

import cache.ChannelCache;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.BaseParse;
import com.melneza.nbplayer.bean.LiveDataBean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.tv.bean.PlayBean;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;
import com.melneza.nbplayer.util.ToastUtil;

import player.PlaylistManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONObject;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.Subscriber;
import top.jessi.eventbus.bean.EventBean;

public final class IndexActivity extends BaseActivity {
    /**
     * Message codes for handleUiMessage; NewListCallback and NoticeCallback send the literals 3
     * and 1, so these values must not change.
     */
    public final int msgActivate = 1;
    public final int msgShowLoading = 2;
    public final int msgHideLoading = 3;

    public IndexBinding binding;
    public Handler handler;
    public BroadcastReceiver receiver;
    
    /**
     * Time of the last back press that only showed the exit hint; it starts at 0, so the first
     * press always shows the hint.
     */
    public long lastBackPressTime;

    /**
     * Built once by showNotice and reused, so its URL reflects the values at first use.
     */
    public WebPageDialog noticeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = IndexBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initHandler();
        bindClickListeners();
        initAll();
        // Channel caching and playlist loading run off the main thread, after the synchronous
        // setup above.
        ThreadPoolUtil.getInstance().execute(this::initData);

        // The parser is only constructed, as in onSyncClick; all four callbacks here are empty, so
        // nothing reacts to its result.
        new LiveChannelParser(new BaseParse.CallBack() {
            @Override
            public void ApplyNewList() {
            }

            @Override
            public void Fail(String errMsg) {
            }

            @Override
            public void LoadDataSuccess() {
            }

            @Override
            public void showNowMsg(String msg) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the layout follows the current adShown value.
        applyTvLayout();
        // Registration here and unregistration in onPause must stay paired; ad events are handled
        // only while the screen is resumed.
        EventBus.getDefault().register(this);
        // A new receiver object is created each time; onPause unregisters the one currently held
        // in receiver.
        registerTimeReceiver();
        // Hide is sent before the optional show, and messages run in order, so an ad that is still
        // loading leaves the cover visible. This also clears a cover left by openVodType or
        // openHistoryFavorite before they launched the next screen.
        handler.sendEmptyMessage(msgHideLoading);
        if (AppBuildInfo.adLoading) {
            handler.sendEmptyMessage(msgShowLoading);
        }
        if (AppBuildInfo.adShown) {
            // Posted after registering, so this activity also receives the backHome event, which
            // its subscriber ignores.
            postBackHomeEvent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the latest intent, so openLive reads deep-link data from it instead of from the
        // launching intent.
        setIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches startVoiceSearch; only the first recognition result is passed
        // on.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && results.size() > 0) {
                Intent intent = new Intent(this, VoiceActivity.class);
                intent.putExtra("voiceRecognitionResult", results.get(0));
                startActivity(intent);
            } else {
                ToastUtil.showShortOnUiThread(R.string.voice_exception_tips);
            }
        }
    }

    @Subscriber
    public void onEventMainThread(EventBean<?> event) {
        // Other messages, including the backHome event posted from onResume, fall through
        // unhandled.
        switch (event.getMessage()) {
            case "adLoadSuccess":
                handler.sendEmptyMessage(msgHideLoading);
                break;
            case "adLoading":
                handler.sendEmptyMessage(msgShowLoading);
                break;
            case "adLoadFailure":
                // A rejected ad drops this screen for RootActivity, the same route as onHomeClick.
                AdManager.getInstance(this).clearInstance();
                ToastUtil.showLongOnUiThread(R.string.ad_was_rejected_tips);
                handler.sendEmptyMessage(msgHideLoading);
                finish();
                Intent intent = new Intent(this, RootActivity.class);
                intent.putExtra("fromIndexPage", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: two presses 1500 ms apart exit, while presses 2500 ms apart show the hint
            // twice. Exiting calls finish and still passes the key to super.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtil.showShortOnUiThread(R.string.press_again_to_exit);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void initHandler() {
        // Messages run on the main thread, so workers and callbacks may send them from any thread.
        handler = new Handler(Looper.getMainLooper(), this::handleUiMessage);
    }

    /**
     * Returns false, so the Handler's own handleMessage also runs, which for a plain Handler does
     * nothing.
     */
    private boolean handleUiMessage(Message msg) {
        switch (msg.what) {
            case msgActivate:
                binding.indexIvNotice.setActivated(true);
                break;
            case msgShowLoading:
                binding.indexProgressBar.setVisibility(View.VISIBLE);
                binding.indexViewLoadingCover.setVisibility(View.VISIBLE);
                binding.indexViewLoadingCover.setClickable(true);
                break;
            case msgHideLoading:
                binding.indexProgressBar.setVisibility(View.GONE);
                // In the adShown layout the cover stays visible as a backdrop; only the progress
                // bar and the click blocking are removed.
                if (!AppBuildInfo.adShown) {
                    binding.indexViewLoadingCover.setVisibility(View.GONE);
                }
                binding.indexViewLoadingCover.setClickable(false);
                break;
        }
        return false;
    }

    public final void bindClickListeners() {
        // The flag becomes true once the notice has been shown; until then the notice icon is
        // activated as a hint.
        if (!SpUtil.getBoolean2("VGs5VVNVTkZYMGxUWDFKRlFVUQ", false)) {
            handler.sendEmptyMessage(msgActivate);
        }
        // Version name and code joined by a dot, e.g. name 2.1 and code 15 give 2.1.15; the same
        // string is compared below.
        String currentVersion = AndroidUtils.getVersionName(this) + "." + AndroidUtils.getVersionCode(this);
        binding.indexTvVersion.setText(currentVersion);
        binding.indexFlLocal.setOnClickListener(this::onLocalClick);
        binding.indexIvUser.setOnClickListener(this::onPersonClick);
        binding.indexIvVoice.setOnClickListener(this::onVoiceClick);
        binding.indexFlMovies.setOnClickListener(this::onMoviesClick);
        binding.indexFlSeries.setOnClickListener(this::onSeriesClick);
        binding.indexIvHistory.setOnClickListener(this::onHistoryClick);
        // The favorite icon runs syncData, which opens live channels with favorites shown; the
        // settings icon returns to RootActivity; the live tile refreshes channels and opens them
        // with showFavorite false.
        binding.indexIvFavorite.setOnClickListener(this::onRefreshClick);
        binding.indexFlPlayback.setOnClickListener(this::onPlaybackClick);
        binding.indexFlRemote.setOnClickListener(this::onConnectClick);
        binding.indexIvSet.setOnClickListener(this::onHomeClick);
        binding.indexIvSearch.setOnClickListener(this::onSearchClick);
        binding.indexFlLive.setOnClickListener(this::onSyncClick);
        binding.indexIvNotice.setOnClickListener(this::onNoticeClick);

        // Show the notice once whenever the installed version changes
        if (!SpUtil.getString2("VTBGV1JWOUJVRkJmVmtWU1UwbFBUZw", "").equals(currentVersion)) {
            showNotice();
            SpUtil.putString("VTBGV1JWOUJVRkJmVmtWU1UwbFBUZw", currentVersion);
        }
    }

    public final void initAll() {
        // Account registration runs only in the legacy build.
        if (AppBuildInfo.isNbPlayerIptvLegacy) {
            new AccountRegistrar(this).requestAccount();
        }
        updateTimeDisplay();
        requestNoticeAsync();
        initMobileCache();
        new DebugFlagFetcher(this).fetchDebugFlag();
        new EpgLoader(context).refreshIfStale();
        AdManager.getInstance(this).requestConsent();
        // Home data loading touches the database, so it runs on a worker.
        ThreadPoolUtil.getInstance().execute(this::loadHomeData);
    }

    private void loadHomeData() {
        // Rows stored for the current account name are cleared before both fetches start.
        MyDB.getInstance(this).getVodDataDao().deleteByUser(MyApp.account.anyName);
        // Movies and series, all categories (-1). Their callbacks are empty.
        new VodLoader(true).fetchVodStreams(-1, new ImageAndTextLoadCallback(this));
        new VodLoader(false).fetchSeries(-1, new ImageAndTextReloadCallback(this));
    }
    
    private void initData() {
        // saveChannelsAsync queues a separate task, so loadPlayList does not wait for the save to
        // finish.
        saveChannelsAsync(ChannelCache.load(this));
        PlaylistManager.getInstance(null).loadPlayList();
    }

    public final void requestNoticeAsync() {
        ThreadPoolUtil.getInstance().execute(this::requestNotice);
    }

    private void requestNotice() {
        String uid = AppBuildInfo.deviceModel;
        String appName = AppBuildInfo.appName;
        String version = AndroidUtils.getVersionName(this) + "." + AndroidUtils.getVersionCode(this);
        // Version of the last notice received, as saved by NoticeCallback; it is 0 before any
        // notice has arrived.
        String currentVersion = SpUtil.getString2("VGs5VVNVTkZYMVpGVWxOSlQwNA", "0");
        String cla = AppBuildInfo.isNbPlayerIptvLegacy ? "NB" : "NBPlayer";
        // LinkedHashMap keeps insertion order, so Gson writes the keys as header, uid, app, ver,
        // data, with data holding the stored version and the build's combo name.
        Map<String, Object> map = new LinkedHashMap<>();
        Map<String, Object> map2 = new LinkedHashMap<>();
        map2.put("version", currentVersion);
        map2.put("combo", cla);
        map.put("header",  "getScrollText");
        map.put("uid", uid);
        map.put("app", appName);
        map.put("ver", version);
        map.put("data", map2);
        // The response goes to NoticeCallback, which updates the stored version and reactivates
        // the notice icon.
        HttpUtil.getInstance().asyncPost(new Gson().toJson(map), MyApp.getInstance().getServerAddress(), new NoticeCallback(this));
    }

    public final void updateTimeDisplay() {
        // Follows the system 12/24-hour setting; any value other than "12", including null, picks
        // the 24-hour pattern.
        String pattern = "12".equals(Settings.System.getString(getContentResolver(), "time_12_24"))
                ? "hh:mm a MMM dd, yyyy" : "HH:mm MMM dd, yyyy";
        DateFormat timeZoneFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        String timeZoneId = MyApp.timeZoneId;
        if (timeZoneId != null) {
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
            // An id that is not recognised yields GMT, so the device's default is kept then too.
            if (!"GMT".equals(timeZone.getID()) || "GMT".equals(timeZoneId)) {
                timeZoneFormat.setTimeZone(timeZone);
            }
        }
        // Uppercased, so am/pm markers and month names display in capitals, e.g. "pm" becomes
        // "PM".
        binding.indexTvTime.setText(timeZoneFormat.format(new Date()).toUpperCase());
    }
    
    private void onLocalClick(View v) {
        navigateTo(FileExplorerActivity.class);
    }

    private void onPersonClick(View v) {
        navigateTo(PersonActivity.class);
    }

    private void onVoiceClick(View v) {
        // With a rewarded ad loaded, the click only offers the ad and returns without starting
        // voice search.
        if (AdManager.getInstance(context).getRewardedAd() != null) {
            showWatchAdDialog();
            return;
        }
        startVoiceSearch();
    }

    private void onPlaybackClick(View v) {
        navigateTo(PlaybackActivity.class);
    }

    private void onConnectClick(View v) {
        if (AdManager.getInstance(context).getRewardedAd() != null) {
            showWatchAdDialog();
            return;
        }
        // When MyApp.isRunning is set, the remote screen opens directly instead of the connect
        // screen.
        if (MyApp.isRunning) {
            openRemoteActivity();
            return;
        }
        navigateTo(ConnectActivity.class);
    }

    private void onSearchClick(View v) {
        Intent searchIntent = new Intent();
        Bundle bundle = new Bundle();
        searchIntent.setClass(this, SearchActivity.class);
        // Category 1 is passed to SearchActivity as requestCategory.
        bundle.putInt("requestCategory", 1);
        searchIntent.putExtras(bundle);
        startActivity(searchIntent);
    }

    private void onHomeClick(View v) {
        finish();
        Intent intent = new Intent(IndexActivity.this, RootActivity.class);
        intent.putExtra("fromIndexPage", true);
        startActivity(intent);
    }

    private void onNoticeClick(View v) {
        showNotice();
    }

    private void onMoviesClick(View v) {
        // Type ids 1 and 2 go to VodActivity as vodTypeId.
        openVodType(1);
    }

    private void onSeriesClick(View v) {
        openVodType(2);
    }

    private void onHistoryClick(View v) {
        openHistoryFavorite();
    }

    private void onRefreshClick(View v) {
        syncData();
    }

    private void onSyncClick(View v) {
        handler.sendEmptyMessage(msgShowLoading);
        // Same flow as syncData, but NewListCallback opens live with showFavorite false.
        new LiveChannelParser(new NewListCallback(this));
    }

    public final void openVodType(int type) {
        // The cover is shown before launching and hidden again by onResume on return.
        handler.sendEmptyMessage(msgShowLoading);
        Intent intent = new Intent(this, VodActivity.class);
        intent.putExtra("vodTypeId", type);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_go_enter, R.anim.activity_go_exit);
    }

    public final void saveChannelsAsync(List<PlayBean> playBeanList) {
        ThreadPoolUtil.getInstance().execute(() -> saveChannels(playBeanList));
    }

    /**
     * Each id must parse as an int, and urls must be non-empty. Otherwise an exception
     * aborts the whole batch before the insert, and the cache is kept. Only the first URL is
     * stored, and favorite is stored as 1 or 0.
     */
    private void saveChannels(List<PlayBean> playBeanList) {
        // Each row is tagged with the current account name.
        List<LiveDataBean> liveDataBeans = new ArrayList<>();
        for (PlayBean playBean : playBeanList) {
            liveDataBeans.add(new LiveDataBean(
                    MyApp.account.anyName,
                    playBean.titleType,
                    playBean.typeSf,
                    playBean.title,
                    playBean.tvSf,
                    Integer.parseInt(playBean.id),
                    playBean.urls.get(0),
                    playBean.logo,
                    playBean.extra,
                    playBean.isFavorite ? 1 : 0)
            );
        }
        // Insert comes before clearing the cache, so the cache is emptied only after the rows are
        // stored.
        MyDB.getInstance(MyApp.getInstance()).getLiveDataDao().insertAll(liveDataBeans);
        ChannelCache.clear(this);
    }

    public final void startVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());

        // ensureTtsInstalled is consulted only when no recognizer resolves; if it reports the
        // package present, the start is still tried, and a missing handler lands in the catch.
        if (intent.resolveActivity(getPackageManager()) != null || ensureTtsInstalled()) {
            try {
                startActivityForResult(intent, 10);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortOnUiThread(R.string.not_supported_voice_tips);
            }
        } else {
            ToastUtil.showShortOnUiThread(R.string.not_supported_voice_tips);
        }
    }

    /**
     * Returns true only when the speech package is installed; otherwise, if the store app exists,
     * it opens the store page for that package and returns false.
     */
    public final boolean ensureTtsInstalled() {
        String pkg = "com.google.android.tts";
        if (AndroidUtils.isPackageInstalled(this, pkg)) {
            return true;
        }
        if (AndroidUtils.isPackageInstalled(this, "com.android.vending")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + pkg));
            startActivity(intent);
        }
        return false;
    }

    public final void applyTvLayout() {
        // adShown selects the TV layout: voice and remote entries are hidden, the series tile is
        // taller (432.7 pt instead of 318.7 pt), and TV-specific selectors are used.
        if (AppBuildInfo.adShown) {
            binding.inndexViewBgCover.setVisibility(View.VISIBLE);
            binding.indexViewLoadingCover.setVisibility(View.VISIBLE);
            binding.indexIvVoice.setVisibility(View.GONE);
            binding.indexFlRemote.setVisibility(View.GONE);
            binding.indexFlSeries.getLayoutParams().height = AutoSizeUtils.pt2px(this, 432.7f);
            binding.indexFlLive.setBackgroundResource(R.drawable.selector_index_live_tv);
            binding.indexFlMovies.setBackgroundResource(R.drawable.selector_index_movies_tv);
            binding.indexFlSeries.setBackgroundResource(R.drawable.selector_index_series_tv);
            binding.indexFlPlayback.setBackgroundResource(R.drawable.selector_index_playback_tv);
            binding.indexFlLocal.setBackgroundResource(R.drawable.selector_index_local_tv);
            binding.indexIvNotice.setBackgroundResource(R.drawable.selector_index_ic_bg_tv);
            binding.indexIvFavorite.setBackgroundResource(R.drawable.selector_index_ic_bg_tv);
            binding.indexIvSearch.setBackgroundResource(R.drawable.selector_index_ic_bg_tv);
            binding.indexIvUser.setBackgroundResource(R.drawable.selector_index_ic_bg_tv);
        } else {
            binding.inndexViewBgCover.setVisibility(View.GONE);
            binding.indexViewLoadingCover.setVisibility(View.GONE);
            binding.indexIvVoice.setVisibility(View.VISIBLE);
            binding.indexFlRemote.setVisibility(View.VISIBLE);
            binding.indexFlSeries.getLayoutParams().height = AutoSizeUtils.pt2px(this, 318.7f);
            binding.indexFlLive.setBackgroundResource(R.drawable.selector_index_live);
            binding.indexFlMovies.setBackgroundResource(R.drawable.selector_index_movies);
            binding.indexFlSeries.setBackgroundResource(R.drawable.selector_index_series);
            binding.indexFlPlayback.setBackgroundResource(R.drawable.selector_index_playback);
            binding.indexFlLocal.setBackgroundResource(R.drawable.selector_index_local);
            binding.indexIvNotice.setBackgroundResource(R.drawable.selector_index_ic_bg);
            binding.indexIvFavorite.setBackgroundResource(R.drawable.selector_index_ic_bg);
            binding.indexIvSearch.setBackgroundResource(R.drawable.selector_index_ic_bg);
            binding.indexIvUser.setBackgroundResource(R.drawable.selector_index_ic_bg);
        }
    }

    /**
     * Forwards deep-link parameters from the current intent's data to LiveActivity, plus
     * showFavorite taken from isStar.
     */
    public void openLive(boolean isStar) {
        Intent intent = new Intent(context, LiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("showFavorite", isStar);
        Intent srcIntent = getIntent();
        if (srcIntent != null) {
            Uri uri = srcIntent.getData();
            String playType = "";
            String PlayChannelName = "";
            int PlayChannelId = -1;
            if (uri != null) {
                // Missing parameters come back null; TextUtils.isEmpty below treats them as empty.
                playType = uri.getQueryParameter("playType");
                PlayChannelName = uri.getQueryParameter("PlayChannelName");
                String PlayChannelIdS = uri.getQueryParameter("PlayChannelId");
                if (!TextUtils.isEmpty(PlayChannelIdS)) {
                    try {
                        // E.g. "42" is forwarded, while "abc", "0" or "-3" are not, since only ids
                        // above 0 are passed.
                        PlayChannelId = Integer.parseInt(PlayChannelIdS);
                    } catch (NumberFormatException e) {
                        PlayChannelId = -1;
                    }
                }
                // Clearing the data means a deep link is used once; later openLive calls send no
                // channel parameters.
                srcIntent.setData(null);
            }
            if (!TextUtils.isEmpty(playType)) {
                intent.putExtra("playType", playType);
            }
            if (!TextUtils.isEmpty(PlayChannelName)) {
                intent.putExtra("PlayChannelName", PlayChannelName);
            }
            if (PlayChannelId > 0) {
                intent.putExtra("PlayChannelId", PlayChannelId);
            }
        }
        // putExtras adds the bundle's showFavorite to the extras already set.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public final void registerTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(Integer.MAX_VALUE);
        // TIME_TICK fires every minute, and the other actions fire on manual clock, zone or date
        // changes, so the clock label stays current while the screen is resumed.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateTimeDisplay();
            }
        };
        registerReceiver(receiver, intentFilter);
    }

    public final void postBackHomeEvent() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "launcherData");
        map.put("data", "backHome");
        // Built from a HashMap, so the key order in the JSON string is not fixed.
        JSONObject jsonObject = new JSONObject(map);
        Bundle b = new Bundle();
        b.putString("data", jsonObject.toString());
        EventBus.getDefault().post(new EventBean("backHome", b));
    }

    public final void showNotice() {
        // The URL is built only on the first call; later calls reuse the dialog even if the
        // version or adShown has changed.
        if (noticeDialog == null) {
            // Query parameters: package name, version name, the default locale's country code, tv
            // or mobile from adShown, and the device model as uid.
            String url = MyApp.serverFor("http://portal.example/notice.php") + "?type=android&class=" + getPackageName()
                    + "&version=" + AndroidUtils.getVersionName(this)
                    + "&language=" + Locale.getDefault().getCountry()
                    + "&devicetype=" + (AppBuildInfo.adShown ? "tv" : "mobile")
                    + "&uid=" + AppBuildInfo.deviceModel;
            noticeDialog = new WebPageDialog(this).setUrl(url);
        }
        // Only an actual show marks the notice as read and deactivates the icon; NoticeCallback
        // resets both when a new notice arrives.
        if (!noticeDialog.isShowing()) {
            noticeDialog.show();
            SpUtil.putBoolean("VGs5VVNVTkZYMGxUWDFKRlFVUQ", true);
            binding.indexIvNotice.setActivated(false);
        }
    }

    public final void showWatchAdDialog() {
        new MessageDialog(context)
                .setTitleText(getString(R.string.tips))
                .setMessage(getString(R.string.watch_ad_to_continue_tips))
                .setPositive(getString(R.string.confirm), this::onWatchAdConfirmed)
                .setNegative(getString(R.string.cancel), BaseDialog::dismiss)
                .show();
    }

    private void onWatchAdConfirmed(MessageDialog dialog) {
        // Shows the rewarded ad; the blocked action is not resumed here.
        AdManager.getInstance(context).showRewardedAd();
        dialog.dismiss();
    }

    public final void syncData() {
        handler.sendEmptyMessage(msgShowLoading);
        // LoadDataSuccess opens live with favorites shown, success and failure both hide the
        // loading cover, and ApplyNewList only shows a toast.
        new LiveChannelParser(new BaseParse.CallBack() {
            @Override
            public void LoadDataSuccess() {
                openLive(true);
                // Goes through the handler, so the hide runs on the main thread.
                IndexActivity.getHandler(IndexActivity.this).sendEmptyMessage(msgHideLoading);
            }

            @Override
            public void showNowMsg(String msg) {

            }

            @Override
            public void Fail(String errMsg) {
                ToastUtil.showLongOnUiThread(errMsg);
                IndexActivity.getHandler(IndexActivity.this).sendEmptyMessage(msgHideLoading);
            }

            @Override
            public void ApplyNewList() {
                ToastUtil.showShortOnUiThread(R.string.apply_new_list);
            }
        });
    }

    public final void openHistoryFavorite() {
        handler.sendEmptyMessage(msgShowLoading);
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, HistoryAndFavoriteActivity.class);
        // 0 is passed as is_favorite_history to HistoryAndFavoriteActivity.
        bundle.putInt("is_favorite_history", 0);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_go_enter, R.anim.activity_go_exit);
    }

    /**
     * These static accessors let the separate callback classes reach the handler and the clock.
     */
    public static Handler getHandler(IndexActivity activity) {
        return activity.handler;
    }

    public static void refreshClock(IndexActivity activity) {
        activity.updateTimeDisplay();
    }
}
