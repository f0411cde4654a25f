/*
 * Posts a getDebugFlag request on a pool thread carrying the app version, a timestamp and an AES
 * sign over the current account's URL, username and password. Its response handler ignores both
 * outcomes, so callers see no effect from this call. The Context is only used for the version name
 * and code.
 */
package app.account;

import android.content.Context;

import app.ads.AppBuildInfo;
import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.util.AesUtil;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class DebugFlagFetcher {

    private final Context context;

    public DebugFlagFetcher(Context context) {
        this.context = context;
    }

    public void fetchDebugFlag() {
        fetchDebugFlagAsync();
    }

    public final void fetchDebugFlagAsync() {
        ThreadPoolUtil.getInstance().execute(this::sendDebugFlagRequest);
    }

    private void sendDebugFlagRequest() {
        final String NBPlayerUID = AppBuildInfo.deviceModel;
        String NBPlayerVer = AndroidUtils.getVersionName(context) + "." + AndroidUtils.getVersionCode(context);
        String timeStr = String.valueOf(System.currentTimeMillis() / 1000);

        // MyApp.account must be non-null here, or this line throws on the pool thread.
        String keySi = MyApp.account.Url + "-" + MyApp.account.username + "-" + MyApp.account.password;
        // Unlike the other requests, the key here is the seconds timestamp padded to 16 characters
        // by padString, so it can be rebuilt from the "timestamp" field.
        String sign = AesUtil.encryptToHex(keySi, AndroidUtils.padString(timeStr, 16, false), "7MjLPSGBpEjD2sUv");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", NBPlayerVer);
        data.put("clientName", "NBPlayer");
        data.put("timestamp", timeStr);
        data.put("sign", sign);

        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("header", "getDebugFlag");
        payload.put("uid", NBPlayerUID);
        payload.put("data", data);

        String json = new Gson().toJson(payload);
        HttpUtil.getInstance().asyncPost(json,
                MyApp.getInstance().getServerAddress(),
                new DebugFlagResponseHandler(this));

    }

}
