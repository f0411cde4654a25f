package app.account;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.LauncherBgBean;
import com.melneza.nbplayer.util.AesUtil;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.HttpUtil;

import org.json.JSONObject;

/**
 * Loads launcher background from server and manages response.
 */
public final class LauncherBgLoader {

    /**
     * Interface callback to notify success or failure of background fetch.
     */
    public interface LauncherBgListener {
        void onSuccess(LauncherBgBean bean);
        void onFailure();
    }

    // =========================
    // CONSTRUCTOR
    // =========================
    /**
     * Constructor.
     *
     * @param versionPortal version portal string
     * @param listener      listener to notify success or failure
     */
    public LauncherBgLoader(String versionPortal, LauncherBgListener listener) {
        // Construction starts the request at once, and each later load call sends another.
        load(versionPortal, listener);
    }

    // =========================
    // PUBLIC API
    // =========================
    /**
     * Loads launcher background from the server asynchronously.
     */
    public final void load(String versionPortal, LauncherBgListener listener) {
        BackgroundExecutor.getInstance().execute(() -> fetchBackground(versionPortal, listener));
    }

    /**
     * Fetches the launcher background from the server.
     */
    private void fetchBackground(String versionPortal, LauncherBgListener listener) {
        try {
            // Seconds, sent both inside the signed text and as a plain field.
            long timestamp = System.currentTimeMillis() / 1000L;

            // Build sign
            String signData = MyApp.userPassword + timestamp;
            // An MD5 hex string is 32 characters; only the first 16 serve as the key.
            String allowedChars = AndroidUtils.md5Hex("YOUR_KEY_SEED").substring(0, 16);
            String sign = AesUtil.encryptToHex(signData, allowedChars, "YOUR_SIGN_IV");

            // Build JSON request
            JSONObject jsonObject = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("clientName", MyApp.userName);
            data.put("version", versionPortal);
            data.put("timestamp", String.valueOf(timestamp));
            data.put("sign", sign);

            jsonObject.put("header", "getHomeBackgroundPic");
            jsonObject.put("uid", MyApp.userPassword);
            jsonObject.put("data", data);

            HttpUtil.getInstance().asyncPost(jsonObject.toString(),MyApp.getInstance().getServerAddress(), new LauncherBgCallback(this, listener));

        } catch (Exception e) {
            // If building or posting the request throws, the listener is told of the failure.
            e.printStackTrace();
            listener.onFailure();
        }
    }
}
