/*
 * Runs the start screen. It decides on a worker thread whether to go straight to login, wires the
 * menu tiles to other activities, and turns a scanned or typed playlist address into the current
 * account. View changes go through a main-looper Handler whose three message codes show the
 * loading overlay, hide it, or start a code scan; ScanListener feeds scan results back into
 * importUrl. AppBuildInfo.adShown switches the screen into an alternate layout that keeps the
 * cover visible, hides the user list and scan icon, and repoints the control tile.
 */
package com.melneza.nbplayer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.util.AesUtil;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.FileUtils;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;
import com.melneza.nbplayer.util.ToastUtil;

import app.ui.binding.RootBinding;

import app.ads.AppBuildInfo;

import cache.ChannelCache;

import java.io.File;

import top.jessi.scan.utils.ScanManager;

public final class RootActivity extends BaseActivity {
    /**
     * Message codes for handler; ScanListener sends the literal 1, so msgShow must stay 1.
     */
    public final int msgShow = 1;
    public final int msgHide = 2;
    public final int msgScan = 5;
    public RootBinding binding;
    public Handler handler;
    /**
     * Set by checkLogin from the launching intent and passed to LoginActivity as its notLogin
     * extra.
     */
    public boolean fromIndexPage;

    private void openFileExplorer(View v) {
        navigateTo(FileExplorerActivity.class);
    }

    private void onLoginClick(View v) {
        openLogin();
    }

    private void onPlaylistClick(View v) {
        navigateTo(LoadPlayListActivity.class);
    }

    private void onUserListClick(View v) {
        navigateTo(UserListActivity.class);
    }

    private void onScanClick(View v) {
        handler.sendEmptyMessage(msgScan);
    }

    /**
     * Swaps the link colour of tipsText, so the terms link is orange while the view has focus and
     * green otherwise.
     */
    private void onLinkFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.tipsText.setLinkTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.main_orange));
        } else { // not focused
            binding.tipsText.setLinkTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.link_green));
        }
    }

    private void onListUsersClick(View v) {
        navigateTo(UserListActivity.class);
    }

    private void onConnectClick(View v) {
        navigateTo(ConnectActivity.class);
    }

    /**
     * Opens LoginActivity with notLogin set to fromIndexPage, so the extra is true only after
     * checkLogin has read a true fromIndexPage from the launching intent.
     */
    public final void openLogin() {
        Intent intent = new Intent(RootActivity.this, LoginActivity.class);
        intent.putExtra("notLogin", fromIndexPage);
        startActivity(intent);
    }

    public final void startLoginCheck() {
        // Runs checkLogin on the shared thread pool; when called from onCreate, binding is already
        // set but handler is still null.
        ThreadPoolUtil.getInstance().execute(this::checkLogin);
    }

    /**
     * Handler callback; returning false lets the Handler's own handleMessage run too, which for a
     * plain Handler does nothing.
     */
    private boolean handleMsg(Message msg) {
        switch (msg.what) {
            case msgShow:
                binding.loadingProgress.setVisibility(View.VISIBLE);
                binding.loadingCover.setVisibility(View.VISIBLE);
                // A clickable cover swallows taps, so the tiles beneath cannot be pressed while
                // loading.
                binding.loadingCover.setClickable(true);
                break;
            case msgHide:
                binding.loadingProgress.setVisibility(View.GONE);
                // In adShown mode applyUiMode shows the cover as part of the layout, so only the
                // spinner and the tap blocking are removed.
                if (!AppBuildInfo.adShown) {
                    binding.loadingCover.setVisibility(View.GONE);
                }
                binding.loadingCover.setClickable(false);
                break;
            case msgScan:
                // Scan results arrive in ScanListener.onResult, which calls importUrl.
                ScanManager.getInstance().startScan(this, new ScanListener(this));
        }
        return false;
    }

    public final void initHandler() {
        // Bound to the main looper, so messages sent from worker threads and scan callbacks update
        // views on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this::handleMsg);
    }

    public final void initViews() {
        applyUiMode();
        
        binding.localLayout.setOnClickListener(this::openFileExplorer);
        binding.loginLayout.setOnClickListener(this::onLoginClick);
        binding.loadFileLayout.setOnClickListener(this::onPlaylistClick);
        binding.usersListLayout.setOnClickListener(this::onUserListClick);
        binding.scanIcon.setOnClickListener(this::onScanClick);
        
        // tips text
        binding.tipsText.setText(getString(R.string.by_using_this_application_you_agree_to_the));
        // LinkMovementMethod is what makes the ClickableSpan below react to taps and key presses.
        binding.tipsText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tipsText.setOnFocusChangeListener(this::onLinkFocusChange);
        SpannableString term = new SpannableString(getString(R.string.term_of_service));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens one of two web pages in the browser, chosen by AppBuildInfo.isIptvLegacy.
                intent.setData(Uri.parse(AppBuildInfo.isIptvLegacy ? "https://media-app.example/privacy.html"
                        : "https://media-app.example/?about_12/"));
                startActivity(intent);
            }
        };
        // The span covers the whole terms string, which is appended after the agreement sentence.
        term.setSpan(clickableSpan, 0, term.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tipsText.append(term);
        
        // version name
        String version = AndroidUtils.getVersionName(this) + "." + AndroidUtils.getVersionCode(this);
        // Shows versionName.versionCode, e.g. name 2.1 and code 15 give "2.1.15".
        binding.versionText.setText(version);
    }

    public final void applyUiMode() {
        // The alternate layout replaces the user list tile's role: controlLayout is relabelled and
        // opens UserListActivity instead of ConnectActivity.
        if (AppBuildInfo.adShown) {
            binding.bgCover.setVisibility(View.VISIBLE);
            binding.loadingCover.setVisibility(View.VISIBLE);
            binding.usersListLayout.setVisibility(View.GONE);
            binding.scanIcon.setVisibility(View.GONE);
            binding.loadFileLayout.setBackgroundResource(R.drawable.select_white35_corners40_orange);
            binding.loginLayout.setBackgroundResource(R.drawable.select_white35_corners40_orange);
            binding.localLayout.setBackgroundResource(R.drawable.select_white35_corners40_orange);
            binding.controlLayout.setBackgroundResource(R.drawable.select_white35_corners40_orange);
            binding.controlText.setText(R.string.list_users);
            binding.controlIcon.setImageResource(R.drawable.ic_root_user_list);
            binding.controlLayout.setOnClickListener(this::onListUsersClick);
        } else {
            binding.controlLayout.setOnClickListener(this::onConnectClick);
        }
    }

    /**
     * Validates a scanned or typed playlist address, decrypting it when it is not a plain URL,
     * then replaces the current account with one built from it and opens LoginActivity. Each
     * return path sends msgHide, so the overlay shown by ScanListener is cleared on success and on
     * rejection.
     */
    public final void importUrl(final String name, String url) {
        if (TextUtils.isEmpty(url)) {
            handler.sendEmptyMessage(msgHide);
            ToastUtil.showLongOnUiThread(R.string.please_input_m3u_url);
            return;
        }
        
        // is url? if not, we guess it's an encrypted url
        if (!AndroidUtils.isValidUrl(url)) {
            // Text with exactly one dash is split into a key part and a data part: the key part is
            // decrypted with the fixed key to get a second key, which then decrypts the data part.
            // Any other number of dashes decrypts the whole text with the fixed key.
            String[] encodes = url.split("-");
            if (encodes.length == 2) {
                String encKey = AesUtil.decryptHex(encodes[0], "ZjG5eI88A6L9yLsb",
                        "7MjOXHHTuKcX1lYl");
                // If the key part decrypts to nothing, url keeps the raw text and the format check
                // below decides whether it is accepted.
                if (!TextUtils.isEmpty(encKey)) {
                    // pad encrypt key
                    encKey = AndroidUtils.padString(encKey, 16, false);
                    url = AesUtil.decryptHex(encodes[1], encKey, "7MjOXHHTuKcX1lYl");
                }
            } else {
                url = AesUtil.decryptHex(url, "ZjG5eI88A6L9yLsb", "7MjOXHHTuKcX1lYl");
            }
            // A null result from decryptHex is reported as an incorrect code.
            if (url == null) {
                handler.sendEmptyMessage(msgHide);
                ToastUtil.showLongOnUiThread(R.string.qrcode_incorrect_tips);
                return;
            }
        }
        
        // Only a .../get.php?username=U&password=P&type=m3u link carries an account.
        int user = url.lastIndexOf("username="), psw = url.lastIndexOf("&password="), type = url.lastIndexOf("&type=m3u");
        // Needs /get.php and the markers username=, &password=, &type=m3u in that order; e.g.
        // X/get.php?username=ab&password=cd&type=m3u passes, while a text whose &type=m3u comes
        // before &password= is rejected.
        if (url.lastIndexOf("/get.php") < 0 || user < 0 || psw < user || type < psw) {
            handler.sendEmptyMessage(msgHide);
            ToastUtil.showLongOnUiThread(R.string.qrcode_incorrect_tips);
            return;
        }

        // The channel cache, two stored settings and the cache directory are cleared before the
        // new account is installed, so no data from the previous playlist carries over.
        ChannelCache.clear(context);
        SpUtil.putLong("V0VOZlJWQkhYMU5CVmtWZlZFbE5SUQ", 0L);
        SpUtil.putString("VGs5VVNVTkZYMVpGVWxOSlQwNA", "0");
        FileUtils.deleteFile(new File(FileUtils.getCachePath()));
        AccountBean bean = new AccountBean();
        // MyApp.account is replaced for the whole app; bean and MyApp.account are the same object
        // from here on.
        MyApp.account = bean;
        bean.anyName = name;
        // For X/get.php?username=ab&password=cd&type=m3u: Url becomes X, username is ab (the 9
        // characters of username= skipped), password is cd (the 9 characters of password=
        // skipped).
        bean.Url = url.substring(0, url.lastIndexOf("/get.php"));
        MyApp.account.username = url.substring(url.lastIndexOf("username=") + 9, url.lastIndexOf("&password="));
        MyApp.account.password = url.substring(url.lastIndexOf("password=") + 9, url.lastIndexOf("&type=m3u"));
        
        Intent intent = new Intent(context, LoginActivity.class);
        // notLogin is always false here, unlike openLogin, which passes fromIndexPage.
        intent.putExtra("notLogin", false);
        startActivity(intent);
        handler.sendEmptyMessage(msgHide);
    }

    public final void checkLogin() {
        fromIndexPage = getIntent().getBooleanExtra("fromIndexPage", false);
        // Goes to initMobileCache when the value stored under that key is empty or the screen was
        // opened with fromIndexPage; otherwise straight to login.
        if (TextUtils.isEmpty(SpUtil.getString2("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", "")) || fromIndexPage) {
            initMobileCache();
        } else {
            openLogin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RootBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // check login
        startLoginCheck();
        // initHandler runs after the login check has been started on the pool, so handler stays
        // null until this point.
        initViews();
        initHandler();
    }
}
