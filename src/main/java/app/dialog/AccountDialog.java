/*
 * Shows a dialog to add, edit or view one saved account: an Xtream login (type 0) or an M3U source
 * (type 1), chosen by mode and a list index. setupViews picks the read-only info view or an edit
 * form, and the form's save button checks the fields and tests the name against UserListStore.
 * Xtream saves call player_api.php on a background executor and store the returned status fields;
 * M3U saves parse the source through ParseM3u first. On success, a rename is carried into six DAO
 * tables and the saved current account, then the listener refreshes and the dialog closes. While
 * shown, it takes picked M3U paths from the event bus.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.activity.FileExplorerActivity;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.BaseParse;
import com.melneza.nbplayer.bean.ParseM3u;
import com.melneza.nbplayer.bean.UserBean;
import com.melneza.nbplayer.bean.XcAccountVerifyBean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ToastUtil;

import app.base.BaseDialog;
import app.dao.UserListStore;
import app.ui.binding.DialogEditUserAccountBinding;

import me.jessyan.autosize.AutoSizeConfig;

import okhttp3.Request;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.Subscriber;
import top.jessi.eventbus.bean.EventBean;

public final class AccountDialog extends BaseDialog {

    /**
     * 0 shows the edit form (llEdit); any other value shows the read-only info panel (llInfo).
     */
    public final int mode;
    /**
     * Called after a successful add or update, just before dismiss, so the host can reload its
     * list.
     */
    public final RefreshListener listener;
    /**
     * A negative value means a new account is being added; otherwise it indexes an existing entry
     * in UserListStore.
     */
    public final int userIndex;
    public final Context context;
    public DialogEditUserAccountBinding binding;

    public interface RefreshListener {
        void refresh();
    }

    public AccountDialog(Context context, int mode, int position, RefreshListener listener) {
        super(context);
        this.context = context;
        this.mode = mode; // 外部指定为“编辑”或“查看”模式
        this.userIndex = position;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogEditUserAccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 设置对话框宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 60% of the AutoSize screen width and is truncated to an int, for example 1920 *
        // 0.6 = 1152 pixels.
        params.width = (int) (AutoSizeConfig.getInstance().getScreenWidth() * 0.6);
        getWindow().setAttributes(params);

        // Runs after setContentView because it fills and wires views from the inflated binding.
        setupViews();
    }

    @Subscriber
    public void onEventMainThread(EventBean<?> event) {
        // Only "m3uPath" events matter here; their data is the chosen path, and empty data is
        // ignored.
        if ("m3uPath".equals(event.getMessage())) {
            String p = (String) event.getData();
            if (!TextUtils.isEmpty(p)) {
                // "back" is a marker for leaving the picker without choosing a file, so a reminder
                // is shown and the URL field stays unchanged.
                if ("back".equals(p)) {
                    ToastUtil.showShortOnUiThread("Please select m3u file");
                } else {
                    binding.etUrl.setText(p);
                    binding.etUrl.setSelection(p.length());
                }
            }
        }
    }

    @Override
    public void show() {
        // The dialog registers before showing and unregisters after dismiss (below), so picked
        // paths reach it only while it is on screen.
        EventBus.getDefault().register(this);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /** 触摸外部区域收起软键盘 */
    private boolean onDecorTouch(View v, MotionEvent event) {
        // On a finger lift while the keyboard is up, it hides the keyboard and consumes the event.
        // Any other event is consumed only while the keyboard is still showing, so once it is
        // hidden, touches go on to the window.
        if (event.getAction() == MotionEvent.ACTION_UP &&
                AndroidUtils.isKeyboardShowing(getWindow().getDecorView())) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return AndroidUtils.isKeyboardShowing(getWindow().getDecorView());
    }

    /** 切换密码可见性 */
    /** anyName links an account to its rows in six DAO tables; they all follow a rename. */
    private void renameAccountRows(String oldAnyName, String aName) {
        MyDB db = MyDB.getInstance(context);
        db.getXcEpgDao().updateUser(oldAnyName, aName);
        db.getLiveCategoryDao().updateUser(oldAnyName, aName);
        db.getVodCategoryDao().updateUser(oldAnyName, aName);
        db.getLiveDataDao().updateUser(oldAnyName, aName);
        db.getVodRecordDao().updateUser(oldAnyName, aName);
        db.getVodDataDao().updateUser(oldAnyName, aName);
    }

    /** When the renamed account is the one in use, the saved current account takes the new name. */
    private void renameCurrentAccount(String oldAnyName, String aName) {
        if (oldAnyName.equals(MyApp.account.anyName)) {
            MyApp.account.anyName = aName;
            // The whole account is written back as Gson JSON under a fixed preferences key, so the
            // stored copy matches the renamed in-memory one.
            SpUtil.putString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8",
                    new com.google.gson.Gson().toJson(MyApp.account));
        }
    }

    private void onTogglePasswordVisibility(View view) {
        // The activated state stands for "password visible": the first tap shows plain text and
        // the next one masks it again.
        binding.ibPswShow.setActivated(!binding.ibPswShow.isActivated());
        if (binding.ibPswShow.isActivated()) {
            binding.etPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /** 校验账号有效性 */
    private void verifyAccount(String url, String userName, String password, String aName) {
        BaseActivity.getInstance().vibrateShort();
        // Uri.encode percent-escapes the credentials, so the username "a b&c" is sent as
        // "a%20b%26c" and cannot break the query string.
        String accountInfo = url + "/player_api.php?username=" + Uri.encode(userName)
                + "&password=" + Uri.encode(password);
        HttpUtil.getInstance().asyncGet(accountInfo, new HttpUtil.HttpCallback<XcAccountVerifyBean>() {
            @Override
            public void onSuccess(XcAccountVerifyBean response) {
                // A response without user_info counts as having no status, so it falls into the
                // same error toast as an empty status.
                String status = response.getUser_info() != null ? response.getUser_info().getStatus() : null;
                if (TextUtils.isEmpty(status)) {
                    ToastUtil.showShortOnUiThread("ERROR,PLEASE CHECK");
                } else {
                    // 校验通过后，更新或插入账号数据
                    if (response.getUser_info() != null &&
                            !TextUtils.isEmpty(response.getUser_info().getStatus())) {
                        // A non-negative userIndex updates the entry being edited; otherwise a new
                        // type-0 entry is appended.
                        if (userIndex >= 0) {
                            // 更新已有用户
                            String oldAnyName = UserListStore.getUser(userIndex).getAnyName();
                            // The old name is read from the store before the update, so the DAO
                            // rows and the current account are renamed from the stored name to the
                            // typed one.
                            renameAccountRows(oldAnyName, aName);
                            // Type 0 marks an Xtream account; the allowed output formats are
                            // stored as the toString of the returned value.
                            UserListStore.updateUserAsync(
                                    userIndex,
                                    0,
                                    aName,
                                    userName,
                                    password,
                                    url,
                                    response.getUser_info().getStatus(),
                                    response.getUser_info().getExp_date(),
                                    response.getUser_info().getAllowed_output_formats().toString(),
                                    response.getUser_info().getMax_connections()
                            );
                            // 如果正在使用的账号名一致，更新保存的当前用户
                            renameCurrentAccount(oldAnyName, aName);
                            ToastUtil.showShortOnUiThread("UPDATE SUCCESS");
                        } else {
                            // 添加新用户
                            UserListStore.addUserAsync(
                                    0,
                                    aName,
                                    userName,
                                    password,
                                    url,
                                    response.getUser_info().getStatus(),
                                    response.getUser_info().getExp_date(),
                                    response.getUser_info().getAllowed_output_formats().toString(),
                                    response.getUser_info().getMax_connections()
                            );
                            ToastUtil.showShortOnUiThread("ADD SUCCESS");
                        }
                        // Refresh comes before dismiss, and dismiss also unregisters the dialog
                        // from the event bus.
                        listener.refresh();
                        dismiss();
                    } else {
                        ToastUtil.showShortOnUiThread("ERROR,PLEASE CHECK");
                    }
                }
                // Hiding the progress bar is posted to the main looper, so the view is touched on
                // the UI thread whichever thread runs this callback.
                new Handler(Looper.getMainLooper()).post(this::hideProgressAfter);
            }

            @Override
            public void onFailure2(Request request, Exception e) {
                // Any request failure gives the same URL toast and then clears the progress bar
                // through the main looper.
                ToastUtil.showShortOnUiThread("URL ERROR,PLEASE CHECK");
                new Handler(Looper.getMainLooper()).post(this::hideProgress);
            }

            private void hideProgress() {
                binding.progressBar.setVisibility(View.GONE);
            }

            private void hideProgressAfter() {
                binding.progressBar.setVisibility(View.GONE);
            }
        });
    }

    // === UI 初始化相关 ===

    @SuppressLint("ClickableViewAccessibility")
    public final void setupViews() {
        if (getWindow() != null) {
            // The decor view takes touches from the whole dialog window, so a tap outside the
            // fields can close the keyboard.
            getWindow().getDecorView().setOnTouchListener(
                    (view, motionEvent) -> onDecorTouch(view, motionEvent));
        }
        if (mode == 0) {
            binding.llEdit.setVisibility(View.VISIBLE);
            // A new account (negative index) always gets the Xtream form, so the M3U form is
            // reached only for an existing type-1 entry.
            int type = userIndex >= 0 ? UserListStore.getUser(userIndex).getType() : 0;
            // 0: Xtream 账号, 1: M3U 文件
            if (type == 0) {
                setupXtreamForm();
            } else if (type == 1) {
                setupM3uForm();
            }
        } else {
            binding.llInfo.setVisibility(View.VISIBLE);
            if (userIndex >= 0) {
                UserBean user = UserListStore.getUser(userIndex);
                // Each info line is a localized label followed directly by the stored value, with
                // no separator added here.
                binding.tvServer.setText(context.getString(R.string.url) + user.getUrl());
                binding.tvUsername.setText(context.getString(R.string.username) + user.getUserName());
                binding.tvStatus.setText(context.getString(R.string.status) + user.getStatus());
                binding.tvAllowedOutput.setText(context.getString(R.string.allowed_output) + user.getAllowedOutput());
                binding.tvMaxConnections.setText(context.getString(R.string.max_connections) + user.getMaxConnections());
                binding.tvExpireTime.setText(context.getString(R.string.expire_time) + user.getExpDate());
            }
        }
    }

    public final void setupXtreamForm() {
        // Browsing for a file applies only to M3U sources, so the Xtream form hides that button.
        binding.btnBrowse.setVisibility(View.GONE);
        if (userIndex >= 0) {
            UserBean u = UserListStore.getUser(userIndex);
            binding.etAnyName.setText(u.getAnyName());
            binding.etUserName.setText(u.getUserName());
            binding.etPsw.setText(u.getPassword());
            binding.etUrl.setText(u.getUrl());
            // The cursor is put at the end of the URL so that editing continues after the existing
            // text.
            binding.etUrl.setSelection(u.getUrl().length());
        } else {
            // With no entry to load, the fields start empty and the button is relabeled for
            // adding.
            binding.btnUpdate.setText("ADD USER");
        }
        binding.ibPswShow.setOnClickListener(v -> onTogglePasswordVisibility(v));
        binding.btnUpdate.setOnClickListener(v -> onSaveXtream(v));
    }

    public final void setupM3uForm() {
        // Hides the username, password and visibility toggle, leaving only the name and the URL or
        // file path.
        binding.etUserName.setVisibility(View.GONE);
        binding.ibPswShow.setVisibility(View.GONE);
        binding.etPsw.setVisibility(View.GONE);
        UserBean u = UserListStore.getUser(userIndex);
        binding.etAnyName.setText(u.getAnyName());
        binding.etUrl.setText(u.getUrl());
        binding.etUrl.setSelection(u.getUrl().length());
        // The picked file comes back as an "m3uPath" event, which onEventMainThread writes into
        // the URL field.
        binding.btnBrowse.setOnClickListener(v -> onPickM3uFile(v));
        binding.btnUpdate.setOnClickListener(v -> onSaveM3u(v));
    }

    private void onSaveXtream(View view) {
        String aName = binding.etAnyName.getText().toString();
        String uName = binding.etUserName.getText().toString();
        String uPsw = binding.etPsw.getText().toString();
        String url  = binding.etUrl.getText().toString();
        // None of the four fields is trimmed here, so a value made only of spaces passes the
        // emptiness check.
        if (TextUtils.isEmpty(aName) ||
                TextUtils.isEmpty(uName) ||
                TextUtils.isEmpty(uPsw) ||
                TextUtils.isEmpty(url)) {
            ToastUtil.showShortOnUiThread("Please confirm if the parameters are filled in correctly");
        } else {
            UserBean existing = UserListStore.findByAnyName(aName);
            // Another account already using this name blocks the save; the account being edited
            // may keep its own name. findByAnyName returns null when nothing matches.
            if (existing != null && (userIndex < 0 || existing != UserListStore.getUser(userIndex))) {
                ToastUtil.showShortOnUiThread("Sorry,The current anyName already exists, please change it");
            } else {
                // The progress bar stays visible until verifyAccount's callback hides it; the
                // network call runs on BackgroundExecutor, off the UI thread.
                binding.progressBar.setVisibility(View.VISIBLE);
                BackgroundExecutor.getInstance().execute(() -> verifyAccount(url, uName, uPsw, aName));
            }
        }
    }

    private void onPickM3uFile(View view) {
        Intent i = new Intent(context, FileExplorerActivity.class);
        // The "m3u" value under "SkipType" is what the launched explorer receives; this dialog
        // only reads the result from the event bus.
        i.putExtra("SkipType", "m3u");
        context.startActivity(i);
    }

    private void onSaveM3u(View view) {
        // The progress bar is shown first, and each early return below hides it again before
        // showing its message.
        binding.progressBar.setVisibility(View.VISIBLE);
        // Unlike the Xtream form, the name and URL are trimmed, so input made only of spaces is
        // rejected.
        String aName = binding.etAnyName.getText().toString().trim();
        if (TextUtils.isEmpty(aName)) {
            binding.progressBar.setVisibility(View.GONE);
            ToastUtil.showLongOnUiThread("Please input your any name");
            return;
        }
        String url = binding.etUrl.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            binding.progressBar.setVisibility(View.GONE);
            ToastUtil.showShortOnUiThread("Please load your file");
            return;
        }
        UserBean existing = UserListStore.findByAnyName(aName);
        // Same duplicate rule as the Xtream save: only the entry being edited may keep a name that
        // is already stored.
        if (existing != null && (userIndex < 0 || existing != UserListStore.getUser(userIndex))) {
            binding.progressBar.setVisibility(View.GONE);
            ToastUtil.showShortOnUiThread("Sorry,The current anyName already exists, please change it");
            return;
        }
        // Saving here adds a new type-1 entry, or replaces the one at userIndex, with "--"
        // placeholders and status "Active".
        new ParseM3u(
                url,
                new BaseParse.CallBack() {
                    @Override
                    public void LoadDataSuccess() { /* 可空实现 */ }

                    @Override
                    public void ApplyNewList() {
                        // The success toast reads "UPDATE SUCCESS" both for an update and for a
                        // new entry.
                        new Handler(Looper.getMainLooper()).post(this::hideProgress);
                        ToastUtil.showShortOnUiThread("UPDATE SUCCESS");
                        if (userIndex >= 0) {
                            // As for an Xtream account, the account's rows follow its new name.
                            String oldAnyName = UserListStore.getUser(userIndex).getAnyName();
                            renameAccountRows(oldAnyName, aName);
                            UserListStore.updateUserAsync(
                                    userIndex,
                                    1,
                                    aName,
                                    "--",
                                    "--",
                                    url,
                                    "Active",
                                    "--",
                                    "--",
                                    "--"
                            );
                            renameCurrentAccount(oldAnyName, aName);
                        } else {
                            UserListStore.addUserAsync(
                                    1,
                                    aName,
                                    "--",
                                    "--",
                                    url,
                                    "Active",
                                    "--",
                                    "--",
                                    "--"
                            );
                        }
                        // As in the Xtream path, the host list is refreshed and the dialog closes
                        // only after the store call has been issued.
                        listener.refresh();
                        dismiss();
                    }

                    @Override
                    public void Fail(String e) {
                        // The parser's error text is shown to the user as it is, and the dialog
                        // stays open for another try.
                        new Handler(Looper.getMainLooper()).post(this::hideProgressOnFail);
                        ToastUtil.showShortOnUiThread(e);
                    }

                    @Override
                    public void showNowMsg(String msg) { /* 可空实现 */ }

                    private void hideProgress() {
                        binding.progressBar.setVisibility(View.GONE);
                    }

                    private void hideProgressOnFail() {
                        binding.progressBar.setVisibility(View.GONE);
                    }
                }
        );
    }
}
