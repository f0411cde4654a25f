/*
 * Launcher screen that builds three fixed top tiles, one customizable tile and an eight-column app
 * grid from the JSON in MyApp.settingsJson, and shows a clock, a background and the child-lock
 * state. Tile and toolbar clicks either open activities in this app or are forwarded through
 * AndroidUtils.sendDataAsync, usually followed by openRemoteActivity. onCreate inflates the
 * binding, loads the config, lays out the screen, creates the main-thread handler and requests
 * MajorBean data. onResume registers the EventBus subscriber and a time receiver, and onPause
 * removes both. The shared flag MyApp.isLoggedIn is toggled by the lock dialog and decides whether
 * views accept input and whether blurred covers hide the locked sections.
 */
package com.melneza.nbplayer.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.AppGridAdapter;

import com.bumptech.glide.Glide;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.AppBean;
import com.melneza.nbplayer.bean.MajorBean;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.ToastUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;

import app.ui.binding.XplusLauncherBinding;

import app.dialog.PasswordDialog;
import app.dialog.DatePagerDialog;
import app.dialog.LauncherBgDialog;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.account.MajorEventRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import me.jessyan.autosize.AutoSizeCompat;

import org.json.JSONObject;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.Subscriber;
import top.jessi.eventbus.bean.EventBean;

public final class XplusLauncherActivity extends BaseActivity {

    /**
     * Each dialog is created on first use and then reused, so it keeps its state between openings.
     */
    public DatePagerDialog epgDialog;
    public LauncherBgDialog themeDialog;
    public PasswordDialog lockDialog;

    public AppGridAdapter adapter;
    public MajorBean major;
    public Handler handler;

    /**
     * Filled from "topItemList": indexes 0 to 2 feed the three fixed tiles and index 3 the
     * customizable tile, so at least four entries are expected.
     */
    public ArrayList<AppBean> topItems;

    /**
     * Replaced on every onResume and unregistered in onPause, so it is non-null only once a resume
     * has happened.
     */
    public BroadcastReceiver timeReceiver;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    public long lastBackPressTime;
    /**
     * Entries shown in the app grid; handleIconUpdate also searches them to match an icon file
     * name to a package.
     */
    public ArrayList<AppBean> installedItems;
    public XplusLauncherBinding binding;

    private void loadLauncherIcon(File iconFile) {
        Glide.with(context).load(iconFile).into(binding.img);
    }

    /**
     * Runs on the main thread (posted from onEventMainThread). The data is a file path whose name, minus its
     * last extension, is matched against package names. For example, "com.netflix.mediaclient.png"
     * gives "com.netflix.mediaclient". The name must contain a dot, or substring gets -1 and
     * throws.
     */
    private void handleIconUpdate(EventBean<?> event_) {
        File file = new File((String) event_.getData());
        String itemName = file.getName().substring(0, file.getName().lastIndexOf("."));
        int itemCount = installedItems.size();
        // A matching package only selects that grid item and returns; the custom tile image is
        // replaced only when no installed package matches.
        for (int i = 0; i < itemCount; i++) {
            if (itemName.equals(installedItems.get(i).getPkgName())) {
                adapter.selectItem(i);
                return;
            }
        }

        // Posting through the handler defers the Glide load to a later main-thread pass.
        handler.post(() -> {
            loadLauncherIcon(file);
        });
    }

    private void launchFromItem(View view, int position) {
        // The adapter stores each item's AppBean as a view tag, so the clicked view, not the
        // position, identifies the app.
        AppBean item = (AppBean) view.getTag(R.id.app_item_data);
        launchPackage(item.getPkgName());
    }

    private void showEpgDialog(View v) {
        Map<String, String> message = new HashMap<>();
        message.put("epg", "epg");
        // Each toolbar action first reports itself as a one-key JSON object, here {"epg":"epg"},
        // under "launcherAction".
        AndroidUtils.sendDataAsync("launcherAction", new JSONObject(message));
        // major may still be null if loadMajor has not returned yet; its success callback later
        // hands the data over through setMajor.
        if (epgDialog == null) epgDialog = new DatePagerDialog(major, context);
        if (!epgDialog.isShowing()) epgDialog.show();
    }

    private void cleanAction(View v) {
        Map<String, String> message = new HashMap<>();
        message.put("clean", "clean");
        AndroidUtils.sendDataAsync("launcherAction", new JSONObject(message));
    }

    private void openSettings(View v) {
        Map<String, String> message = new HashMap<>();
        message.put("set", "set");
        AndroidUtils.sendDataAsync("launcherAction", new JSONObject(message));
        openRemoteActivity();
    }

    private void openNetwork(View v) {
        Map<String, String> message = new HashMap<>();
        message.put("net", "net");
        AndroidUtils.sendDataAsync("launcherAction", new JSONObject(message));
        openRemoteActivity();
    }

    private void showThemeDialog(View v) {
        Map<String, String> message = new HashMap<>();
        message.put("theme", "theme");
        AndroidUtils.sendDataAsync("launcherAction", new JSONObject(message));
        // The listener captures the map from the call that created the dialog; that map is cleared
        // and reused to send {"setTheme": theme} each time a theme is picked.
        if (themeDialog == null) themeDialog = new LauncherBgDialog(context, (position, theme) -> {
            message.clear();
            message.put("setTheme", theme);
            AndroidUtils.sendDataAsync("launcherAction", new JSONObject(message));
        }
        );
        if (!themeDialog.isShowing()) themeDialog.show();
    }

    private void showLockDialog(View v) {
        Map<String, String> message = new HashMap<>();
        message.put("lock", "lock");
        AndroidUtils.sendDataAsync("launcherAction", new JSONObject(message));
        // The stored reference is whatever showWithListener returns, built once with this
        // listener.
        if (lockDialog == null) lockDialog = new PasswordDialog(context).showWithListener(passwd -> {
            // A matching password toggles the shared child-lock flag; any other input only shows
            // the wrong-password toast and leaves the flag unchanged.
            if ("123789".equals(passwd)) {
                message.clear();
                message.put("childLock", "childLock");
                AndroidUtils.sendDataAsync("launcherAction", new JSONObject(message));
                MyApp.isLoggedIn = !MyApp.isLoggedIn;
                // After the toggle, false means locked, so the toast reports the new state.
                if (!MyApp.isLoggedIn) ToastUtil.showShortOnUiThread(R.string.child_lock_locked);
                else ToastUtil.showShortOnUiThread(R.string.child_lock_unlocked);
            } else {
                ToastUtil.showShortOnUiThread(getString(R.string.child_lock_password_wrong));
            }
        });
        if (!lockDialog.isShowing()) lockDialog.show();
    }

    /**
     * Each fixed tile reads its slot from topItems at click time, so a config reload changes what
     * it opens without rebinding.
     */
    private void launchTopItem0(View v) {
        launchPackage(topItems.get(0).getPkgName());
    }

    private void launchTopItem1(View v) {
        launchPackage(topItems.get(1).getPkgName());
    }

    private void launchTopItem2(View v) {
        launchPackage(topItems.get(2).getPkgName());
    }

    /**
     * With a package name in slot 3 the tile launches it; with an empty name it asks the remote
     * side to add an item instead.
     */
    private void onAddItemClick(View v) {
        final String packageName = topItems.get(3).getPkgName();
        if (!TextUtils.isEmpty(packageName)) {
            launchPackage(packageName);
        } else {
            Map<String, String> message = new HashMap<>();
            message.put("add06item", "add06item");
            AndroidUtils.sendDataAsync("launcherAction", new JSONObject(message));
            openRemoteActivity();
        }
    }

    public final void refreshTopItems() {
        // Needs at least four top items; fewer throws IndexOutOfBoundsException, which the catch
        // below absorbs, stopping the update partway and skipping bindTopItemClicks.
        try {
            binding.onHome1Img.setBackgroundResource(topIcon(topItems.get(0).getPkgName()));
            binding.onHome2Img.setBackgroundResource(topIcon(topItems.get(1).getPkgName()));
            binding.onHome3Img.setBackgroundResource(topIcon(topItems.get(2).getPkgName()));
            binding.onHome1Name.setText(topItems.get(0).getAppName());
            binding.onHome2Name.setText(topItems.get(1).getAppName());
            binding.onHome3Name.setText(topItems.get(2).getAppName());
            final String packageName = topItems.get(3).getPkgName();
            if (TextUtils.isEmpty(packageName)) {
                binding.img.setBackgroundResource(R.drawable.ic_v3_diy_bg);
                binding.img.setImageResource(R.drawable.ic_plus_v3);
                binding.name.setText("");
            } else {
                // Clearing the foreground image removes the plus sign left over from an empty
                // slot.
                binding.img.setImageDrawable(null);
                // Lookup order for the custom tile: the large built-in icon, then
                // AndroidUtils.getPackageIconRes, then the built-in package icon loaded with
                // Glide, then a cast launcher icon, and finally the app's own launcher mipmap; -1
                // marks a miss at each step.
                int iconResId = iconResFor(packageName);
                if (iconResId == -1) {
                    iconResId = AndroidUtils.getPackageIconRes(packageName);
                    if (iconResId == -1) {
                        binding.img.setBackgroundResource(R.drawable.ic_v3_diy_bg);
                        // The tile name is written only on this path; when one of the first two
                        // lookups finds a resource, the name text stays as it was.
                        binding.name.setText(topItems.get(3).getAppName());
                        iconResId = AndroidUtils.getBuiltinPackageIconRes(packageName);
                        if (iconResId == -1) {
                            Object castIcon = AndroidUtils.getCastLauncherIcon(packageName);
                            Glide.with(context).load(castIcon == null ? Integer.valueOf(R.mipmap.ic_launcher) : castIcon).into(binding.img);
                        } else {
                            Glide.with(context).load(iconResId).into(binding.img);
                        }
                    } else {
                        binding.img.setBackgroundResource(iconResId);
                    }
                } else {
                    binding.img.setBackgroundResource(iconResId);
                }
            }
            bindTopItemClicks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void updateClock() {
        // The system "time_12_24" setting picks the pattern; any value other than "24", null
        // included, gives the 12-hour "hh" form.
        final String clockFormat = "24".equals(Settings.System.getString(getContentResolver(), "time_12_24")) ?
                "HH:mm dd/MM/yyyy" : "hh:mm dd/MM/yyyy";
        final SimpleDateFormat sdf = new SimpleDateFormat(clockFormat, Locale.getDefault());

        // Without a configured zone the formatter keeps the device's default time zone.
        if(!TextUtils.isEmpty(MyApp.timeZoneId)){
            TimeZone timeZone=TimeZone.getTimeZone (MyApp.timeZoneId);
            sdf.setTimeZone(timeZone);
        }

        // The pattern has exactly one space, so the split yields the time in [0] and the
        // day/month/year part in [1].
        final String[] time = sdf.format(new Date()).toUpperCase().split(" ");
        binding.time.setText(time[0]);
        binding.date.setText(time[1]);
    }

    public final void updateChildLock(boolean isOn) {
        // isOn true means unlocked: the open-lock icon is shown and the views are made
        // interactive.
        binding.lock.setImageResource(isOn ? R.drawable.ic_child_lock_open_d_v3 : R.drawable.ic_child_lock_d_v3);
        setChildLockEnabled(isOn);
        // While locked, the locked sections are covered with a blurred snapshot of themselves
        if (MyApp.isLoggedIn) {
            binding.xplusViewTop3Cover.setBackground(null);
            binding.xplusViewTop4Cover.setBackground(null);
            binding.xplusViewAppListCover.setBackground(null);
        } else {
            // The captures need laid-out views to have content, which is why setupAdapter delays
            // its call to this method.
            BitmapDrawable top3CoverDrawable = AndroidUtils.blurBitmap(AndroidUtils.captureViewToBitmap(binding.onHomeIcon3));
            binding.xplusViewTop3Cover.setBackground(top3CoverDrawable);
            BitmapDrawable top4CoverDrawable = AndroidUtils.blurBitmap(AndroidUtils.captureViewToBitmap(binding.onHomeIconDiy));
            binding.xplusViewTop4Cover.setBackground(top4CoverDrawable);
            BitmapDrawable appListCoverDrawable = AndroidUtils.blurBitmap(AndroidUtils.captureViewToBitmap(binding.showAppRecycle));
            binding.xplusViewAppListCover.setBackground(appListCoverDrawable);
            // The scroll container is returned to its start because, while locked, its touch
            // listener swallows touches and it cannot be scrolled back by hand.
            binding.Scrollly.smoothScrollTo(0, 0);
        }
    }

    public final void loadMajor() {
        // A request is sent only while no MajorBean is held; onError leaves major null, so a later
        // call would request again.
        if (major == null) {
            new MajorEventRequest(new MajorEventRequest.MajorEventCallback() {
                @Override
                public void onSuccess(MajorBean major_) {
                    major = major_;
                    // Passes the result into a dialog that was opened before the data arrived.
                    if (epgDialog != null) epgDialog.setMajor(major);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /** Top slots 1 to 3: the built-in large icon, else the plain tile (-1 is no resource and throws). */
    private int topIcon(String packageName) {
        int resId = iconResFor(packageName);
        return resId == -1 ? R.drawable.ic_v3_diy_bg : resId;
    }

    /**
     * Maps known package names to the large tile drawables and returns -1 for any other name; a
     * null name throws NullPointerException, as switching on a null String does.
     */
    public final int iconResFor(String packageName) {
        int resId = -1;
        switch (packageName) {
            case "com.google.android.youtube.tv":
                resId = R.drawable.ic_youtube_big_v3;
                break;
            case "com.google.android.youtube.tvkids":
                resId = R.drawable.ic_youtubekids_big_v3;
                break;
            case "com.netflix.mediaclient":
                resId = R.drawable.ic_netflix_big_v3;
                break;
            case "com.rockchips.mediacenter":
                resId = R.drawable.ic_media_center_big_v3;
                break;
            case "com.android.vending":
                resId = R.drawable.ic_googleplay_big_v3;
                break;
            case "com.android.music":
                resId = R.drawable.ic_music_big_v3;
                break;
            // Several file-explorer packages share one icon, as do the two browser packages below.
            case "com.android.rockchip":
            case "com.droidlogic.FileBrower":
            case "com.softwinner.TvdFileManager":
                resId = R.drawable.ic_explorer_big_v3;
                break;
            case "com.liveb2.app":
                resId = R.drawable.ic_xplus_v3;
                break;
            case "com.newvod.app":
                resId = R.drawable.ic_cinema_v3;
                break;
            case "com.smalls.xpluskids":
                resId = R.drawable.ic_xplus_big_v3;
                break;
            case "com.smalls.xplussports":
                resId = R.drawable.ic_xlive_v3;
                break;
            case "com.android.browser":
            case "com.android.chrome":
                resId = R.drawable.ic_browser_big_v3;
                break;
        }
        return resId;
    }

    public final void setupGrid() {
        // Eight columns laid out vertically (1 is RecyclerView.VERTICAL); the cache of 16 item
        // views holds two full rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 8);
        layoutManager.setOrientation(1);
        binding.showAppRecycle.setLayoutManager(layoutManager);
        binding.showAppRecycle.setItemViewCacheSize(16);
        binding.showAppRecycle.setHasFixedSize(true);
        // setupAdapter needs installedItems, which loadLauncherConfig fills before calling this
        // method.
        setupAdapter();
    }

    public final void loadLauncherConfig() {
        // optString returns "" when the key is absent; that is kept as null, meaning no time zone.
        if (MyApp.settingsJson != null && MyApp.settingsJson.length() > 0) {
            String timeZone = MyApp.settingsJson.optString("timeZone");
            MyApp.timeZoneId = timeZone.isEmpty() ? null : timeZone;
            MyApp.isLoggedIn = MyApp.settingsJson.optBoolean("childStatus");
            topItems = new ArrayList<>();
            JSONObject topItemsJson = MyApp.settingsJson.optJSONObject("topItemList");
            if (topItemsJson != null) {
                // Entries are taken in the map's iteration order, which decides the slots: the
                // first key fills top slot 0. Each key is a package name, and the text of its
                // value is the display name.
                LinkedHashMap<String, Object> linkedHashMap = AndroidUtils.jsonToLinkedHashMap(topItemsJson.toString());
                for (Map.Entry<String, Object> entry : linkedHashMap.entrySet()) {
                    AppBean appBean = new AppBean();
                    appBean.setPkgName(entry.getKey());
                    appBean.setAppName(entry.getValue().toString());
                    topItems.add(appBean);
                }
            }
            installedItems = new ArrayList<>();
            JSONObject installedJson = MyApp.settingsJson.optJSONObject("installedList");
            if (installedJson != null) {
                LinkedHashMap<String, Object> linkedHashMap = AndroidUtils.jsonToLinkedHashMap(installedJson.toString());
                for (Map.Entry<String, Object> entry : linkedHashMap.entrySet()) {
                    AppBean appBean = new AppBean();
                    appBean.setPkgName(entry.getKey());
                    appBean.setAppName(entry.getValue().toString());
                    installedItems.add(appBean);
                }
            }
            // Both lists must be built before these three calls, which read topItems and
            // installedItems.
            refreshTopItems();
            setupGrid();
            bindClickListeners();
        }
    }

    public final void initHandler() {
        // The callback returns false, so the handler is only used to run posted runnables.
        handler = new Handler(Looper.getMainLooper(), msg -> false);
    }

    public final void initLayout() {
        // loadBackground reads MyApp.settingsJson directly, so the settings must be non-null when
        // this runs.
        loadBackground();
        if (AndroidUtils.hasNavigationBar(this)) {
            final int navigationBarHeight = AndroidUtils.getNavigationBarHeight(this);
            ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) binding.Scrollly.getLayoutParams();
            // The navigation bar height is split between the top and bottom margins: 48 px gives
            // 24 each, and an odd height loses one pixel to integer division.
            contentLayoutParams.bottomMargin = contentLayoutParams.topMargin = navigationBarHeight / 2;
        }
        binding.lock.setImageResource(MyApp.isLoggedIn ? R.drawable.ic_child_lock_open_d_v3 : R.drawable.ic_child_lock_d_v3);
    }

    @Override
    public Resources getResources() {
        // On the main thread the density is rescaled so layouts are sized against a 720-unit
        // screen height; other threads get the resources unchanged.
        if (AndroidUtils.isOnMainThread()) AutoSizeCompat.autoConvertDensityBaseOnHeight(super.getResources(), 720f);
        return super.getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before loadLauncherConfig, which writes to its views.
        binding = XplusLauncherBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        loadLauncherConfig();
        initLayout();
        // The handler is created after the grid is set up; this works because the grid's
        // global-layout callback, which posts to the handler, only runs after onCreate returns.
        initHandler();
        loadMajor();
    }

    @Subscriber
    public void onEventMainThread(EventBean<?> event_) {
        // Events arrive only between onResume and onPause, while the subscriber is registered, so
        // the handler already exists.
        if ("updateLauncherIcon".equals(event_.getMessage())) {
            handler.post(() -> handleIconUpdate(event_));
        } else if ("goToLauncher".equals(event_.getMessage())) {
            // A return to the launcher rebuilds the lists, grid, listeners and layout from the
            // current settings JSON.
            loadLauncherConfig();
            initLayout();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press within 2000 ms exits: presses at 10000 ms and 11500 ms are 1500 ms
            // apart, so the second one clears the shared URL prefix and settings and finishes. A
            // press outside the window only restarts it.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.showShortOnUiThread(R.string.press_again_to_exit);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                MyApp.urlPrefix = null;
                MyApp.settingsJson = null;
                finish();
            }
        }
        // The exit path also falls through to the default key handling; a first press returns true
        // before reaching it.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This mirrors onResume, so events and clock ticks reach the activity only while it is in
        // the foreground; unregisterReceiver expects the receiver registered by the matching
        // onResume.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(timeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerTimeReceiver();
        // The clock is refreshed right away because ACTION_TIME_TICK fires only at the next minute
        // boundary.
        updateClock();
        EventBus.getDefault().register(this);
    }

    public final void launchPackage(String pkgName) {
        // Two package names open activities in this app; any other is sent as "openApp" and the
        // remote activity is opened. A null name throws in the switch.
        switch (pkgName) {
            case "com.android.rockchip":
                navigateTo(FileExplorerActivity.class);
                break;
            case "com.example.playback4mitv":
                navigateTo(PlaybackActivity.class);
                break;
            default:
                AndroidUtils.sendDataAsync("openApp", pkgName);
                openRemoteActivity();
                break;
        }
    }

    public final void registerTimeReceiver() {
        IntentFilter actionFilter = new IntentFilter();
        // ACTION_TIME_TICK fires once a minute and reaches only receivers registered in code; the
        // other actions catch manual changes to the clock, zone and date.
        actionFilter.setPriority(Integer.MAX_VALUE);
        actionFilter.addAction(Intent.ACTION_TIME_TICK);
        actionFilter.addAction(Intent.ACTION_TIME_CHANGED);
        actionFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        actionFilter.addAction(Intent.ACTION_DATE_CHANGED);
        // Each call makes and stores a new receiver, so onPause unregisters the one from the
        // latest resume.
        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateClock();
            }
        };
        registerReceiver(timeReceiver, actionFilter);
    }

    public final void setupAdapter() {
        // Clicks go to launchFromItem, which reads the tapped view's tag rather than the position.
        adapter = new AppGridAdapter(installedItems, (view, position) -> {
            launchFromItem(view, position);
        });
        binding.showAppRecycle.setAdapter(adapter);
        binding.showAppRecycle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this block run only once, after the grid's
                // first layout.
                binding.showAppRecycle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The 200 ms delay lets the grid's children exist, so setChildLockEnabled can
                // reach them and the blur captures have content.
                handler.postDelayed(this::applyChildLock, 200);
            }

            private void applyChildLock() {
                updateChildLock(MyApp.isLoggedIn);
            }
        });
    }

    public final void loadBackground() {
        // Three forms are handled: empty means the bundled default, a value starting with "http"
        // is a URL, and anything else is taken as a drawable resource name.
        final String bgVal = MyApp.settingsJson.optString("launcherBackground");
        if (TextUtils.isEmpty(bgVal)) {
            // Using the current drawable as the placeholder keeps the old background on screen
            // while the new one loads; the default image is also the error fallback.
            Glide.with(context)
                    .load(R.drawable.v3_os_big_bg_0)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(binding.xplusIvBg.getDrawable())
                    .error(R.drawable.v3_os_big_bg_0)
                    .dontAnimate()
                    .dontTransform()
                    .into(binding.xplusIvBg);
        } else if (bgVal.startsWith("http")) {
            // Remote images are disk-cached as their source data (DiskCacheStrategy.DATA) rather
            // than as transformed resources.
            Glide.with(context)
                    .load(bgVal)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(binding.xplusIvBg.getDrawable())
                    .error(R.drawable.v3_os_big_bg_0)
                    .dontAnimate()
                    .dontTransform()
                    .into(binding.xplusIvBg);
        } else {
            // getIdentifier returns 0 when no drawable has that name.
            int resId = getResources().getIdentifier(bgVal, "drawable", getPackageName());
            Glide.with(context)
                    .load(resId)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(binding.xplusIvBg.getDrawable())
                    .error(R.drawable.v3_os_big_bg_0)
                    .into(binding.xplusIvBg);
        }
    }

    public final void bindClickListeners() {
        // These run again on each config reload; setting a listener replaces the previous one, so
        // repeated calls do not stack.
        binding.clean.setOnClickListener(v -> cleanAction(v));
        binding.set.setOnClickListener(v -> openSettings(v));
        binding.net.setOnClickListener(v -> openNetwork(v));
        binding.theme.setOnClickListener(v -> showThemeDialog(v));
        binding.lock.setOnClickListener(v -> showLockDialog(v));
        binding.marjor.setOnClickListener(v -> showEpgDialog(v));
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setChildLockEnabled(boolean lockOn) {
        // While locked the touch listeners return true, so touches are consumed and neither the
        // scroll container nor the grid reacts; each call replaces them with listeners fixed to
        // the new value.
        binding.Scrollly.setOnTouchListener((v, event) -> !lockOn);
        binding.showAppRecycle.setOnTouchListener((v, event) -> !lockOn);
        // Top tiles 1 and 2 are not changed here, so they stay usable while locked.
        binding.marjor.setClickable(lockOn);
        binding.tips.setClickable(lockOn);
        binding.clean.setClickable(lockOn);
        binding.theme.setClickable(lockOn);
        binding.set.setClickable(lockOn);
        binding.net.setClickable(lockOn);
        binding.onHomeIcon3.setFocusable(lockOn);
        binding.onHomeIcon3.setFocusableInTouchMode(lockOn);
        binding.onHomeIcon3.setClickable(lockOn);
        binding.onHomeIconDiy.setFocusable(lockOn);
        binding.onHomeIconDiy.setFocusableInTouchMode(lockOn);
        binding.onHomeIconDiy.setClickable(lockOn);

        // Only grid children attached at this moment are changed; items bound after this call are
        // not reached by the loop.
        final int appItemCount = binding.showAppRecycle.getChildCount();

        for (int i = 0; i < appItemCount; i++) {
            binding.showAppRecycle.getChildAt(i).setFocusable(lockOn);
            binding.showAppRecycle.getChildAt(i).setFocusableInTouchMode(lockOn);
            binding.showAppRecycle.getChildAt(i).setClickable(lockOn);
        }
    }

    public final void bindTopItemClicks() {
        // Called at the end of each successful refreshTopItems, so listeners are attached only
        // once the tiles have been filled without error.
        binding.onHomeIcon1.setOnClickListener(v -> launchTopItem0(v));
        binding.onHomeIcon2.setOnClickListener(v -> launchTopItem1(v));
        binding.onHomeIcon3.setOnClickListener(v -> launchTopItem2(v));
        binding.onHomeIconDiy.setOnClickListener(v -> onAddItemClick(v));
    }
}
