/*
 * Receives the APK download's progress and result for an UpdateChecker. Progress becomes a percent
 * and is sent as a what = 1 message to the checker's main-looper handler, which updates the
 * progress dialog. Success and failure both post a dismissal of that dialog to the same handler.
 * Success then opens the installer on the file, and failure shows a toast.
 */
package app.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import logging.AppLog;

import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.ToastUtil;

import app.dialog.DownloadProgressDialog;

import java.io.File;

import okhttp3.Request;

public class UpdateDownloadCallback extends HttpUtil.HttpCallback<String> {

    public final UpdateChecker checker;
    public final File file;

    public UpdateDownloadCallback(UpdateChecker checker, File file) {
        this.checker = checker;
        this.file = file;
    }

    @Override
    public void onSuccess(String s) {
        handler().post(this::dismissProgressDialogOnSuccess);
        // Installation starts without waiting for the posted dismissal to run.
        AndroidUtils.installApk(context(), file);
    }

    @Override
    public void onFailure2(Request request, Exception exception) {
        handler().post(this::dismissProgressDialog);
        ToastUtil.showShortOnUiThread(
                "The update failed, please try again later");
    }

    @Override
    public void onProgress(long totalBytes, long downloadedBytes, float progress) {
        super.onProgress(totalBytes, downloadedBytes, progress);

        Message msg = Message.obtain();
        msg.what = 1;
        // progress is read as a 0 to 1 fraction, so 0.456 becomes arg1 45 after truncation.
        msg.arg1 = (int)(progress * 100);
        handler().sendMessage(msg);

        AppLog.debug(
                "Download the new version APK --- " + (progress * 100) + "%");
    }

    private void dismissProgressDialog() {
        // The user may already have hidden the dialog, or it may not have been created yet.
        if (progressDialog() != null && progressDialog().isShowing()) {
            progressDialog().dismiss();
        }
    }

    private void dismissProgressDialogOnSuccess() {
        // Same check as on failure, because the dialog may be hidden or not yet assigned.
        if (progressDialog() != null && progressDialog().isShowing()) {
            progressDialog().dismiss();
        }
    }

    private Context context() {
        return UpdateChecker.getContext(checker);
    }

    private DownloadProgressDialog progressDialog() {
        return UpdateChecker.getProgressDialog(checker);
    }

    private Handler handler() {
        return UpdateChecker.getHandler(checker);
    }
}
