/*
 * Handles the reply to the launcher background request. A reply whose error field equals "success"
 * is parsed into a LauncherBgBean, its raw JSON is saved through SpUtil, and the listener gets
 * onSuccess; network failures and other replies end in onFailure.
 */
package app.account;

import com.google.gson.Gson;
import com.melneza.nbplayer.bean.LauncherBgBean;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.SpUtil;

import okhttp3.Request;

/**
 * HTTP callback for launcher background request.
 */
public class LauncherBgCallback extends HttpUtil.HttpCallback<String> {

    private final LauncherBgLoader.LauncherBgListener listener;

    /**
     * Constructor.
     *
     * @param loader   the loader instance (unused)
     * @param listener listener to notify success or failure
     */
    public LauncherBgCallback(LauncherBgLoader loader, LauncherBgLoader.LauncherBgListener listener) {
        // Only the listener is kept; the loader argument is not stored.
        this.listener = listener;
    }

    @Override
    public void onFailure2(Request request, Exception e) {
        listener.onFailure();
    }

    @Override
    public void onResponse2(String response) {
        boolean success = false;

        // The substring test skips parsing for replies that cannot succeed, and the parsed error
        // field must still equal "success".
        if (response.contains("success")) {
            Gson gson = new Gson();
            LauncherBgBean bean = gson.fromJson(response, LauncherBgBean.class);

            if (bean.error.equals("success")) {
                success = true;
                // The unparsed response text is stored rather than the bean, and it is written
                // before the listener is called.
                SpUtil.putString("V0ZCTVZWTmZWak5mVEVGVlRrTklSVkpmUWtkZlRFbFRWQQ", response);
                listener.onSuccess(bean);
            }
        }

        // Any response that did not reach onSuccess falls through to onFailure.
        if (!success) {
            listener.onFailure();
        }
    }
}
