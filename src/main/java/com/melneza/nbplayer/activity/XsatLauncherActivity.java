/*
 * A launcher screen that restores a saved account or takes one from a scanned QR code, confirms
 * the device's mobile binding, and then lets the user open live TV or one of two video-on-demand
 * screens. Slow work such as restoring the account and checking the channel list runs on
 * BackgroundExecutor. The main-looper uiHandler raises or removes a loading cover through showCode
 * and hideCode messages, and each failure path shown sends hideCode. Both login paths pass through
 * checkMobileBind, then loadUserInfo, then postLoginView(true), which swaps the scan control for
 * the live and logout controls; logout reverses this with postLoginView(false).
 */
package com.melneza.nbplayer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.bean.DataAccountBean;
import com.melneza.nbplayer.bean.MobileBindBean;
import com.melneza.nbplayer.util.AesUtil;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ToastUtil;

import app.account.AccountFetcher;
import app.account.AccountSetup;
import app.account.MobileBindManager;
import app.ui.binding.XsatLauncherBinding;
import logging.AppLog;
import player.PlaylistManager;
import app.tv.playlist.ChannelListUpdater;

import top.jessi.scan.utils.ScanManager;

public final class XsatLauncherActivity extends BaseActivity {

    public XsatLauncherBinding binding;
    /**
     * Created in initHandler on the main looper; background work and callbacks use it to reach the
     * views.
     */
    public Handler uiHandler;
    /**
     * Message codes read by handleUiMessage: showCode raises the loading cover and hideCode
     * removes it.
     */
    public final int showCode = 1;
    public final int hideCode = 2;

    /**
     * Handles the bindMobile reply. "mobile key already binded" starts a second lookup through
     * getBindMobile, "success" goes on to account setup, and any other text is shown as a toast
     * and clears the cover.
     */
    private void onMobileKeyResult(String username, String msg, MobileBindBean bindBean) {
        if ("mobile key already binded".equals(msg)) {
            bindManager.getBindMobile(username, this::handleBindResult);
        } else if ("success".equals(msg)) {
            loadUserInfo();
        } else {
            ToastUtil.showLongOnUiThread(msg);
            uiHandler.sendEmptyMessage(hideCode);
        }
    }

    /**
     * Second step after an already-bound key: only "success" continues, and any other reply is
     * reported as an account bound elsewhere.
     */
    private void handleBindResult(String msg, MobileBindBean bindBean) {
        if ("success".equals(msg)) {
            loadUserInfo();
        } else {
            ToastUtil.showLongOnUiThread("Sorry, this account has been bound");
            uiHandler.sendEmptyMessage(hideCode);
        }
    }

    // ==================== STATE ====================
    public final MobileBindManager bindManager = new MobileBindManager();

    // ==================== ACTIVITY LIFECYCLE ====================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = XsatLauncherBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The handler must exist before loadAccountInBackground runs, because restoreSavedAccount
        // sends showCode through it.
        initHandler();
        bindClickListeners();
        loadAccountInBackground();
    }

    // ==================== APP INITIALIZATION ====================

    private void startLaunch() {
        // Runs on the background executor through startLaunchInBackground.
        MyApp.lastError = "Brazil_DVB";
        PlaylistManager manager = PlaylistManager.getInstance(null);
        // If the playlist already holds at least one group, the live screen opens at once.
        // Otherwise a ChannelListUpdater is started, and DataLoadCallback opens the live screen or
        // clears the cover when it reports back.
        if (manager != null && manager.getGroups() != null && manager.getGroups().size() != 0) {
            openLiveActivity(false);
        } else {
            ToastUtil.showLongOnUiThread(R.string.PleaseWaiting);
            new ChannelListUpdater(new XsatLauncherActivity.DataLoadCallback(this));
        }
    }

    /**
     * Runs off the main thread. When no account JSON is stored, nothing else happens and the
     * screen keeps its starting layout.
     */
    private void restoreSavedAccount() {
        initMobileCache();
        String stringAccount = SpUtil.getString2("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", "");
        if (!TextUtils.isEmpty(stringAccount)) {
            ToastUtil.showLongOnUiThread("Loading...");
            uiHandler.sendEmptyMessage(showCode);
            // The name and token come from their own stored keys, but the binding check uses the
            // username parsed from the account JSON.
            MyApp.account = new Gson().fromJson(stringAccount, AccountBean.class);
            MyApp.userName = SpUtil.getString2("UTB4SlJVNVVYMDFCUXc", "");
            MyApp.userToken = SpUtil.getString2("UTB4SlJVNVVYMU5P", "");
            MyApp.userPassword = "HTT";
            checkMobileBind(MyApp.account.username);
        }
    }

    // ==================== UI ====================

    private boolean handleUiMessage(Message msg) {
        // Returns false in every case, so the Handler's own handleMessage still runs afterwards;
        // other codes are ignored.
        switch (msg.what) {
            case showCode:
                binding.loadingProgress.setVisibility(View.VISIBLE);
                binding.loadingCover.setVisibility(View.VISIBLE);
                // A clickable cover absorbs touches meant for the buttons beneath it while loading
                // is in progress.
                binding.loadingCover.setClickable(true);
                return false;

            case hideCode:
                binding.loadingProgress.setVisibility(View.GONE);
                binding.loadingCover.setVisibility(View.GONE);
                binding.loadingCover.setClickable(false);
                return false;
        }
        return false;
    }

    // ==================== CLICK HANDLERS ====================

    private void onFirstButtonClick(View v) {
        // The cover stays up until openLiveActivity or DataLoadCallback.Fail sends hideCode.
        uiHandler.sendEmptyMessage(showCode);
        vibrateShort();
        startLaunchInBackground();
    }

    private void onVodOneClick(View v) {
        uiHandler.sendEmptyMessage(showCode);
        vibrateShort();
        openVodActivity(1);
    }

    private void onVodTwoClick(View v) {
        uiHandler.sendEmptyMessage(showCode);
        vibrateShort();
        openVodActivity(2);
    }

    private void onScanClick(View v) {
        ScanManager.getInstance().startScan(this, new XsatLauncherActivity.ScanCallback(this));
    }

    private void onLogoutClick(View v) {
        uiHandler.sendEmptyMessage(showCode);
        // Reads MyApp.account.username directly, so an account object must be set; local state is
        // cleared only after the server confirms the unbind.
        bindManager.unbindMobile(MyApp.account.username, this::onLogoutResult);
    }

    private void onLogoutResult(String msg, MobileBindBean bindBean) {
        if ("success".equals(msg)) {
            // On success the two type settings are reset to 0, a flag key is set, the in-memory
            // account is replaced with an empty AccountBean, and the stored account JSON is
            // blanked, so restoreSavedAccount finds nothing on the next start.
            SpUtil.putInt(MyApp.getInstance().getMtypesfType(), 0);
            SpUtil.putInt(MyApp.getInstance().getMtvsfType(), 0);
            SpUtil.putBoolean("VjBGVFgwTk9YMDVGVkE", true);
            MyApp.account = new AccountBean();
            SpUtil.putString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", "");
            ToastUtil.showLongOnUiThread("Logout Success!");
            postLoginView(false);
        } else {
            ToastUtil.showLongOnUiThread(msg);
            uiHandler.sendEmptyMessage(hideCode);
        }
    }

    // ==================== HELPERS ====================

    public void openLiveActivity(boolean wasReserve) {
        // Builds the LiveActivity intent and forwards the optional playType, PlayChannelName and
        // PlayChannelId query parameters from this activity's launch URI.
        Intent intent = new Intent(context, LiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("formSplash", 1);
        bundle.putBoolean("wasReserve", wasReserve);

        String playType = "";
        String playChannelName = "";
        int playChannelId = -1;
        Intent OtherIntent = getIntent();
        if (null != OtherIntent) {
            //需要播放某个频道
            Uri data = OtherIntent.getData();
            if (null != data) {
                playType = data.getQueryParameter("playType");
                playChannelName = data.getQueryParameter("PlayChannelName");
                String temp = data.getQueryParameter("PlayChannelId");
                if (!TextUtils.isEmpty(temp)) {
                    try {
                        // For example "PlayChannelId=abc" fails to parse and stays -1, so no
                        // channel id is forwarded.
                        playChannelId = Integer.parseInt(temp);
                    } catch (NumberFormatException e) {
                        playChannelId = -1;
                    }
                }
                // Clearing the data stops a later call from replaying the same channel request.
                OtherIntent.setData(null);
            }
        }
        if (!TextUtils.isEmpty(playType)) {
            intent.putExtra("playType", playType);
        }
        if (!TextUtils.isEmpty(playChannelName)) {
            intent.putExtra("PlayChannelName", playChannelName);
        }
        // Only positive ids are forwarded: "0" parses but is dropped, just like the -1 default.
        if (playChannelId > 0) {
            intent.putExtra("PlayChannelId", playChannelId);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        uiHandler.sendEmptyMessage(hideCode);
    }

    public final void checkMobileBind(String username) {
        // The lambda captures username so that onMobileKeyResult can reuse it for getBindMobile.
        bindManager.bindMobile(username, (msg, bindBean) -> onMobileKeyResult(username, msg, bindBean));
    }

    public final void startLaunchInBackground() {
        BackgroundExecutor.getInstance().execute(this::startLaunch);
    }

    /**
     * The movies button passes 1 and the series button passes 2.
     */
    public final void openVodActivity(int typeId) {
        Intent intent = new Intent(context, VodActivity.class);
        intent.putExtra("vodTypeId", typeId);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_go_enter, R.anim.activity_go_exit);
        uiHandler.sendEmptyMessage(hideCode);
    }

    public final void loadAccountInBackground() {
        BackgroundExecutor.getInstance().execute(this::restoreSavedAccount);
    }

    public final void initHandler() {
        uiHandler = new Handler(Looper.getMainLooper(), this::handleUiMessage);
    }

    public final void bindClickListeners() {
        binding.liveImage.setOnClickListener(this::onFirstButtonClick);
        binding.moviesImage.setOnClickListener(this::onVodOneClick);
        binding.seriesImage.setOnClickListener(this::onVodTwoClick);
        binding.scanImage.setOnClickListener(this::onScanClick);
        binding.logoutButton.setOnClickListener(this::onLogoutClick);
    }

    public final void handleScanResult(String code) {
        // The decrypted text is split on "-": the part before the first dash is used as both user
        // name and token, and the part after it is read as the issue time in epoch seconds.
        String temp = AesUtil.decryptHex(code, AndroidUtils.md5Hex("YOUR_KEY_SEED").substring(0, 16), "YOUR_AES_IV_HERE");
        // An empty result means the code could not be decrypted, so the cover is cleared and the
        // flow stops.
        if (TextUtils.isEmpty(temp)) {
            ToastUtil.showShortOnUiThread(getString(R.string.qrcode_incorrect_tips));
            uiHandler.sendEmptyMessage(hideCode);
            return;
        }
        // Example: a code issued at 1000 is accepted at 1299, a 299 s gap, but rejected at 1300,
        // where the gap reaches 300.
        long currentTime = System.currentTimeMillis() / 1000;
        long codeTime = Long.parseLong(temp.split("-")[1]);
        // QR codes are valid for five minutes
        if (currentTime - codeTime >= 5 * 60) {
            uiHandler.sendEmptyMessage(hideCode);
            ToastUtil.showShortOnUiThread("Sorry, your qrcode has expired. Please refresh it");
            return;
        }
        ToastUtil.showLongOnUiThread("Loading...");
        MyApp.userName = temp.split("-")[0];
        MyApp.userToken = temp.split("-")[0];
        MyApp.userPassword = "HTT";
        SpUtil.putString("UTB4SlJVNVVYMDFCUXc", MyApp.userName);
        SpUtil.putString("UTB4SlJVNVVYMU5P", MyApp.userToken);
        new AccountFetcher().fetchAccount(new AccountFetcher.AccountCallback() {
            @Override
            public void onSuccess(DataAccountBean accountBean) {
                // Writes into the existing MyApp.account, so that object must not be null.
                MyApp.account.username = accountBean.getData().getAccount();
                MyApp.account.password = accountBean.getData().getPassword();
                checkMobileBind(MyApp.account.username);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showLongOnUiThread(msg);
                uiHandler.sendEmptyMessage(hideCode);
            }
        });
    }

    public final void postLoginView(boolean isLogged) {
        // Posting to the main thread lets callers on any thread change the views.
        uiHandler.post(() -> updateLoginView(isLogged));
    }

    private void updateLoginView(boolean loginStatus) {
        uiHandler.sendEmptyMessage(hideCode);
        // true shows the live and logout controls, hides scan and uses bg_xsat; false does the
        // reverse and uses bg_main.
        binding.scanImage.setVisibility(loginStatus ? View.GONE : View.VISIBLE);
        binding.logoutButton.setVisibility(loginStatus ? View.VISIBLE : View.GONE);
        binding.liveImage.setVisibility(loginStatus ? View.VISIBLE : View.GONE);
        binding.getRoot().setBackgroundResource(loginStatus ? R.drawable.bg_xsat : R.drawable.bg_main);
    }

    public final void loadUserInfo() {
        new AccountSetup(new AccountSetup.SetupListener() {
            @Override
            public void onSuccess() {
                // Success shows the logged-in layout; errors are shown as a toast and clear the
                // cover.
                postLoginView(true);
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtil.showLongOnUiThread(errorMessage);
                uiHandler.sendEmptyMessage(hideCode);
            }
        });
    }

    // ==================== INNER CALLBACKS ====================

    public static class DataLoadCallback implements ChannelListUpdater.ChannelListCallback {

        /**
         * Outer activity whose handler and live-screen launch the callbacks drive.
         */
        private final XsatLauncherActivity activity;

        public DataLoadCallback(XsatLauncherActivity xsatLauncherActivity) {
            this.activity = xsatLauncherActivity;
        }

        @Override
        public void showNowMsg(String msg) {
        }

        @Override
        public void ApplyNewList() {
            AppLog.debug("ApplyNewList  -- 1");
        }

        @Override
        public void Fail(String msg) {
            ToastUtil.showLongOnUiThread(msg);
            activity.uiHandler.sendEmptyMessage(activity.hideCode);
        }

        @Override
        public void LoadDataSuccess() {
            // Posted to the main handler so that openLiveActivity runs on the UI thread.
            activity.uiHandler.post(this::showMainLayout);
        }

        private void showMainLayout() {
            activity.openLiveActivity(false);
        }
    }

    public static class ScanCallback extends ScanManager.ScanCallback {

        private final XsatLauncherActivity activity;

        public ScanCallback(XsatLauncherActivity xsatLauncherActivity) {
            this.activity = xsatLauncherActivity;
        }

        @Override
        public void onResult(String code) {
            // The cover is raised before decoding, so every early return in handleScanResult must
            // send hideCode.
            activity.vibrateShort();
            activity.uiHandler.sendEmptyMessage(activity.showCode);
            activity.handleScanResult(code);
        }
    }


}
