/*
 * Gates startup behind a region check. When a stored flag is set (it defaults to true) and the
 * build is one of the two IPTV variants, it looks up the public IP's country on a background
 * thread; otherwise it reports success at once. A country other than CN, a null body or a failed
 * request reports success. A non-CN answer also clears the flag, so later launches skip the
 * lookup. A CN answer shows a non-cancelable input dialog on the main thread, and only the
 * matching code dismisses it, reports success and clears the flag.
 */
package app.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.AddressBean;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ToastUtil;

import app.ads.AppBuildInfo;
import app.dialog.InputDialog;

import okhttp3.Request;

/**
 * 区域验证类
 */
public final class AccessGate {
    public AccessCallback callback;

    /**
     * 区域验证回调
     */
    public interface AccessCallback {
        void onResult(boolean isSuccess);
    }

    /**
     * When the check is skipped, onResult(true) runs before this constructor returns, so the
     * caller must already be ready to handle the result when it creates the gate.
     */
    public AccessGate(Context context, AccessCallback callback) {
        this.callback = callback;
        this.context = context;
        if (SpUtil.getBoolean2("VjBGVFgwTk9YMDVGVkE",true) && (AppBuildInfo.isNbPlayerIptv || AppBuildInfo.isNbPlayerIptvLegacy)) {
            checkRegionAsync();
        } else {
            this.callback.onResult(true);
        }
    }

    /**
     * Built lazily by showDialog and then reused, so a second CN result shows the same dialog
     * instead of stacking a new one.
     */
    public InputDialog dialog;
    public final Context context;

    /**
     * This is an inner class, so the bare callback references below resolve to the enclosing
     * AccessGate's callback field.
     */
    public class IpCheckCallback extends HttpUtil.HttpCallback<AddressBean> {

        public final AccessGate gate;

        public IpCheckCallback(AccessGate gate) {
            this.gate = gate;
        }

        @Override
        public void onSuccess(AddressBean addressBean) {
            if (addressBean != null) {
                // A null country also counts as allowed, because "CN".equals(null) is false.
                if (!"CN".equals(addressBean.country)) {
                    SpUtil.putBoolean("VjBGVFgwTk9YMDVGVkE",false);
                    callback.onResult(true);
                } else {
                    // Posted to the main looper because Android dialogs must be created and shown
                    // on the UI thread.
                    new Handler(Looper.getMainLooper()).post(IpCheckCallback.this::showDialogOnMain);
                }
            } else {
                callback.onResult(true);
            }
        }

        private void showDialogOnMain() {
            gate.showDialog();
        }

        /**
         * A failed request lets the user through, the same as a null body, and leaves the flag set
         * so the next launch checks again.
         */
        @Override
        public void onFailure2(Request request, Exception e) {
            callback.onResult(true);
        }
    }

    private void fetchIpInfo() {
        HttpUtil.getInstance().asyncGet(
                "https://ipinfo.io/json",
                new IpCheckCallback(this)
        );
    }

    /**
     * The lookup is started from BackgroundExecutor, so the constructor's thread never runs the
     * request setup itself.
     */
    public final void checkRegionAsync() {
        BackgroundExecutor.getInstance().execute(this::fetchIpInfo);
    }

    public final void showDialog() {
        if (dialog == null) {
            // The message is the service tip and then, on a new line, the account label and the
            // current username, for example "...\nAccount: alice".
            String message = context.getString(R.string.available_service_tips) + '\n'+ context.getString(R.string.account)+": "+MyApp.account.username ;

            dialog = new InputDialog(context)
                    .setTitleText(context.getString(R.string.tips))
                    .setMessage(message).setHintText(context.getString(R.string.please_input_the_access_code))
                    .setInputListener(input -> verifyCode(input));
            // Non-cancelable, so the back key or an outside tap cannot dismiss the dialog without
            // a valid code.
            dialog.setCancelable(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void verifyCode(String number) {
        // Only six-character input reaches the comparison. Empty input also passes this test but
        // then fails equals, so both bad cases show the same input_error toast.
        if (TextUtils.isEmpty(number) || number.length() == 6) {
            String key = "112233";
            if (key.equals(number)) {
                dialog.dismiss();
                callback.onResult(true);
                // Clearing the flag makes the constructor's getBoolean2 check false on later
                // launches, so the region lookup is skipped from then on.
                SpUtil.putBoolean("VjBGVFgwTk9YMDVGVkE",false);
            } else {
                ToastUtil.showShortOnUiThread(R.string.input_error);
            }
        } else {
            ToastUtil.showShortOnUiThread(R.string.input_error);
        }
    }
}
