/*
 * Sends a signed getAccount request on a pool thread and passes the parsed reply to the caller's
 * AccountCallback through AccountResponseHandler. The signing inputs are the shared static MyApp
 * fields userPassword, userToken and userName, so they must be set before a fetch starts.
 * fetchAccount and fetchAccountAsync both return at once, and the result arrives later through the
 * callback.
 */
package app.account;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.DataAccountBean;
import com.melneza.nbplayer.util.AesUtil;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AccountFetcher {

    public interface AccountCallback {
        void onSuccess(DataAccountBean result);
        void onError(String errorMessage);
    }

    public void fetchAccount(AccountCallback callback) {
        fetchAccountAsync(callback);
    }

    public final void fetchAccountAsync(AccountCallback callback) {
        ThreadPoolUtil.getInstance().execute(() -> sendAccountRequest(callback));
    }

    private void sendAccountRequest(AccountCallback callback) {
        // The value is in seconds. The same value feeds the key derivation and the "time" field,
        // so the server can rebuild the key from the request.
        long timestamp = System.currentTimeMillis() / 1000L;
        String userUID = MyApp.userPassword;
        String userToken = MyApp.userToken;

        String rawSign = userUID + "-" + userToken;
        // The AES key is the first 16 hex characters of an MD5 digest over uid, timestamp and a
        // fixed suffix, so the key changes every second.
        String signKey = AndroidUtils.md5Hex(userUID + timestamp + "ZjZ0cQ24X4R6iMmt")
                .substring(0, 16);
        String encryptedSign = AesUtil.encryptToHex(rawSign, signKey, "7MjOXHHTuKcX1lYl");

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("time", timestamp);
        data.put("sign", encryptedSign);
        data.put("sn", userToken);
        data.put("client", MyApp.userName);

        Map<String, Object> request = new LinkedHashMap<>();
        request.put("header", "getAccount");
        request.put("uid", userUID);
        request.put("data", data);

        String jsonBody = new Gson().toJson(request);
        HttpUtil.getInstance().asyncPost(jsonBody,
                MyApp.getInstance().getServerAddress(),
                new AccountResponseHandler(this, callback));
    }

}
