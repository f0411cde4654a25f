/*
 * Sends bind, unbind and query requests for a mobile key on a pool thread, choosing each header
 * name by the isXsatLive build flag. Each request carries the device identifier in a form chosen
 * by build flags, plus an AES sign keyed from uid and time. BindResponseHandler passes the reply's
 * status and bean to the BindCallback.
 */
package app.account;

import app.ads.AppBuildInfo;
import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.MobileBindBean;
import com.melneza.nbplayer.util.AesUtil;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class MobileBindManager {

    public void bindMobile(String uid, BindCallback callback) {
        String action = AppBuildInfo.isXsatLive ? "newBindMobileKey" : "bindMobileKey";
        submitTask(action, uid, callback);
    }

    public void unbindMobile(String uid, BindCallback callback) {
        String action = AppBuildInfo.isXsatLive ? "newUnBindMobileKey" : "unBindMobileKey";
        submitTask(action, uid, callback);
    }

    public void getBindMobile(String uid, BindCallback callback) {
        String action = AppBuildInfo.isXsatLive ? "newGetBindMobileKey" : "getBindMobileKey";
        submitTask(action, uid, callback);
    }

    public final void submitTask(String action, String uid, BindCallback callback) {
        // The arguments reach sendBindRequest in uid, action order, and the action becomes the
        // request header.
        ThreadPoolUtil.getInstance().execute(() -> sendBindRequest(uid, action, callback));
    }

    private void sendBindRequest(String uid, String header, BindCallback callback) {
        String clientKey = AppBuildInfo.deviceModel;
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        // 固定AES密钥加密基础参数
        String bindKey = AesUtil.encryptToHex(clientKey, "ZjH9oM72V2A4wApd", "7MjOXHHTuKcX1lYl");

        // 新版接口（isXsatLive）直接发送未加密的设备标识
        if (!AppBuildInfo.isXsatLive) {
            // For isGhostLive, identifiers of 16 or more characters are cut to substring(4, 16)
            // before encrypting, so a 20-character model keeps its 5th through 16th characters (12
            // in all); shorter identifiers are encrypted whole.
            if (AppBuildInfo.isGhostLive) {
                clientKey = clientKey.length() >= 16 ? clientKey.substring(4, 16) : clientKey;
                clientKey = AesUtil.encryptToHex(clientKey, "ZjH9oM72V2A4wApd", "7MjOXHHTuKcX1lYl");
            } else {
                clientKey = bindKey;
            }
        }

        // 接口签名（密钥由uid与时间戳派生）
        String signRaw = uid + "-" + timestamp + "-nbplayer_mobile-" + clientKey;
        String hashKey = AndroidUtils.md5Hex(uid + timestamp + "ZjH9oM72V2A4wApd").substring(0, 16);
        String apiSign = AesUtil.encryptToHex(signRaw, hashKey, "7MjOXHHTuKcX1lYl");

        Map<String, Object> payload = new LinkedHashMap<>();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("en_mobile_key", clientKey);
        data.put("clientName", "nbplayer_mobile");
        data.put("timestamp", timestamp);
        data.put("sign", apiSign);
        payload.put("header", header);
        payload.put("uid", uid);
        payload.put("data", data);

        String json = new Gson().toJson(payload);
        HttpUtil.getInstance().asyncPost(json, MyApp.getInstance().getServerAddress(), new BindResponseHandler(this, callback));
    }

    public interface BindCallback {
        void onResult(String status, MobileBindBean bean);
    }
}
