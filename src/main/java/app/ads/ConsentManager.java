package app.ads;

import a6.a_2;
import a6.b_2;
import a6.c_2;
import a6.d_2;
import a6.e_2;
import a6.f_2;

import android.app.Activity;
import android.content.Context;

import com.melneza.nbplayer.util.SpUtil;

import logging.AppLog;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;

public final class ConsentManager {

    public static ConsentManager instance;
    public final c_2 consentInfo;

    public ConsentManager(Context context) {
        consentInfo = f_2.a(context);
    }

    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public interface ConsentCallback {
        void onResult(e_2 error);
    }

    /**
     * Request consent form if needed.
     *
     * @param activity Activity context
     * @param callback Callback for consent update errors
     */
    public void requestConsentUpdate(final Activity activity, final ConsentCallback callback) {
        a_2 params = new a_2.a_3(activity)
                .a();

        d_2 request = new d_2.a_2()
                .b(params)
                .a();

        consentInfo.d(activity, request,
                () -> checkAndUpdateConsent(activity, callback),
                error -> handleUpdateFailedAfter(callback, error)
        );
    }

    public static void handleUpdateFailedAfter(ConsentCallback callback, e_2 error) {
        callback.onResult(error);
        AppLog.error("同意表单更新失败 --- " + error.a() + " --- " + error.b());
    }

    private void checkAndUpdateConsent(Activity activity, ConsentCallback callback) {
        if (!isConsentRequired()) {
            SpUtil.putBoolean("UVVSZlEwOU9VMFZPVkE", true);
            f_2.b(activity, error -> handleFormLoadError(callback, error));
        }

        if (consentInfo.a()) {
            AppLog.info("同意表单更新成功");

            if (SpUtil.getBoolean2("UVVSZlEwOU9VMFZPVkE", false)) {
                f_2.b(activity, error -> handleFormShowError(callback, error));
            } else {
                // 先加载表单，加载成功后执行展示
                f_2.c(activity, form -> showConsentAd(activity, callback, form), error -> handleUpdateFailed(callback, error));
            }
        }
    }

    public static void handleUpdateFailed(ConsentCallback callback, e_2 error) {
        AppLog.error("同意表单更新失败 --- " + error.a() + " --- " + error.b());
        callback.onResult(error);
    }

    public static void showConsentAd(Activity activity, ConsentCallback callback, b_2 form) {
        AppBuildInfo.adLoading = true;
        EventBus.getDefault().post(new EventBean("adLoading"));
        form.a(activity, error -> handleUpdateError(callback, error));
    }

    public static void handleUpdateError(ConsentCallback callback, e_2 error) {
        if (error != null) {
            AppLog.error("同意表单更新失败 --- " + error.a() + " --- " + error.b());
        }
        callback.onResult(error);
    }

    public static void handleFormShowError(ConsentCallback callback, e_2 error) {
        callback.onResult(error);
        if (error != null) {
            AppLog.error("同意表单加载失败或无法显示 --- " + error.a() + " --- " + error.b());
        }
    }

    public static void handleFormLoadError(ConsentCallback callback, e_2 error) {
        callback.onResult(error);
        if (error != null) {
            AppLog.error("同意表单加载失败或无法显示 --- " + error.a() + " --- " + error.b());
        }
    }

    public boolean canShowForm() {
        return consentInfo.c();
    }

    public boolean isConsentRequired() {
        return consentInfo.b() == c_2.c_3.REQUIRED;
    }

}
