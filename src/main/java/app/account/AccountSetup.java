/*
 * Drives the startup chain. The constructor starts a client-token fetch on a pool thread,
 * TokenHandler then calls requestAccountData, and that result fills shared MyApp fields before
 * login runs with the returned credentials. A failure at any step goes to the SetupListener's
 * onError, and only a completed login reaches onSuccess.
 */
package app.account;

import app.ads.AppBuildInfo;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.DataAccountBean;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.ThreadPoolUtil;

public final class AccountSetup {

    public final SetupListener listener;

    public abstract static class SetupListener {
        public abstract void onSuccess();
        public abstract void onError(String errorMessage);
    }

    public AccountSetup(SetupListener setupListener) {
        this.listener = setupListener;
        // Work starts inside the constructor, so the listener must be ready before construction,
        // and results may arrive before the caller has stored this object.
        startSetup();
    }

    public final void startSetup() {
        ThreadPoolUtil.getInstance().execute(this::fetchClientToken);
    }

    private void fetchClientToken() {
        new ClientTokenFetcher().fetchToken(new TokenHandler(this));
    }

    public final void requestAccountData() {
        new AccountFetcher().fetchAccount(new AccountFetcher.AccountCallback() {
            @Override
            public void onSuccess(DataAccountBean result) {
                // Values are copied into MyApp statics exactly as the getters pair them. The
                // channel-list request later sends MyApp.lastError as its country.
                MyApp.accountUser = result.getData().getAccount();
                MyApp.accountPassword = result.getData().getPassword();
                MyApp.serverName = result.getData().getExpire_time();
                MyApp.lastError = result.getData().getCombo();
                login(MyApp.accountUser, MyApp.accountPassword);
            }
            @Override
            public void onError(String errorMessage) {
                listener.onError(errorMessage);
            }
        });
    }

    public final void login(String username, String password) {
        new AccountLogin(MyApp.getInstance()).login(
                MyApp.getInstance().getServerUrl(),
                "USER_" + AndroidUtils.generateRandomString(3),
                username,
                password,
                new AccountLogin.LoginListener() {
                    @Override
                    public void onSuccess() {
                        // Under the isXsatLive build flag, the shared account is switched to
                        // useOurServer before success is reported.
                        if (AppBuildInfo.isXsatLive) {
                            MyApp.account.useOurServer = true;
                        }
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        listener.onError(errorMessage);
                    }
                }
        );
    }

}
