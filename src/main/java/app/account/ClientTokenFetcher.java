/*
 * Requests a client token on a pool thread, signed like getAccount: an AES-encrypted "uid-token"
 * string under a key derived each second from the uid. TokenResponseHandler caches the returned
 * token in AppBuildInfo.cachedString and then calls the TokenCallback, which in AccountSetup
 * starts the account fetch. It reads MyApp.userPassword and userToken, so both must be set
 * beforehand.
 */
package app.account;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.util.AesUtil;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClientTokenFetcher {

    public interface TokenCallback {
        void onSuccess();
        void onError(String errorMessage);
    }

    public void fetchToken(TokenCallback callback) {
        fetchTokenAsync(callback);
    }

    public final void fetchTokenAsync(TokenCallback callback) {
        ThreadPoolUtil.getInstance().execute(() -> {
            sendTokenRequest(callback);
        });
    }

    private void sendTokenRequest(TokenCallback callback) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String userKey = MyApp.userPassword;
        String tokenRaw = MyApp.userToken;

        String challenge = userKey + "-" + tokenRaw;
        String keyBase = userKey + timestamp + "ZjH9oM72V2A4wApd";
        // For example, uid "abc" at time 1700000000 hashes "abc1700000000" plus the fixed suffix,
        // and the first 16 hex characters of that MD5 become the key.
        String sessionKey = AndroidUtils.md5Hex(keyBase).substring(0, 16);
        String encryptedSign = AesUtil.encryptToHex(challenge, sessionKey, "7MjLPSGBpEjD2sUv");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("time", timestamp);
        data.put("sign", encryptedSign);

        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("header", "getClientToken");
        payload.put("uid", userKey);
        payload.put("data", data);

        String jsonBody = new Gson().toJson(payload);
        HttpUtil.getInstance().asyncPost(
                jsonBody,
                MyApp.getInstance().getServerAddress(),
                new TokenResponseHandler(this, callback)
        );
    }
}
