/*
 * Application object that, on creation, registers itself as the shared instance and sets up
 * app-wide state that other classes read through public and static fields. onCreate runs a fixed
 * sequence: read the ad flag and start toast, event and logging helpers, measure the screen,
 * record network availability, configure AutoSize, start background services, start a local file
 * server on port 8848, and optionally request an account. initSdk must run before
 * startServicesAsync, because startServices reads AppBuildInfo.adShown to decide whether NBService
 * starts. The AutoSize adapt listener restarts the services before an activity is adapted if
 * ConnectService is not running.
 */
package com.melneza.nbplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import logging.AppLog;
import logging.PlaybackPanel;

import app.account.AccountRegistrar;
import app.ads.AppBuildInfo;
import app.ads.LocalFileServer;

import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.bean.EpgDataBean;
import com.melneza.nbplayer.service.ConnectService;
import com.melneza.nbplayer.service.NBService;
import com.melneza.nbplayer.util.AppEventManager;
import com.melneza.nbplayer.util.FileUtils;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ToastUtil;
import com.melneza.nbplayer.util.BackgroundExecutor;

import channel.ChannelItem;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.unit.Subunits;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MyApp extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    public static MyApp instance;
    /**
     * Suffix list that nextOkKey cycles through; null or empty makes nextOkKey return null.
     */
    public String[] okSuffixes;
    public boolean ready = false;
    public boolean loaded = false;
    public ArrayList<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> epgItems = null;
    public boolean paused = false;
    public long lastRetryTime = -1;
    public long elapsedTime = 0;
    public EpgDataBean epgData = null;
    public boolean checked = false;
    public int position = 0;
    /**
     * Volatile so that reads through isConnected from other threads see the latest value written
     * by setConnected.
     */
    public volatile boolean connected = false;
    /**
     * Stays -1 until onCreate sets it to 1 (network available) or 0 (not available).
     */
    public int networkType = -1;
    /**
     * After initDisplayMetrics this holds the longer screen side, and updateScreenHeight may only
     * raise it.
     */
    public int screenHeight;
    public int screenWidth;
    public float scaledDensity;
    public int densityDpi;
    public LocalFileServer httpServer;
    /**
     * Starts at -1 so that the first nextOkKey call lands on index 0.
     */
    public int okIndex = -1;
    public static Boolean initialized = false;

    /**
     * Static entry point used by the AutoSize adapt listener; it only schedules the work on the
     * background executor.
     */
    public static void launchServices(final MyApp app) {
        app.startServicesAsync();
    }

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * getRealSize reports the full display size in pixels for the current rotation, without
     * subtracting system bars.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size.y;
    }

    /**
     * Services start only while the app is in the foreground. The intents are created once and
     * reused so that stopServices stops the same components. Any exception is printed and not
     * rethrown, so the background task ends quietly.
     */
    private void startServices() {
        try {
            if (AndroidUtils.isAppInForeground(this)) {
                if (connectIntent == null)
                    connectIntent = new Intent(this, ConnectService.class);
                startService(connectIntent);
                if (AppBuildInfo.adShown) {
                    if (nbIntent == null)
                        nbIntent = new Intent(this, NBService.class);
                    startService(nbIntent);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops only what was actually created; a null intent or server is skipped.
     */
    public final void stopServices() {
        if (nbIntent != null) {
            stopService(nbIntent);
        }
        if (connectIntent != null) {
            stopService(connectIntent);
        }
        if (httpServer != null) {
            httpServer.stop();
            httpServer.closeAllConnections();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Takes the larger of the two values and raises screenHeight only if that value is bigger, so
     * it never lowers it. Example: h1=1080, h2=2000, screenHeight=1920 gives 2000; with h2=1900 it
     * stays 1920.
     */
    public void updateScreenHeight(int h1, int h2) {
        AppLog.debug("InitDisplay -- check - " + h1 + " - " + h2 + " - " + screenWidth + " - " + screenHeight);
        if (h1 > h2) {
            if (h1 > screenHeight)
                screenHeight = h1;
        } else {
            if (h2 > screenHeight)
                screenHeight = h2;
        }
    }

    /**
     * Returns the fixed key when the account uses our server, otherwise the account's username;
     * account is created at class load, so this works before any login.
     */
    public String getAuthKey() {
        return MyApp.account.isUseOurServer() ? "YOUR_ACCOUNT_ID" : MyApp.account.getUsername();
    }

    public final void initDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(metrics);
        densityDpi = metrics.densityDpi;
        scaledDensity = metrics.scaledDensity;
        screenHeight = getScreenHeight(this);
        // The width comes from AutoSizeConfig, while the height comes from the display's real
        // size.
        screenWidth = AutoSizeConfig.getInstance().getScreenWidth();
        // Swap so that screenHeight holds the longer side
        if (screenHeight < screenWidth) {
            // Swaps the two values without a temporary. Example: height 1080, width 1920 becomes
            // 3000, then width = 1080, then height = 1920.
            screenHeight = screenHeight + screenWidth;
            screenWidth = screenHeight - screenWidth;
            screenHeight = screenHeight - screenWidth;
        }
        // The default display's own height and width are checked as well; updateScreenHeight keeps
        // the larger result.
        updateScreenHeight(wm.getDefaultDisplay().getHeight(), wm.getDefaultDisplay().getWidth());
        Resources res = getResources();
    }

    /**
     * Chooses the provider base URL by build app name, and serverFor can then redirect it.
     */
    public String getServerUrl() {
        switch (AppBuildInfo.appName) {
            case "XSAT LIVE":
                return serverFor("http://live.provider-c.example:8880");
            default:
                return serverFor("http://api.provider-b.example:8880");
        }
    }

    /**
     * Points a provider URL at the server that the setting nbplayer.server names (a system
     * property such as http://127.0.0.1:8080, for a stand-in server on this machine). Unset, the
     * URL stays as the code gives it.
     */
    public static String serverFor(String url) {
        String server = System.getProperty("nbplayer.server");
        // The pattern matches only the scheme and host (with port), so any path after them is
        // kept; an empty property counts as unset.
        return server == null || server.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    public static String accountUser;
    public static String serverName;
    public static String userName;
    public static String userPassword;
    public static String userToken;
    public static JSONObject configJson;
    public static String timeZoneId;
    public static String urlPrefix;
    public static boolean isLoggedIn, isRunning, isPlaying;
    public static String lastMessage;
    public static String lastError;
    public static int counter = 0;
    public static AccountBean account = new AccountBean();
    public static boolean isProjecting;
    public static String accountPassword;
    public static boolean isDebug;
    public static JSONObject settingsJson;
    public static String cachedKey;



    @Override
    public Resources getResources() {
        // Every call forces fontScale to 1 and reapplies the configuration, so the system
        // font-size setting does not change text size; initDisplayMetrics goes through this as
        // well.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public boolean isConnected() {
        return connected;
    }

    public Intent connectIntent, nbIntent;

    public String getMtvsfType() {
        return "Type__mtvsf";
    }

    public String getMtypesfType() {
        return "Type__mtypesf";
    }

    public int getNetworkType() {
        return networkType;
    }

    public volatile List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> channelItems;

    public List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> getChannelItems() {
        return channelItems;
    }

    /**
     * Advances okIndex and wraps to 0 after the last suffix. Example with three suffixes:
     * successive calls use 0, 1, 2, 0. Returns null if there are no suffixes or if building the
     * path throws, and in that case the index has still moved.
     */
    public String nextOkKey() {
        if (okSuffixes != null && okSuffixes.length > 0) {
            if (okIndex < okSuffixes.length - 1) {
                okIndex++;
                try {
                    return FileUtils.getBasePath() + "OK_" + okSuffixes[okIndex];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                okIndex = 0;
                try {
                    return FileUtils.getBasePath() + "OK_" + okSuffixes[okIndex];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Same app-name switch as getServerUrl, but it uses port 2052 addresses.
     */
    public String getServerAddress() {
        switch (AppBuildInfo.appName) {
            case "Ghost Live":
                return serverFor("http://cms.provider-d.example:2052");
            case "XSAT LIVE":
                return serverFor("http://provider-e.example:2052");
            case "XCAST":
                return serverFor("http://tv.provider-b.example:2052");
            default:
                return serverFor("http://main.provider-a.example:2052");
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must come before startServicesAsync, since it sets the ad flag that decides whether
        // NBService is started.
        initSdk();
        initDisplayMetrics();
        // Recorded as 1 or 0 from the active network at startup only; setNetworkType is the only
        // way to update it later.
        setNetworkType(isNetworkAvailable(this) ? 1 : 0);
        initAutoSize();
        startServicesAsync();
        startHttpServer();
        // Account registration is skipped for the legacy IPTV build.
        if (!AppBuildInfo.isNbPlayerIptvLegacy)
            new AccountRegistrar(this).requestAccount();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // On production devices Android does not call onTerminate, so services and the server are
        // not stopped through this path there.
        stopServices();
    }

    public boolean pending;

    public synchronized int getProgress() {
        return position;
    }


    public volatile ArrayList<ChannelItem> historyChannels;

    public final void initSdk() {
        // Reads a stored int whose default is 1 in television mode and 0 otherwise; the flag is
        // true only when the value is 1.
        AppBuildInfo.adShown = SpUtil.getInt2("UkVWV1NVTkZYMDFQUkVV", AndroidUtils.isTelevisionMode(this) ? 1 : 0) == 1;
        ToastUtil.init(this);
        AppEventManager.getInstance().init(this);
        AppLog.init(new PlaybackPanel.Builder()
                .tag("NBPlayer")
                .logLevel(Integer.MAX_VALUE)
                .enableLog().build());

    }

    public final void initAutoSize() {
        // AutoSize is set to scale with pt subunits only, with dp and sp turned off.
        AutoSize.initCompatMultiProcess(this);
        AutoSizeConfig.getInstance().getUnitsManager()
                .setSupportDP(false)
                .setSupportSP(false)
                .setSupportSubunits(Subunits.PT);

        AutoSizeConfig.getInstance()
                .setLog(false)//是否打印 AutoSize 的内部日志
                .setBaseOnWidth(false)
                .setExcludeFontScale(true)
                .setUseDeviceSize(true)//是否使用设备的实际尺寸做适配
                .setOnAdaptListener(new onAdaptListener() {

                    @Override
                    public void onAdaptBefore(Object target, Activity activity) {
                        // Targets adapted without an activity get no service check and no
                        // design-size change.
                        if (activity == null) {
                            return;
                        }
                        // Before each activity is adapted, the services are restarted if
                        // ConnectService is not running.
                        if (!AndroidUtils.isServiceRunning(MyApp.getInstance(), ConnectService.class))
                            launchServices(MyApp.this);
                        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // Landscape activities use a 1280 by 720 dp design size; portrait
                            // keeps whatever design size was set before.
                            AutoSizeConfig.getInstance().setDesignWidthInDp(1280).setDesignHeightInDp(720);
                        }
                    }

                    @Override
                    public void onAdaptAfter(Object target, Activity activity) {
                    }
                });
    }


    /**
     * Returns false for a null context or when there is no active network.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            NetworkInfo info = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    public synchronized void setConnected(boolean connection) {
        connected = connection;
    }

    public synchronized void setNetworkType(int type) {
        this.networkType = type;
    }

    public void setChannelItems(List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> channelItems) {
        this.channelItems = channelItems;
    }

    public void setProgress(int progress) {
        position = progress;
    }


    public final void startServicesAsync() {
        // Runs startServices on the background executor so that the foreground check and the
        // service starts happen off the calling thread.
        BackgroundExecutor.getInstance().execute(this::startServices);
    }

    public final void startHttpServer() {
        try {
            // Serves on fixed port 8848; if starting fails, the IOException is only printed and
            // the server is not running.
            httpServer = new LocalFileServer(8848);
            httpServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
