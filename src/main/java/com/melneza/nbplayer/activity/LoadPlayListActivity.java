/*
 * Adds a playlist account through one of two flows picked by the radio group. The file flow checks
 * the name, path and name uniqueness, installs the new MyApp.account and starts ParseM3u with this
 * activity as its callback; LoadDataSuccess or Fail then ends the load. The link flow never parses
 * here: it builds an Xtream account from the link's query and hands over to LoginActivity. A
 * main-looper Handler shows or hides the loading cover for both flows.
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
import android.widget.RadioGroup;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.bean.BaseParse;
import com.melneza.nbplayer.bean.ParseM3u;
import com.melneza.nbplayer.util.FileUtils;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ToastUtil;

import app.dao.UserListStore;
import app.ui.binding.LoadPlaylistBinding;

import cache.ChannelCache;

import java.io.File;

import top.jessi.scan.utils.ScanManager;

/**
 * Loads a playlist: a local M3U file picked in FileExplorerActivity is parsed by ParseM3u, saved as
 * a type-1 account and played in LiveActivity. An M3U link (.../get.php?username=&password=) is
 * not downloaded: like RootActivity.importUrl, it becomes an Xtream login through LoginActivity.
 */
public final class LoadPlayListActivity extends BaseActivity implements BaseParse.CallBack {
    /**
     * handleMsg only tests for msgShow, so any other what value hides the cover just as msgHide
     * does.
     */
    public final int msgShow = 1;
    public final int msgHide = 2;
    /**
     * Tags the FileExplorerActivity request so onActivityResult ignores results from other
     * requests.
     */
    public final int pickFileCode = 1;
    public LoadPlaylistBinding binding;
    public Handler handler;
    /**
     * anyName and path carry the account being created from onLoadClick to LoadDataSuccess, which
     * writes them into the user record.
     */
    public String anyName;
    public String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoadPlaylistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Because the handler runs on the main looper, messages sent from the parser's thread
        // still reach the views on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this::handleMsg);
        handler.sendEmptyMessage(msgHide);
        binding.loadBtnBack.setOnClickListener(v -> finish());
        binding.loadFileRgType.setOnCheckedChangeListener(this::onTypeChanged);
        // The listener is set on the line above, so this check fires onTypeChanged and the file
        // fields start visible and the URL fields hidden.
        binding.loadFileRbFile.setChecked(true);
        binding.loadFileBtnBrowse.setOnClickListener(this::onBrowseClick);
        binding.loadFileIvScan.setOnClickListener(v -> ScanManager.getInstance().startScan(this,
                new ScanManager.ScanCallback() {
                    @Override
                    public void onResult(String result) {
                        // The result is applied through runOnUiThread so the text field is only
                        // touched on the UI thread.
                        runOnUiThread(() -> binding.loadFileEtUrl.setText(result));
                    }
                }));
        binding.loadPlaylistLlAddUser.setOnClickListener(v -> onLoadClick());
        binding.loadPlaylistLlUserList.setOnClickListener(v -> navigateTo(UserListActivity.class));
    }

    private boolean handleMsg(Message msg) {
        int visibility = msg.what == msgShow ? View.VISIBLE : View.GONE;
        binding.loadFilePbLoading.setVisibility(visibility);
        binding.loadFileViewLoadingCover.setVisibility(visibility);
        // While shown, the cover is clickable so it takes the touches meant for the controls
        // behind it.
        binding.loadFileViewLoadingCover.setClickable(msg.what == msgShow);
        // Returning false lets the Handler go on to its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    /** A file shows the picked path and Browse; an M3U link shows the URL field and the scanner. */
    private void onTypeChanged(RadioGroup group, int checkedId) {
        boolean file = checkedId == R.id.loadFile_rb_file;
        int fileVisibility = file ? View.VISIBLE : View.GONE;
        int urlVisibility = file ? View.GONE : View.VISIBLE;
        binding.loadFileTvFile.setVisibility(fileVisibility);
        binding.loadPlaylistTvPath.setVisibility(fileVisibility);
        binding.loadFileBtnBrowse.setVisibility(fileVisibility);
        binding.loadFileTvPlaylist.setVisibility(urlVisibility);
        binding.loadFileEtUrl.setVisibility(urlVisibility);
        binding.loadFileIvScan.setVisibility(urlVisibility);
    }

    private void onBrowseClick(View v) {
        Intent intent = new Intent(this, FileExplorerActivity.class);
        intent.putExtra("SkipType", "m3u");
        startActivityForResult(intent, pickFileCode);
    }

    /** FileExplorerActivity answers with result code 1 and the path, or "back" when none was chosen. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from this request carries a path; any other code leaves the shown
        // path unchanged.
        if (requestCode != pickFileCode || resultCode != 1 || data == null) {
            return;
        }
        String p = data.getStringExtra("m3u_data_return");
        if ("back".equals(p)) {
            ToastUtil.showShortOnUiThread("Please select m3u file");
        } else if (!TextUtils.isEmpty(p)) {
            // An empty or absent extra is ignored, keeping the previously picked path.
            binding.loadPlaylistTvPath.setText(p);
        }
    }

    private void onLoadClick() {
        vibrateShort();
        // The name is trimmed, so one made only of spaces counts as empty.
        String name = binding.loadFileEtAnyName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showLongOnUiThread("Please input your any name");
            return;
        }
        // The link flow returns here, before the duplicate-name check that only the file flow
        // runs.
        if (binding.loadFileRbM3u.isChecked()) {
            loginM3uUrl(name, binding.loadFileEtUrl.getText().toString().trim());
            return;
        }
        String file = binding.loadPlaylistTvPath.getText().toString().trim();
        if (TextUtils.isEmpty(file)) {
            ToastUtil.showShortOnUiThread("Please load your file");
            return;
        }
        if (UserListStore.findByAnyName(name) != null) {
            ToastUtil.showShortOnUiThread("Sorry,The current anyName already exists, please change it");
            return;
        }
        anyName = name;
        path = file;
        handler.sendEmptyMessage(msgShow);
        // The channels are stored under the current account's name, so the new account is set first.
        MyApp.account = new AccountBean();
        MyApp.account.anyName = name;
        // A file account keeps its local file path in Url.
        MyApp.account.Url = file;
        // The loading cover stays up until ParseM3u calls LoadDataSuccess or Fail.
        new ParseM3u(file, this);
    }

    /** get.php?username=U&password=P&type=m3u -> portal, user and password for LoginActivity. */
    private void loginM3uUrl(String name, String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showLongOnUiThread(R.string.please_input_m3u_url);
            return;
        }
        Uri uri = Uri.parse(url);
        String user = uri.getQueryParameter("username");
        String psw = uri.getQueryParameter("password");
        // For a link of the form <portal>/get.php?username=u&password=p&type=m3u, user is u and
        // psw is p; checking for /get.php here also ensures lastIndexOf below never returns -1.
        if (!url.contains("/get.php") || TextUtils.isEmpty(user) || TextUtils.isEmpty(psw)) {
            ToastUtil.showLongOnUiThread(R.string.input_error);
            return;
        }
        // The portal is everything before the last /get.php, so <portal>/get.php?... yields
        // <portal>.
        MyApp.account = new AccountBean(false, user, psw, url.substring(0, url.lastIndexOf("/get.php")), name);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("notLogin", false);
        startActivity(intent);
    }

    @Override
    public void LoadDataSuccess() {
        UserListStore.addUserAsync(1, anyName, "--", "--", path, "Active", "--", "--", "--");
        // As UserListActivity's ParseCallback does before LiveActivity.
        ChannelCache.clear(context);
        SpUtil.putLong("V0VOZlJWQkhYMU5CVmtWZlZFbE5SUQ", 0L);
        SpUtil.putString("VGs5VVNVTkZYMVpGVWxOSlQwNA", "0");
        FileUtils.deleteFile(new File(FileUtils.getCachePath()));
        // ParseM3u reports from its pool thread.
        runOnUiThread(this::openLive);
    }

    private void openLive() {
        handler.sendEmptyMessage(msgHide);
        Intent intent = new Intent(this, LiveActivity.class);
        intent.putExtra("formSplash", 1);
        startActivity(intent);
        // finish removes this screen, so Back from LiveActivity does not return to the load form.
        finish();
    }

    @Override
    public void showNowMsg(String s) {
        ToastUtil.showShortOnUiThread(s);
    }

    @Override
    public void Fail(String msg) {
        // The cover is hidden through the handler, and the entered name and path stay in place for
        // another try.
        handler.sendEmptyMessage(msgHide);
        ToastUtil.showShortOnUiThread(msg);
    }

    @Override
    public void ApplyNewList() {
        // Only a message is shown; the cover and the load are left as they are.
        ToastUtil.showShortOnUiThread(R.string.apply_new_list);
    }
}
