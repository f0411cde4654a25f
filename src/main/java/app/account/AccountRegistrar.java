/*
 * Looks up the device's account on a fixed account host and registers it when the reply says it is
 * missing. submitGetAccount runs the lookup on a pool thread. RetryRegisterHandler then scans the
 * raw reply text and calls registerAccount, which posts a registerAccount request signed with
 * nested MD5 digests instead of AES. Device identity comes from static AppBuildInfo fields, and
 * the Context is only used to read the app version.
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

import okhttp3.Request;

public class AccountRegistrar {

    private final Context context;

    public AccountRegistrar(Context context) {
        this.context = context;
    }

    public void requestAccount() {
        submitGetAccount();
    }

    public final void submitGetAccount() {
        ThreadPoolUtil.getInstance().execute(this::sendGetAccountRequest);
    }

    // 查询设备账号，账号不存在时由回调触发注册
    private void sendGetAccountRequest() {
        final String NBPlayerUID = AppBuildInfo.deviceModel;
        final String NBPlayerSN = AppBuildInfo.appName;
        // The version name and code are joined by a dot, so name "2.1" and code 35 give "2.1.35".
        final String NBPlayerVer = AndroidUtils.getVersionName(context) + "." + AndroidUtils.getVersionCode(context);
        final String NBPlayerSNInfo = AppBuildInfo.deviceBrand;

        String timeStr = String.valueOf((System.currentTimeMillis() / 1000));
        // The sign key is derived per second from the uid and the same time string sent in "time",
        // so both values are needed to rebuild it.
        String keyPart = NBPlayerUID + timeStr + "ZjH9oM72V2A4wApd";
        String keySign = AndroidUtils.md5Hex(keyPart).substring(0, 16);
        // The sign plaintext is the uid and the deviceBrand-based sn joined by "-".
        String dataPart = NBPlayerUID + "-" + NBPlayerSNInfo;
        String signStr = AesUtil.encryptToHex(dataPart, keySign, "7MjLPSGBpEjD2sUv");

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sn", NBPlayerSNInfo);
        data.put("client", "NBPlayer");
        data.put("time", timeStr);
        data.put("sign", signStr);

        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("header", "getAccount");
        payload.put("uid", NBPlayerUID);
        payload.put("app", NBPlayerSN);
        payload.put("ver", NBPlayerVer);
        payload.put("data", data);

        String jsonBody = new Gson().toJson(payload);
        // Posts to the address MyApp.serverFor gives for the fixed account host, not to
        // getServerAddress as the other requests do.
        HttpUtil.getInstance().asyncPost(jsonBody, MyApp.serverFor("http://account.service.example:2052"), new RetryRegisterHandler(this));
    }

    public final void registerAccount() {
        final String NBPlayerUID = AppBuildInfo.deviceModel;
        final String NBPlayerSNInfo = AppBuildInfo.deviceBrand;
        // A fixed combo code is sent with every registration.
        String appCombo = "BR";
        String timeStr = String.valueOf((System.currentTimeMillis() / 1000));

        // The sign is MD5(time + MD5("NBPlayerBR" + uid + sn + time)), so the time string must be
        // the same one placed in the "time" field.
        String signPart = AndroidUtils.md5Hex("NBPlayerBR" + NBPlayerUID + NBPlayerSNInfo + timeStr);
        String signStr = AndroidUtils.md5Hex(timeStr + signPart);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("combo", appCombo);
        data.put("sn", NBPlayerSNInfo);
        data.put("client", "NBPlayer");
        data.put("time", timeStr);
        data.put("sign", signStr);

        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("header", "registerAccount");
        payload.put("uid", NBPlayerUID);
        payload.put("data", data);

        String jsonBody = new Gson().toJson(payload);
        // Both callbacks are empty, so the registration result is discarded and no caller hears of
        // success or failure.
        HttpUtil.getInstance().asyncPost(jsonBody, MyApp.serverFor("http://account.service.example:2052"), new HttpUtil.HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
            }
            @Override
            public void onFailure2(Request request, Exception e) {
            }
        });
    }


}
