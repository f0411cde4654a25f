/*
 * Handles the server's answer to a login check. Any reply with a user_info status is recorded in
 * the user list store, whatever the status: the entry with the same account name is updated, or a
 * new one is added. Only an Active status reports success. If the server URL or user name differs
 * from the account cached before login, the cached channels, the cache directory, two stored
 * values and the in-memory EPG data are reset, and the new account is saved first. Any other
 * status clears the stored account and reports the status as the failure.
 */
package app.account;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.bean.UserBean;
import com.melneza.nbplayer.bean.XcAccountVerifyBean;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.FileUtils;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.SpUtil;

import app.ads.EpgPlaybackState;
import app.dao.UserListStore;
import cache.ChannelCache;

import java.io.File;

import okhttp3.Request;

public class LoginVerifyCallback extends HttpUtil.HttpCallback<XcAccountVerifyBean> {

    /**
     * Captured at login time, so the reply is compared against the values that were sent rather
     * than whatever MyApp.account holds later.
     */
    public final AccountLogin login;
    public final AccountLogin.LoginListener listener;
    public final String anyName;
    public final String username;
    public final String password;
    public final String url;
    public final AccountBean cached;

    public LoginVerifyCallback(AccountLogin login, AccountLogin.LoginListener listener, String anyName, String username, String password, String url, AccountBean cached) {
        this.login = login;
        this.listener = listener;
        this.anyName = anyName;
        this.username = username;
        this.password = password;
        this.url = url;
        this.cached = cached;
    }

    @Override
    public void onSuccess(XcAccountVerifyBean bean) {
        // A missing bean, a missing user_info or an empty status is treated as an unusable reply,
        // and nothing is stored.
        if (bean == null
                || bean.getUser_info() == null
                || TextUtils.isEmpty(bean.getUser_info().getStatus())) {
            this.listener.onFailure("Error,please check");
            return;
        }

        String status = bean.getUser_info().getStatus();
        // A name already in the list is updated in place; a new name is added.
        UserBean saved = UserListStore.findByAnyName(anyName);
        if (saved != null) {
            // The entry's position in the list locates the row to update, and the second argument
            // is 0 in both branches.
            UserListStore.updateUserAsync(UserListStore.users.indexOf(saved), 0, anyName, username, password, url, status,
                    bean.getUser_info().getExp_date(), bean.getUser_info().getAllowed_output_formats().toString(),
                    bean.getUser_info().getMax_connections());
        } else {
            UserListStore.addUserAsync(
                    0,
                    anyName,
                    username,
                    password,
                    url,
                    status,
                    bean.getUser_info().getExp_date(),
                    bean.getUser_info().getAllowed_output_formats().toString(),
                    bean.getUser_info().getMax_connections()
            );
        }

        if ("Active".equals(status)) {

            // Example: if the cached URL and user name equal the ones just sent, the reset is
            // skipped and existing caches are reused; a different user name on the same server
            // wipes them.
            if (AndroidUtils.isAllFieldsNull(cached)
                    || (!url.equals(cached.Url) || !username.equals(cached.username))) {

                ChannelCache.clear(AccountLogin.getContext(this.login));

                FileUtils.deleteFile(new File(FileUtils.getCachePath()));

                SpUtil.putLong("V0VOZlJWQkhYMU5CVmtWZlZFbE5SUQ", 0);
                SpUtil.putString("VGs5VVNVTkZYMVpGVWxOSlQwNA", "0");
                // Stored only on a reset, so a repeat login with the same server and user keeps
                // the previously saved account JSON.
                SpUtil.putString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", new Gson().toJson(MyApp.account)); // Save account data
                EpgPlaybackState.epgData = null;

            }
            this.listener.onSuccess();
        } else {
            // Clearing the stored account means the next login starts with no cached account to
            // compare against.
            SpUtil.putString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", "");
            this.listener.onFailure("Current status of account: " + status);
        }
    }

    @Override
    public void onFailure2(Request request, Exception exception) {
        // A null exception gets a network hint; otherwise the exception's own message is shown,
        // which may itself be null.
        String msg = (exception == null) ? "Login failed, Please check your network" : exception.getMessage();
        this.listener.onFailure(msg);
    }

}
