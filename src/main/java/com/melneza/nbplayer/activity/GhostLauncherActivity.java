/*
 * The app's entry screen, which restores a saved account, checks it with the server, and either
 * scans a login QR code or loads playlists and opens LiveActivity. Scanned text goes through
 * handleM3uInput, which decrypts it if it is not a plain URL and extracts a username, password and
 * base URL. It then goes through bindM3uAccount and the bind callbacks to verifyAccount, which
 * fills MyApp.account first. An "Active" result saves the account as JSON and starts
 * loadPlaylistsAndOpen. Pool threads and network callbacks change views only by sending msgShow or
 * msgHide to the main-looper handler.
 */
package com.melneza.nbplayer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.bean.BaseParse;
import com.melneza.nbplayer.bean.MobileBindBean;
import com.melneza.nbplayer.bean.XcAccountVerifyBean;
import com.melneza.nbplayer.util.AesUtil;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.FileUtils;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;
import com.melneza.nbplayer.util.ToastUtil;

import app.ui.binding.GhostLauncherBinding;

import app.account.EpgLoader;
import app.account.LiveChannelParser;
import app.account.MobileBindManager;

import cache.ChannelCache;

import logging.AppLog;

import java.io.File;

import okhttp3.Request;

import top.jessi.scan.utils.ScanManager;

/**
 * @describe 入口页面
 */
public final class GhostLauncherActivity extends BaseActivity {

    public GhostLauncherBinding binding;
    public Handler handler;
    // 1：显示加载与登录视图，2：隐藏
    public final int msgShow = 1;
    public final int msgHide = 2;
    /**
     * Does the bind, lookup and unbind calls for login and logout; each result comes back through
     * a (status, bean) callback.
     */
    public final MobileBindManager mobileBindApi = new MobileBindManager();

    /**
     * 处理扫码录入后流程
     */
    public final void handleM3uInput(String anyName, String originContent) {
        // Empty scan text hides the loading view, because ScanCallback showed it before calling
        // here.
        if (TextUtils.isEmpty(originContent)) {
            handler.sendEmptyMessage(msgHide);
            ToastUtil.showLongOnUiThread("Please input your m3u url");
            return;
        }
        String content = originContent;
        if (!AndroidUtils.isValidUrl(content)) {
            // Text that is not a URL has either two hex parts joined by "-" (a timestamp part and
            // a payload part) or a single encrypted part.
            String[] split = content.split("-");
            if (split.length == 2) {
                String decrypt = AesUtil.decryptHex(split[0], "ZjG5eI88A6L9yLsb", "7MjOXHHTuKcX1lYl");
                // The first part decrypts to a time in epoch seconds, and codes 300 seconds or
                // older count as expired; for example, issued at 1000 and scanned at 1300 gives
                // 300, so it is rejected.
                if (decrypt != null && ((System.currentTimeMillis() / 1000) - Long.parseLong(decrypt)) >= 300) {
                    handler.sendEmptyMessage(msgHide);
                    handler.postDelayed(() -> showQrExpired(), 50);
                    return;
                }
                // The payload key is the decrypted timestamp padded to 16 characters by
                // AndroidUtils.padString, so each code has its own key.
                content = AesUtil.decryptHex(split[1], AndroidUtils.padString(decrypt, 16, false), "7MjOXHHTuKcX1lYl");
            } else {
                content = AesUtil.decryptHex(content, "ZjG5eI88A6L9yLsb", "7MjOXHHTuKcX1lYl");
            }
        }
        if (content != null && content.contains("&type=m3u")
                && content.lastIndexOf("username=") + 9 <= content.lastIndexOf("&password=")
                && content.lastIndexOf("password=") + 9 <= content.lastIndexOf("&type=m3u")
                && content.lastIndexOf("/get.php") >= 0) {
            String username = content.substring(content.lastIndexOf("username=") + 9, content.lastIndexOf("&password="));
            String password = content.substring(content.lastIndexOf("password=") + 9, content.lastIndexOf("&type=m3u"));
            // The base URL is everything before "/get.php"; verifyAccount appends
            // "/player_api.php" to it.
            String url = content.substring(0, content.lastIndexOf("/get.php"));
            bindM3uAccount(anyName, username, password, url);
            return;
        }
        handler.sendEmptyMessage(msgHide);
        handler.postDelayed(() -> showQrIncorrect(), 50);
    }

    /**
     * @describe 绑定
     */
    public final void bindM3uAccount(String anyName, String username, String password, String url) {
        // The callback runs asynchronously, and binding is keyed by the scanned username.
        mobileBindApi.bindMobile(username, (status, data) -> handleBindResult(username, anyName, url, password, status, data));
    }

    /**
     * @describe 处理绑定回调逻辑
     */
    private void handleBindResult(String username, String anyName, String url, String password, String status, MobileBindBean data) {
        // An already-bound username is looked up with getBindMobile, and login continues only if
        // that lookup reports "success".
        if ("mobile key already binded".equals(status)) {
            mobileBindApi.getBindMobile(username, (result, bean) -> saveAccountAndLoad(anyName, url, username, password, result, bean));
        } else if ("success".equals(status)) {
            // MyApp.account must be filled before verifyAccount, which builds its request from
            // these fields.
            MyApp.account.anyName = anyName;
            MyApp.account.Url = url;
            MyApp.account.username = username;
            MyApp.account.password = password;
            verifyAccount();
        } else {
            handler.sendEmptyMessage(msgHide);
            ToastUtil.showLongOnUiThread(status);
        }
    }

    /**
     * @describe 验证账号
     */
    public final void verifyAccount() {
        ToastUtil.showLongOnUiThread("Loading, please wait a moment");
        // Asks the server's player_api.php endpoint to check the credentials now held in
        // MyApp.account.
        String str = MyApp.account.Url + "/player_api.php?username=" + Uri.encode(MyApp.account.username) + "&password=" + Uri.encode(MyApp.account.password);
        // The response is parsed into XcAccountVerifyBean, and only a user_info status of exactly
        // "Active" counts as a valid login.
        HttpUtil.getInstance().asyncGet(str, new HttpUtil.HttpCallback<XcAccountVerifyBean>() {
            @Override
            public void onSuccess(XcAccountVerifyBean xcAccountVerifyBean) {
                if (xcAccountVerifyBean.getUser_info() == null || TextUtils.isEmpty(xcAccountVerifyBean.getUser_info().getStatus())) {
                    ToastUtil.showShortOnUiThread("ERROR,PLEASE CHECK");
                } else {
                    String status = xcAccountVerifyBean.getUser_info().getStatus();
                    if ("Active".equals(status)) {
                        // Saving the JSON under this key is what lets restoreSession and
                        // onLoginClick find the account later.
                        SpUtil.putString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", new Gson().toJson(MyApp.account));
                        // Loads playlists and opens LiveActivity; the EPG refresh starts alongside
                        // it.
                        GhostLauncherActivity.triggerPlaylistLoad(GhostLauncherActivity.this);
                        new EpgLoader(context).refreshIfStale();
                    } else {
                        // Any other status clears the saved account, so the next login click asks
                        // for a scan.
                        SpUtil.putString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", "");
                        if (xcAccountVerifyBean.getUser_info() == null || TextUtils.isEmpty(xcAccountVerifyBean.getUser_info().getStatus())) {
                            ToastUtil.showShortOnUiThread("ERROR,PLEASE CHECK");
                        } else {
                            ToastUtil.showShortOnUiThread(xcAccountVerifyBean.getUser_info().getStatus());
                        }
                    }
                }
            }

            @Override
            public void onFailure2(Request request, Exception exc) {
                ToastUtil.showShortOnUiThread("URL ERROR,PLEASE CHECK");
                // A network or parse failure hides the loading view, so the screen is usable
                // again.
                handler.sendEmptyMessage(msgHide);
            }
        });
    }

    /**
     * @describe 账户已绑定时的回调，成功则保存账户信息并验证，否则提示并隐藏登录视图
     */
    private void saveAccountAndLoad(String anyName, String url, String username, String password, String status, MobileBindBean data) {
        if ("success".equals(status)) {
            MyApp.account.anyName = anyName;
            MyApp.account.Url = url;
            MyApp.account.username = username;
            MyApp.account.password = password;
            verifyAccount();
        } else {
            ToastUtil.showLongOnUiThread("Sorry, this account has been bound");
            handler.sendEmptyMessage(msgHide);
        }
    }

    /**
     * @describe 恢复保存的账户数据，如果找到数据，显示加载与登录视图并验证账号
     */
    private void restoreSession() {
        prepare();
        // A non-empty saved value means an earlier login was verified as "Active".
        String stringV2 = SpUtil.getString2("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", "");
        if (!TextUtils.isEmpty(stringV2)) {
            handler.sendEmptyMessage(msgShow);
            // Replaces the shared account before verifyAccount reads it.
            MyApp.account = new Gson().fromJson(stringV2, AccountBean.class);
            verifyAccount();
        }
    }

    /**
     * Runs the update check before the saved account is read, as XsatLauncherActivity does.
     */
    public final void prepare() {
        initMobileCache();
    }

    /**
     * @describe 在后台线程恢复保存的账户数据
     */
    public final void restoreSessionInBackground() {
        // Restoring reads preferences and starts a network call off the main thread; view updates
        // go through handler.
        ThreadPoolUtil.getInstance().execute(() -> restoreSession());
    }

    /**
     * @describe 初始化处理器
     */
    public final void initHandler() {
        // Bound to the main looper so pool threads and network callbacks can post view changes.
        this.handler = new Handler(Looper.getMainLooper(), msg -> {
            // Every case returns false, so the Handler's own handleMessage still runs after the
            // callback.
            switch (msg.what) {
                case msgShow:
                    binding.progressBar.setVisibility(View.VISIBLE);
                    binding.loginView.setVisibility(View.VISIBLE);
                    binding.loginView.setClickable(true);
                    return false;
                case msgHide:
                    binding.progressBar.setVisibility(View.GONE);
                    binding.loginView.setVisibility(View.GONE);
                    binding.loginView.setClickable(false);
                    return false;
                default:
                    return false;
            }
        });
    }

    /**
     * @describe 初始化控件
     */
    public final void initViews() {
        initHandler();
        binding.loginButton.setOnClickListener(this::onLoginClick);
        binding.logoutButton.setOnClickListener(this::onLogoutClick);
    }

    /**
     * @describe 创建播放列表
     */
    public final void loadPlaylistsAndOpen() {
        // Two parser passes run in sequence: the second is created only from the first pass's
        // LoadDataSuccess, and only the second success opens LiveActivity. A Fail at either pass
        // shows its message and hides the loading view.
        new LiveChannelParser(new BaseParse.CallBack() {
            @Override
            public void ApplyNewList() {
                AppLog.log("ApplyNewList  -- 1");
            }

            @Override
            public void Fail(String str) {
                ToastUtil.showLongOnUiThread(str);
                getHandler(GhostLauncherActivity.this).sendEmptyMessage(msgHide);
            }

            @Override
            public void LoadDataSuccess() {
                new LiveChannelParser(new BaseParse.CallBack() {
                    @Override
                    public void ApplyNewList() {
                        AppLog.log("ApplyNewList  -- 1");
                    }

                    @Override
                    public void Fail(String str) {
                        ToastUtil.showLongOnUiThread(str);
                        getHandler(GhostLauncherActivity.this).sendEmptyMessage(msgHide);
                    }

                    @Override
                    public void LoadDataSuccess() {
                        openLiveActivity(false);
                    }

                    @Override
                    public void showNowMsg(String str) {
                    }
                });
            }

            @Override
            public void showNowMsg(String str) {
            }
        });
    }

    /**
     * @describe 打开新的界面
     */
    public void openLiveActivity(boolean wasReserve) {
        // A launch URI can carry playType, PlayChannelName and PlayChannelId query parameters,
        // which are passed on to LiveActivity.
        Intent intent = new Intent(context, LiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("formSplash", 1);
        bundle.putBoolean("wasReserve", wasReserve);
        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            Uri data = launchIntent.getData();
            String str;
            String playChannelName;
            int i;
            if (data != null) {
                str = data.getQueryParameter("playType");
                playChannelName = data.getQueryParameter("PlayChannelName");
                try {
                    // A missing or non-numeric id becomes -1, and only ids above 0 are forwarded,
                    // so "0" or "abc" adds no PlayChannelId extra.
                    i = TextUtils.isEmpty(data.getQueryParameter("PlayChannelId")) ? -1 : Integer.parseInt(data.getQueryParameter("PlayChannelId"));
                } catch (NumberFormatException e) {
                    i = -1;
                }
                // Clearing the URI stops a later openLiveActivity call from sending the same
                // channel request again.
                launchIntent.setData(null);
            } else {
                str = "";
                playChannelName = "";
                i = -1;
            }
            if (!TextUtils.isEmpty(str)) {
                intent.putExtra("playType", str);
            }
            if (!TextUtils.isEmpty(playChannelName)) {
                intent.putExtra("PlayChannelName", playChannelName);
            }
            if (i > 0) {
                intent.putExtra("PlayChannelId", i);
            }
        }
        intent.putExtras(bundle);
        // CLEAR_TASK with NEW_TASK starts LiveActivity in a fresh task, so Back does not return to
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        handler.sendEmptyMessage(msgHide);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the handler can change its views.
        this.binding = GhostLauncherBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initHandler();
        // The restore runs on a pool thread and may post msgShow before initViews finishes.
        restoreSessionInBackground();
        initViews();
    }

    /**
     * 点把登入按钮操作，判断是否有缓存数据，只有有缓存数据，才能进入直播页面，否则扫码
     */
    private void onLoginClick(View view) {
        // With no saved account the QR scanner opens, and its result comes back through
        // ScanCallback.
        if (TextUtils.isEmpty(SpUtil.getString2("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", ""))) {
            ToastUtil.showLongOnUiThread("Please scan the login QR code to enter.");
            ScanManager.getInstance().startScan(GhostLauncherActivity.this, new ScanCallback(this));
            return;
        }
        loadPlaylistsAndOpen();
    }

    /**
     * 点击注销操作
     */
    private void onLogoutClick(View view) {
        // The loading view is shown before the asynchronous unbind and hidden in
        // handleLogoutResult or in the early-return branch.
        handler.sendEmptyMessage(msgShow);
        String data = SpUtil.getString2("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", "");
        if (TextUtils.isEmpty(data)) {
            ToastUtil.showLongOnUiThread("The current device is not bound to a login account.");
            handler.sendEmptyMessage(msgHide);
            return;
        }
        // The username to unbind comes from the saved JSON, not from MyApp.account.
        AccountBean accountBean = new Gson().fromJson(data, AccountBean.class);
        mobileBindApi.unbindMobile(accountBean.username, (result, bean) -> handleLogoutResult(result, bean));
    }

    /**
     * 登出之后处理逻辑
     */
    private void handleLogoutResult(String status, MobileBindBean data) {
        // "mobile key not bind" is handled like success, so the device can still clear its local
        // login when the server has no binding.
        if ("success".equals(status) || "mobile key not bind".equals(status)) {
            SpUtil.putInt(MyApp.getInstance().getMtypesfType(), 0);
            SpUtil.putInt(MyApp.getInstance().getMtvsfType(), 0);
            SpUtil.putBoolean("VjBGVFgwTk9YMDVGVkE", true);
            MyApp.account = new AccountBean();
            SpUtil.putString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", "");
            // Clears cached channels, resets two more stored values to zero, and deletes the cache
            // directory, so the next account starts from scratch.
            ChannelCache.clear(context);
            SpUtil.putLong("V0VOZlJWQkhYMU5CVmtWZlZFbE5SUQ", 0L);
            SpUtil.putString("VGs5VVNVTkZYMVpGVWxOSlQwNA", "0");
            FileUtils.deleteFile(new File(FileUtils.getCachePath()));
            ToastUtil.showLongOnUiThread("Logout Success!");
        } else {
            ToastUtil.showLongOnUiThread(status);
        }
        // Runs on both branches, so the loading view never stays up after an unbind reply.
        handler.sendEmptyMessage(msgHide);
    }

    public static void showQrExpired() {
        ToastUtil.showLongOnUiThread("Sorry, your qrcode has expired. Please refresh it");
    }

    public static void showQrIncorrect() {
        ToastUtil.showLongOnUiThread("Sorry, your qrcode is incorrect. Please check it");
    }

    /**
     * Static accessors used by anonymous callbacks and ScanCallback to reach the handler and the
     * activity's methods.
     */
    public static Handler getHandler(GhostLauncherActivity activity) {
        return activity.handler;
    }

    public static void triggerPlaylistLoad(GhostLauncherActivity activity) {
        activity.loadPlaylistsAndOpen();
    }

    public static void handleScanContent(GhostLauncherActivity activity, String anyName, String content) {
        activity.handleM3uInput(anyName, content);
    }
}
