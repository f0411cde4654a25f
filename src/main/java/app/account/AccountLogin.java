/*
 * Starts a login for a server account. login hands the credentials to a pool thread, which writes
 * them into the shared MyApp.account, reads the previously stored account from preferences, and
 * sends a player_api.php request whose reply is handled by LoginVerifyCallback. The listener is
 * called from that callback, so no result is available when login returns. getContext exposes the
 * context to the callback, which needs it to clear the channel cache.
 */
package app.account;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;

public class AccountLogin {
    /**
     * Read by LoginVerifyCallback through getContext when it clears the channel cache.
     */
    public final Context context;

    public interface LoginListener {
        void onSuccess();
        void onFailure(String message);
    }

    /**
     * @param context Context object
     */
    public AccountLogin(Context context) {
        this.context = context;
    }

    /**
     * Asynchronous login
     *
     * @param url Server address
     * @param anyName Account name
     * @param username User name
     * @param password account password
     * @param listener Callback listener
     */
    public void login(String url, String anyName, String username,
                      String password, LoginListener listener) {
        loginAsync(url, anyName, username, password, listener);
    }

    /**
     * Asynchronous login (internal implementation)
     */
    public final void loginAsync(final String url, String anyName,
                                 String username, String password, final LoginListener listener) {
        // Runs on a pool thread because saveAccount reads preferences and starts the request, so
        // the calling thread returns at once.
        ThreadPoolUtil.getInstance().execute(() ->
                AccountLogin.this.saveAccount(url, anyName, username, password, listener)
        );
    }

    /**
     * Verify and save the account
     */
    private void saveAccount(final String url, final String anyName, final String username,
                             final String password, final LoginListener listener) {
        // The shared account is overwritten before the server has answered, so code reading
        // MyApp.account sees the new credentials even if verification later fails.
        MyApp.account.Url = url;
        MyApp.account.anyName = anyName;
        MyApp.account.username = username;
        MyApp.account.password = password;

        String localAccountJson = SpUtil.getString2(
                "V0VOZlFVTkRUMVZPVkY5Q1JVRk8",
                ""
        );
        // The stored account is captured now, before the callback can save a new one, so the
        // callback can compare the server URL and user name against it.
        final AccountBean cached = new Gson().fromJson(localAccountJson, AccountBean.class);

        // User name and password are URL-encoded so characters such as & or spaces cannot break
        // the query string.
        String verifyUrl = url + "/player_api.php?username=" + Uri.encode(username) + "&password=" + Uri.encode(password);
        HttpUtil.getInstance().asyncGet(verifyUrl, new LoginVerifyCallback(this, listener, anyName, username, password, url, cached));
    }

    public static Context getContext(AccountLogin login) {
        return login.context;
    }
}
