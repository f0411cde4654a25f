package com.melneza.nbplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ToastUtil;

import app.account.AccountLogin;
import app.ui.binding.LoginBinding;

/**
 * Xtream-codes login form. AccountLogin verifies the account against the portal and
 * LoginVerifyCallback saves it (user list and current account); success opens IndexActivity.
 * Without the extra notLogin, an account already set in MyApp.account (user list, imported M3U
 * link) or saved by an earlier login is logged in at once.
 */
public final class LoginActivity extends BaseActivity implements AccountLogin.LoginListener {
    public final int msgShow = 1;
    public final int msgHide = 2;
    public LoginBinding binding;
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        handler = new Handler(Looper.getMainLooper(), this::handleMsg);
        handler.sendEmptyMessage(msgHide);
        binding.btnBack.setOnClickListener(v -> finish());
        binding.ibPswShow.setOnClickListener(this::onTogglePasswordVisibility);
        binding.btnAddUser.setOnClickListener(v -> onLoginClick());

        // RootActivity opens this screen at start when an account is saved; it is read back here.
        String saved = SpUtil.getString2("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", "");
        if (!MyApp.account.check() && !TextUtils.isEmpty(saved)) {
            MyApp.account = new Gson().fromJson(saved, AccountBean.class);
        }
        AccountBean account = MyApp.account;
        binding.etAnyName.setText(account.anyName);
        binding.etUrl.setText(account.Url);
        binding.etUserName.setText(account.username);
        binding.etPsw.setText(account.password);
        if (!getIntent().getBooleanExtra("notLogin", false) && account.check()) {
            login(account.Url, account.anyName, account.username, account.password);
        }
    }

    private boolean handleMsg(Message msg) {
        int visibility = msg.what == msgShow ? View.VISIBLE : View.GONE;
        binding.includePage.root.setVisibility(visibility);
        binding.viewLoadingCover.setVisibility(visibility);
        // The cover swallows clicks while the portal is asked.
        binding.viewLoadingCover.setClickable(msg.what == msgShow);
        return false;
    }

    private void onTogglePasswordVisibility(View view) {
        // Activated means the password is shown as plain text.
        binding.ibPswShow.setActivated(!binding.ibPswShow.isActivated());
        binding.etPsw.setTransformationMethod(binding.ibPswShow.isActivated()
                ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    private void onLoginClick() {
        vibrateShort();
        String anyName = binding.etAnyName.getText().toString().trim();
        String url = binding.etUrl.getText().toString().trim();
        String userName = binding.etUserName.getText().toString().trim();
        String psw = binding.etPsw.getText().toString().trim();
        if (TextUtils.isEmpty(anyName) || TextUtils.isEmpty(url) || TextUtils.isEmpty(userName)
                || TextUtils.isEmpty(psw)) {
            ToastUtil.showShortOnUiThread("Please confirm if the parameters are filled in correctly");
            return;
        }
        login(url, anyName, userName, psw);
    }

    public final void login(String url, String anyName, String userName, String psw) {
        handler.sendEmptyMessage(msgShow);
        new AccountLogin(this).login(url, anyName, userName, psw, this);
    }

    /** Called by LoginVerifyCallback once the portal reports the account Active and it is saved. */
    @Override
    public void onSuccess() {
        handler.sendEmptyMessage(msgHide);
        Intent intent = new Intent(this, IndexActivity.class);
        // The home screen starts a new task, so back from it leaves the app as its exit hint says.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /** Wrong credentials, an inactive account or a network error: the form stays for a retry. */
    @Override
    public void onFailure(String message) {
        handler.sendEmptyMessage(msgHide);
        ToastUtil.showLongOnUiThread(message);
    }
}
