/*
 * Checks for an app update and, if the user agrees, downloads and installs it. checkUpdate moves
 * to a pool thread, builds a signed JSON request and posts it to the app's server and, for builds
 * that are not IPTV, also to a second update server. A reply whose error field is success is kept
 * in the static updateInfo, and a dialog is shown on the main thread. Confirming stores the APK
 * URL in the static apkUrl and starts the download on a pool thread. UpdateDownloadCallback then
 * drives the progress dialog through the main-looper handler.
 */
package app.account;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.UpdateBean;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;

import app.ads.AppBuildInfo;
import app.base.BaseDialog;
import app.dialog.MessageDialog;
import app.dialog.DownloadProgressDialog;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public final class UpdateChecker {

    /**
     * Static, so the download started later reads the URL chosen in the dialog; another checker
     * overwrites it.
     */
    public static String apkUrl;
    public final Context context;
    /**
     * Bound to the main looper, so progress messages sent from the download thread reach the
     * dialog on the UI thread.
     */
    public Handler handler;
    /**
     * Set by a successful reply, and showUpdateDialog reads it, so it must be filled before the
     * dialog is shown.
     */
    public static UpdateBean updateInfo;
    public DownloadProgressDialog progressDialog;
    public final int updateType = 1;

    public UpdateChecker(Context context) {
        this.context = context;
        this.initHandler();
    }

    public static Context getContext(UpdateChecker checker) {
        return checker.context;
    }

    public static Handler getHandler(UpdateChecker checker) {
        return checker.handler;
    }

    public static DownloadProgressDialog getProgressDialog(UpdateChecker checker) {
        return checker.progressDialog;
    }

    private void sendUpdateRequest(String packageName, String ver) {
        // The timestamp goes into the signature in seconds, not milliseconds.
        long timestamp = System.currentTimeMillis() / 1000L;
        String deviceId = AppBuildInfo.deviceModel;

        // The signature is the MD5 hex of package name, version, timestamp and device model joined
        // with no separators. For example, package a.b, version 3, timestamp 100 and model X sign
        // the text a.b3100X.
        String rawSign = packageName + ver + timestamp + deviceId;
        String sign = AndroidUtils.md5Hex(rawSign);

        // LinkedHashMap keeps insertion order, so Gson writes the JSON keys in the order they are
        // put here.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("timestamp", timestamp);
        data.put("ver", packageName);
        data.put("type", ver);
        data.put("sign", sign);

        Map<String, Object> root = new LinkedHashMap<>();
        root.put("header", "getApp");
        root.put("uid", deviceId);
        root.put("data", data);

        Gson gson = new Gson();
        String jsonBody = gson.toJson(root);

        // Both requests share one body, and each reply that succeeds shows its own dialog.
        requestUpdate(MyApp.getInstance().getServerAddress(), jsonBody);

        if (!AppBuildInfo.isIptv && !AppBuildInfo.isIptvLegacy) {
            requestUpdate(MyApp.serverFor("http://update.example:2052"), jsonBody);
        }
    }

    private void downloadApk() {
        // The APK is written to the app's private files directory.
        File outFile = new File(MyApp.getInstance().getFilesDir().getAbsolutePath() + "/update.apk");
        HttpUtil.getInstance().downloadFile(apkUrl, outFile.getAbsolutePath(), new UpdateDownloadCallback(this, outFile));
    }

    private void confirmDownload(MessageDialog dialog) {
        // Copied to the static field because downloadApk reads the URL from there.
        apkUrl = updateInfo.getData().getUrl();
        startDownloadAsync();
        dialog.dismiss();

        // The dialog is assigned after the download task is queued, and the handler's null check
        // drops any progress message that arrives before then.
        progressDialog = new DownloadProgressDialog(context)
                .setTitleText("Downloading")
                .setPositive("Hide", BaseDialog::dismiss);
        progressDialog.show();
    }

    public final void initHandler() {
        // Only messages with what == 1 update the bar, with arg1 as the percent. Returning false
        // lets the Handler also run its own handleMessage.
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 1
                    && progressDialog != null
                    && progressDialog.isShowing()) {
                progressDialog.setProgress(msg.arg1);
            }
            return false;
        });
    }

    public final void showUpdateDialog() {
        boolean isVisionPro = AppBuildInfo.isIptv || AppBuildInfo.isIptvLegacy;

        // IPTV builds use the app's MessageDialog. Other builds use the platform AlertDialog,
        // where the negative button starts the download.
        if (isVisionPro) {
            new MessageDialog(this.context)
                    .setTitleText(this.context.getString( R.string.update ))
                    .setMessage(updateInfo.getData().getContent())
                    .setPositive(this.context.getString( R.string.update ),
                            dialog -> confirmDownload(dialog))
                    .setNegative(this.context.getString( R.string.cancel ),
                            BaseDialog::dismiss)
                    .show();
        } else {
            new android.app.AlertDialog.Builder(this.context)
                    .setTitle(this.context.getString( R.string.update ))
                    .setMessage(updateInfo.getData().getContent())
                    .setPositiveButton(this.context.getString( R.string.cancel ),
                            (dialog, which) -> dialog.dismiss())
                    .setNegativeButton(this.context.getString( R.string.update ),
                            (dialog, which) -> {
                                apkUrl = updateInfo.getData().getUrl();
                                startDownloadAsync();
                                dialog.dismiss();
                            })
                    .create()
                    .show();
        }
    }

    public void checkUpdate(String packageName, String ver) {
        sendRequestAsync(packageName, ver);
    }

    /**
     * A failure produces no message, and only a reply whose error is success is kept.
     */
    public final void requestUpdate(String baseUrl, String jsonBody) {
        HttpUtil.getInstance().asyncPost(jsonBody, baseUrl, new HttpUtil.HttpCallback<UpdateBean>() {

            @Override
            public void onSuccess(UpdateBean response) {
                if (response != null && "success".equals(response.getError())) {
                    updateInfo = response;
                    // Posted to the main-looper handler because showing a dialog needs the UI
                    // thread, and the HTTP callback may run elsewhere.
                    handler.post(this::showDialog);
                }
            }

            @Override
            public void onFailure2(Request request, Exception e) {}

            private void showDialog() {
                showUpdateDialog();
            }
        });
    }

    public final void sendRequestAsync(String packageName, String ver) {
        ThreadPoolUtil.getInstance().execute(() -> {
            sendUpdateRequest(packageName, ver);
        });
    }

    public final void startDownloadAsync() {
        ThreadPoolUtil.getInstance().execute(this::downloadApk);
    }
}
