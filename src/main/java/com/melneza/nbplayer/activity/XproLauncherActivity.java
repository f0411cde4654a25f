/*
 * Runs a TV-style launcher screen. On creation it reads MyApp.settingsJson into six top-row app
 * slots and a six-column grid of installed apps, sizes the layout to the real screen height, loads
 * a background image and wires the toolbar buttons. Most button and slot clicks first report a
 * "launcherAction" or "openApp" message through AndroidUtils.sendDataAsync, then act. Shared state
 * lives in MyApp statics: the child-lock flag, time zone ID, projecting flag and cached key. A
 * time broadcast receiver is registered in onResume and unregistered in onPause, so the clock text
 * refreshes only while the screen is in the foreground.
 */
package com.melneza.nbplayer.activity;

import listener.AppItemListener;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppAdapter;

import com.bumptech.glide.Glide;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.AppBean;
import com.melneza.nbplayer.bean.MajorBean;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ToastUtil;

import app.ui.binding.XproLauncherBinding;

import app.dialog.PasswordDialog;
import app.dialog.EventCalendarDialog;
import app.dialog.LauncherBgDialog;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.account.MajorEventRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONObject;

public final class XproLauncherActivity extends BaseActivity {

    /**
     * Inflated in onCreate; every other method reaches its views through it, so none of them may
     * run before the inflate step.
     */
    public XproLauncherBinding binding;

    /**
     * Source list for the grid, built by loadConfig from "installedList"; it stays null when the
     * configuration is missing or empty.
     */
    public ArrayList<AppBean> installedApps ;

    /**
     * Top-row slots in the order read from "topItemList". bindTopApps and the slot click handlers
     * index 0 through 5, so the list must hold at least six entries.
     */
    public ArrayList<AppBean> topApps ;
    /**
     * Replaced by a new instance on every resume; onPause unregisters whichever instance is
     * current.
     */
    public BroadcastReceiver timeReceiver;
    public int screenHeight;


    /**
     * Last result of fetchMajorBean; it stays null until a request succeeds.
     */
    public MajorBean majorBean;
    /**
     * At most one calendar dialog is kept: onEpgClick dismisses the old one before building a new
     * one, and fetchMajorBean refreshes it while it is showing.
     */
    public EventCalendarDialog epgDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = XproLauncherBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        initViews();
    }
    

    public final void initViews() {
        // Order matters: loadConfig sets MyApp.isLoggedIn, which setupLayout reads for the lock
        // icon, and it fills installedApps before setupRecyclerView hands that list to the
        // adapter.
        loadConfig();
        setupLayout();
        setupRecyclerView();
        setupMainClickListeners();
    }

    // Reads the launcher configuration (time zone, child lock state, top and installed apps)
    public final void loadConfig() {
        JSONObject config = MyApp.settingsJson;
        // When the config is null or has no keys, nothing below runs. The time zone and lock flag
        // keep their previous MyApp values, both lists stay null and the top row is not bound.
        if (config != null && config.length() > 0) {
            // MyApp.timeZoneId holds the "timeZone" value, which updateClock uses as a time zone
            // ID; an empty or missing value is kept as null, meaning no time zone.
            String timeZone = MyApp.settingsJson.optString("timeZone");
            MyApp.timeZoneId = timeZone.isEmpty() ? null : timeZone;
            // A true "childStatus" is stored as isLoggedIn, which the lock button shows as the
            // open-lock icon.
            MyApp.isLoggedIn = MyApp.settingsJson.optBoolean("childStatus");
            topApps = new ArrayList<>();
            JSONObject topItems = MyApp.settingsJson.optJSONObject("topItemList");
            if (topItems != null) {
                // Each key is a package name and each value a display name. Slot order follows the
                // iteration order of the returned map, so its first entry becomes entrance01.
                for (Map.Entry<?, ?> entry : AndroidUtils.jsonToLinkedHashMap(topItems.toString()).entrySet()) {
                    AppBean bean = new AppBean();
                    bean.setPkgName((String) entry.getKey());
                    bean.setAppName(entry.getValue().toString());
                    topApps.add(bean);
                }
            }
            installedApps = new ArrayList<>();
            JSONObject installedItems = MyApp.settingsJson.optJSONObject("installedList");
            if (installedItems != null) {
                for (Map.Entry<?, ?> entry : AndroidUtils.jsonToLinkedHashMap(installedItems.toString()).entrySet()) {
                    AppBean bean = new AppBean();
                    bean.setPkgName((String) entry.getKey());
                    bean.setAppName(entry.getValue().toString());
                    installedApps.add(bean);
                }
            }
            // bindTopApps reads indices 0 to 5, so a "topItemList" with fewer than six entries
            // throws IndexOutOfBoundsException here.
            bindTopApps();
            fetchMajorBean();
        }
    }

    public final void bindTopApps() {
        binding.entrance01.image.setBackgroundResource(AndroidUtils.getPackageIconRes(topApps.get(0).getPkgName()));
        binding.entrance01.text.setText(topApps.get(0).getAppName());

        binding.entrance02.image.setBackgroundResource(AndroidUtils.getPackageIconRes(topApps.get(1).getPkgName()));
        binding.entrance02.text.setText(topApps.get(1).getAppName());

        binding.entrance03.image.setBackgroundResource(AndroidUtils.getPackageIconRes(topApps.get(2).getPkgName()));
        binding.entrance03.text.setText(topApps.get(2).getAppName());

        // From the fourth slot on, -1 means there is no packaged icon. The tile then gets a random
        // background resource, and Glide draws the built-in icon for that package on top of it.
        int identifier = AndroidUtils.getPackageIconRes(topApps.get(3).getPkgName());
        if (identifier != -1) {
            binding.entrance04.image.setBackgroundResource(identifier);
        } else {
            binding.entrance04.image.setBackgroundResource(AndroidUtils.getRandomBackgroundResId(this));
            Glide.with(this)
                    .load(AndroidUtils.getBuiltinPackageIconRes(topApps.get(3).getPkgName()))
                    .into(binding.entrance04.image);
        }

        binding.entrance04.text.setText(topApps.get(3).getAppName());

        int parOptIcon = AndroidUtils.getPackageIconRes(topApps.get(4).getPkgName());
        if (parOptIcon != -1) {
            binding.entrance05.image.setBackgroundResource(parOptIcon);
        } else {
            binding.entrance05.image.setBackgroundResource(AndroidUtils.getRandomBackgroundResId(this));
            Glide.with(this)
                    .load(AndroidUtils.getBuiltinPackageIconRes(topApps.get(4).getPkgName()))
                    .into(binding.entrance05.image);

        }
        binding.entrance05.text.setText(topApps.get(4).getAppName());


        // The sixth slot shows a "+" entry when no app is assigned
        if (!TextUtils.isEmpty(topApps.get(5).getPkgName())) {
            int parOptIcon2 = AndroidUtils.getPackageIconRes(topApps.get(5).getPkgName());
            if (parOptIcon2 != -1) {
                binding.entrance06.image.setBackgroundResource(parOptIcon2);
            } else {
                binding.entrance06.image.setBackgroundResource(AndroidUtils.getRandomBackgroundResId(this));
                Glide.with(this)
                        .load(AndroidUtils.getBuiltinPackageIconRes(topApps.get(5).getPkgName()))
                        .into(binding.entrance06.image);

            }
            binding.entrance06.text.setText(topApps.get(5).getAppName());
        } else {
            binding.entrance06.image.setBackgroundResource(R.drawable.ic_plus);
            binding.entrance06.text.setText("");
        }
        // The listeners read topApps at click time, so a slot opens whatever entry the list holds
        // when it is clicked.
        setupTopAppClickListeners();
    }

    public final void setupLayout() {
        loadBackground();
        screenHeight = AndroidUtils.getScreenRealHeight(this);
        binding.aboveMainLayout.getLayoutParams().height = screenHeight;

        // The bottom area gets the height left below the top list, minus a 20dp gap. For example,
        // a 1080 px screen with a 400 px top list, where 20dp converts to 30 px, gives 650 px. The
        // top list height must be a fixed pixel value: MATCH_PARENT and WRAP_CONTENT are negative
        // constants and would enlarge the result.
        int param1 = screenHeight - binding.topListLayout.getLayoutParams().height - AutoSizeUtils.dp2px(this, 20);
        binding.bottomMainLayout.getLayoutParams().height = param1;
        binding.lockButton.setImageResource(
                MyApp.isLoggedIn ? R.drawable.select_ib_lock_open : R.drawable.selector_ib_lock
        );
    }

    public final void setupRecyclerView() {
        // Six columns. Orientation 1 is RecyclerView.VERTICAL, so rows stack downwards.
        GridLayoutManager gridLayout = new GridLayoutManager(this, 6);
        gridLayout.setOrientation(1);
        binding.appList.setLayoutManager(gridLayout);
        // Twelve cached views equal two full rows that can scroll back into view without being
        // rebound.
        binding.appList.setItemViewCacheSize(12);
        binding.appList.setHasFixedSize(true);
        
        binding.appList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The offsets from super are cleared, then 11dp is added on each side, so adjacent
                // tiles end up 22dp apart with no vertical gap.
                outRect.setEmpty();
                outRect.right = AutoSizeUtils.dp2px(XproLauncherActivity.this, 11);
                outRect.left = AutoSizeUtils.dp2px(XproLauncherActivity.this, 11);
            }
        });
        
        setupAdapter();
    }

    public final void setupAdapter() {
        // The adapter receives the installedApps reference built by loadConfig, and the listener
        // receives this activity for handling item clicks.
        AppAdapter adapter = new AppAdapter(installedApps, new AppItemListener(this));
        binding.appList.setAdapter(adapter);
    }

    public final void loadBackground() {
        // Holds either a URL or a drawable resource ID in decimal text, as written by
        // setBackground. An empty value means no custom choice yet, so the indexed built-in
        // background is used instead.
        String diyBgNew = SpUtil.getString2("diy_bg_new", "");
        if (!TextUtils.isEmpty(diyBgNew)) {

            // Any value starting with "http" (https included) is treated as a remote URL. DATA
            // caches the downloaded original bytes on disk.
            if (diyBgNew.startsWith("http")) {
                Glide.with(MyApp.getInstance())
                        .load(diyBgNew)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(binding.backgroundImage.getDrawable())
                        .error(R.drawable.os_big_bg_0)
                        .dontAnimate()
                        .dontTransform()
                        .into(binding.backgroundImage);
            } else {
                Object resourceId;
                try {
                    // A non-numeric value falls back to os_big_bg_0 instead of failing.
                    resourceId = Integer.valueOf(diyBgNew);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    resourceId = R.drawable.os_big_bg_0;
                }
                Glide.with(context)
                        .load(resourceId)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(binding.backgroundImage.getDrawable())
                        .error(R.drawable.os_big_bg_0)
                        .into(binding.backgroundImage);
            }
        } else {
            // The "diy_bg" index picks a drawable by name, so index 3 looks up os_big_bg_3.
            // getIdentifier returns 0 when no drawable has that name.
            int bgIndex = SpUtil.getInt2("diy_bg", 0);
            int packageIconRes = getResources()
                    .getIdentifier("os_big_bg_" + bgIndex, "drawable", getPackageName());

            Glide.with(MyApp.getInstance())
                    .load(packageIconRes)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(binding.backgroundImage.getDrawable())
                    .error(R.drawable.os_big_bg_0)
                    .dontAnimate()
                    .dontTransform()
                    .into(binding.backgroundImage);
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so time broadcasts stop while the screen is not
        // in the foreground.
        unregisterReceiver(timeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerTimeReceiver();
        // Shown on every resume while MyApp.isProjecting is set; only confirming clears it.
        showExitDialog();
        MyApp.cachedKey = "";
        // Refreshes at once, because ACTION_TIME_TICK only fires at the next minute boundary.
        updateClock();
    }

    public final void fetchMajorBean() {
        // The callback runs once the request finishes; onError leaves majorBean unchanged.
        new MajorEventRequest(new MajorEventRequest.MajorEventCallback() {

            @Override
            public void onSuccess(MajorBean mb) {
                majorBean = mb;
                // Updates a calendar that was opened before the data arrived.
                if (epgDialog != null && epgDialog.isShowing()) {
                    epgDialog.showDate(majorBean);
                }

            }

            @Override
            public void onError() {

            }
        });
    }

    public final void registerTimeReceiver() {
        IntentFilter timeIntent = new IntentFilter();
        timeIntent.setPriority(Integer.MAX_VALUE);
        // TIME_TICK fires every minute; the other actions fire when the clock, time zone or date
        // is changed. Each of them calls updateClock.
        timeIntent.addAction(Intent.ACTION_TIME_TICK);
        timeIntent.addAction(Intent.ACTION_TIME_CHANGED);
        timeIntent.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeIntent.addAction(Intent.ACTION_DATE_CHANGED);
        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateClock();
            }
        };

        registerReceiver(timeReceiver, timeIntent);
    }

    public final void setupMainClickListeners() {

        binding.epgButton.setOnClickListener(view -> {
            onEpgClick(view);
        });

        binding.tipsButton.setOnClickListener(view -> {
            onTipsClick(view);
        });

        binding.lockButton.setOnClickListener(view -> {
            onLockClick(view);
        });

        binding.cleanButton.setOnClickListener(view -> {
            onCleanClick(view);
        });

        binding.themeButton.setOnClickListener(view -> {
            onThemeClick(view);
        });

        binding.setButton.setOnClickListener(view -> {
            onSetClick(view);
        });

        binding.netButton.setOnClickListener(view -> {
            onNetClick(view);
        });
    }
    private void onEpgClick(View view) {
        AndroidUtils.sendDataAsync("launcherAction","epg");
        // The previous dialog is dismissed so that only one calendar is ever on screen.
        if (epgDialog!=null) {
            epgDialog.dismiss();
            epgDialog = null;
        }

        // majorBean is null here if no request has succeeded yet; onSuccess fills the dialog later
        // if it is still showing.
        epgDialog = new EventCalendarDialog(majorBean,this);
        epgDialog.show();
    }

    public static void onTipsClick(View view) {
        AndroidUtils.sendDataAsync("launcherAction","tips");
    }

    private void onLockClick(View view) {
        AndroidUtils.sendDataAsync("launcherAction","lock");
        // The entered text reaches checkChildLock only through this dialog callback.
        new PasswordDialog(this).showWithListener(password -> {
            checkChildLock(password);
        });
    }

    public static void onCleanClick(View view) {
        AndroidUtils.sendDataAsync("launcherAction","clean");
    }

    private void checkChildLock(String password) {
        // Only this exact string toggles the lock. Anything else, including null, leaves the state
        // as it is and shows the wrong-password toast.
        if ("123789".equals(password)) {
            AndroidUtils.sendDataAsync("launcherAction","childLock");
            // Toggles the child lock; a false state means locked
            if (!(MyApp.isLoggedIn = !MyApp.isLoggedIn)) {
                ToastUtil.showShortOnUiThread(R.string.child_lock_locked);
            } else {
                ToastUtil.showShortOnUiThread(R.string.child_lock_unlocked);
            }

            // The icon follows the new state, using the same mapping as setupLayout.
            binding.lockButton.setImageResource(
                    MyApp.isLoggedIn ? R.drawable.select_ib_lock_open : R.drawable.selector_ib_lock
            );
        } else {
            ToastUtil.showShortOnUiThread(getString(R.string.child_lock_password_wrong));
        }
    }

    private void onThemeClick(View view) {
        AndroidUtils.sendDataAsync("launcherAction","theme");
        // LauncherBgDialog reports the choice to setBackground as a type code and a data string.
        new LauncherBgDialog(XproLauncherActivity.this, this::setBackground).show();
    }

    private void setBackground(int type, String data) {
        AndroidUtils.sendDataAsync("launcherAction",type);
        // The choice is saved before loading, so loadBackground restores the same background when
        // the activity is created again.
        SpUtil.putString("diy_bg_new", data);
        Object model = data;
        // Same rule as loadBackground: an "http" prefix means a URL, any other value is parsed as
        // a resource ID, and a bad number falls back to os_big_bg_0.
        if (!data.startsWith("http")) {
            try {
                model = Integer.parseInt(data);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                model = R.drawable.os_big_bg_0;
            }
        }

        Glide.with(MyApp.getInstance())
                .load(model)
                .placeholder(binding.backgroundImage.getDrawable())
                .error(R.drawable.os_big_bg_0)
                .into(binding.backgroundImage);
    }

    private void onSetClick(View view) {
        AndroidUtils.sendDataAsync("launcherAction","set");
        openRemoteActivity();
    }

    private void onNetClick(View view) {
        AndroidUtils.sendDataAsync("launcherAction","net");
        openRemoteActivity();
    }

    public final void setupTopAppClickListeners() {
        // The first five slots always launch their package. The sixth has its own handler because
        // it may be empty.
        binding.entrance01.container.setOnClickListener(this::openTopApp0);
        binding.entrance02.container.setOnClickListener(this::openTopApp1);
        binding.entrance03.container.setOnClickListener(this::openTopApp2);
        binding.entrance04.container.setOnClickListener(this::openTopApp3);
        binding.entrance05.container.setOnClickListener(this::openTopApp4);
        binding.entrance06.container.setOnClickListener(this::onTopApp5Click);

    }

    public final void launchApp(String pkgName) {
        // Two package names open in-app screens directly. Any other name is reported as "openApp"
        // and then handed to openRemoteActivity.
        switch (pkgName) {
            case "com.example.playback4mitv":
                navigateTo(PlaybackActivity.class);
                break;
            case "com.droidlogic.FileBrower":
                navigateTo(FileExplorerActivity.class);
                break;
            default:
                AndroidUtils.sendDataAsync("openApp",pkgName);
                openRemoteActivity();
                break;
        }
    }

    private void openTopApp0(View view) {
        launchApp(topApps.get(0).getPkgName());
    }

    private void openTopApp1(View view) {
        launchApp(topApps.get(1).getPkgName());
    }

    private void openTopApp2(View view) {
        launchApp(topApps.get(2).getPkgName());
    }

    private void openTopApp3(View view) {
        launchApp(topApps.get(3).getPkgName());
    }

    private void openTopApp4(View view) {
        launchApp(topApps.get(4).getPkgName());
    }

    private void onTopApp5Click(View view) {
        String pkgName = topApps.get(5).getPkgName();
        // An empty sixth slot reports "add06item" instead of launching anything.
        if (!TextUtils.isEmpty(pkgName)) {
            launchApp(pkgName);
        } else {
            AndroidUtils.sendDataAsync("launcherAction","add06item");
            openRemoteActivity();
        }
    }
    public final void showExitDialog() {
        if (MyApp.isProjecting) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.whether_exit_client_video_play)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(R.string.confirm, (di, which) -> {
                        onExitConfirm(di, which);
                    })
                    .setNegativeButton(R.string.cancel, (di, which) -> {
                        onExitCancel(di, which);
                    })
                    .show();
        }

    }

    public static void onExitConfirm(DialogInterface di, int which) {
        // Clearing the flag stops the dialog from reappearing on the next resume. The cached key
        // is also reset, and "home" is sent with a null payload.
        MyApp.isProjecting = false;
        MyApp.cachedKey = "";
        AndroidUtils.sendDataAsync("home",null);
        di.dismiss();
    }

    public static void onExitCancel(DialogInterface di, int which) {
        // Cancel only dismisses the dialog; isProjecting stays set, so the dialog shows again on
        // the next resume.
        di.dismiss();
    }

    public final void updateClock() {
        // Only the exact system value "24" selects 24-hour time. "12", null or any other value
        // select "hh", which has no AM/PM marker, so 14:05 shows as 02:05.
        String formatPattern = "24".equals(Settings.System.getString(getContentResolver(), "time_12_24"))
                ? "HH:mm dd/MM/yyyy"
                : "hh:mm dd/MM/yyyy";
        DateFormat dateFormat = new SimpleDateFormat(formatPattern, Locale.getDefault());
        String timeZone = MyApp.timeZoneId;
        // With no stored ID the formatter keeps the device default zone. TimeZone.getTimeZone
        // returns GMT for an ID it does not recognise.
        if (!TextUtils.isEmpty(timeZone)) {
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        }

        // The pattern contains exactly one space, so split always yields two parts: the time, such
        // as "09:30", and then the dd/MM/yyyy date.
        String[] split = dateFormat.format(new Date()).toUpperCase().split(" ");
        binding.timeText.setText(split[0]);
        binding.dateText.setText(split[1]);
    }


}
