/*
 * Wraps the User Messaging Platform consent SDK behind one lazily created shared instance.
 * requestConsentUpdate asks the SDK to refresh consent status. On success, checkAndUpdateConsent
 * decides whether to load and show a form, and each outcome reaches the caller through
 * ConsentCallback. A locally stored boolean flag chooses between letting the SDK show the form
 * only when required and loading the form and showing it explicitly. Showing it explicitly sets
 * AppBuildInfo.adLoading and posts an "adLoading" event before the form appears.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import com.melneza.nbplayer.util.SpUtil;

import logging.AppLog;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;

public final class ConsentManager {

    /**
     * Filled on the first getInstance call; later calls return it and ignore the Context they
     * pass.
     */
    public static ConsentManager instance;
    public final ConsentInformation consentInfo;

    public ConsentManager(Context context) {
        consentInfo = UserMessagingPlatform.getConsentInformation(context);
    }

    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public interface ConsentCallback {
        void onResult(FormError error);
    }

    /**
     * Request consent form if needed.
     *
     * @param activity Activity context
     * @param callback Callback for consent update errors
     */
    public void requestConsentUpdate(final Activity activity, final ConsentCallback callback) {
        // Built with no test device or debug geography set on the builder.
        ConsentDebugSettings params = new ConsentDebugSettings.Builder(activity)
                .build();

        ConsentRequestParameters request = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(params)
                .build();

        // The update runs asynchronously. Success continues in checkAndUpdateConsent, and failure
        // hands the FormError straight to the callback.
        consentInfo.requestConsentInfoUpdate(activity, request,
                () -> checkAndUpdateConsent(activity, callback),
                error -> handleUpdateFailedAfter(callback, error)
        );
    }

    public static void handleUpdateFailedAfter(ConsentCallback callback, FormError error) {
        callback.onResult(error);
        AppLog.error("同意表单更新失败 --- " + error.getErrorCode() + " --- " + error.getMessage());
    }

    /**
     * When privacy options are not required and ads can be requested, both blocks below start a
     * form request, and each reports to callback on its own.
     */
    private void checkAndUpdateConsent(Activity activity, ConsentCallback callback) {
        if (!isConsentRequired()) {
            // Setting the stored flag here makes the canRequestAds block below take the
            // loadAndShowConsentFormIfRequired path, on this run and on later ones.
            SpUtil.putBoolean("UVVSZlEwOU9VMFZPVkE", true);
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, error -> handleFormLoadError(callback, error));
        }

        if (consentInfo.canRequestAds()) {
            AppLog.info("同意表单更新成功");

            // Flag true means the SDK shows the form only if required. Flag false means the form
            // is loaded first and then shown through showConsentAd.
            if (SpUtil.getBoolean2("UVVSZlEwOU9VMFZPVkE", false)) {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, error -> handleFormShowError(callback, error));
            } else {
                // 先加载表单，加载成功后执行展示
                UserMessagingPlatform.loadConsentForm(activity, form -> showConsentAd(activity, callback, form), error -> handleUpdateFailed(callback, error));
            }
        }
    }

    public static void handleUpdateFailed(ConsentCallback callback, FormError error) {
        AppLog.error("同意表单更新失败 --- " + error.getErrorCode() + " --- " + error.getMessage());
        callback.onResult(error);
    }

    public static void showConsentAd(Activity activity, ConsentCallback callback, ConsentForm form) {
        AppBuildInfo.adLoading = true;
        EventBus.getDefault().post(new EventBean("adLoading"));
        // Both a show error and a normal dismissal end in handleUpdateError, which passes a null
        // error through when the form closed without one.
        form.show(activity, error -> handleUpdateError(callback, error));
    }

    /**
     * A null error is not logged, but it is still passed on, so callers treat null as success.
     */
    public static void handleUpdateError(ConsentCallback callback, FormError error) {
        if (error != null) {
            AppLog.error("同意表单更新失败 --- " + error.getErrorCode() + " --- " + error.getMessage());
        }
        callback.onResult(error);
    }

    public static void handleFormShowError(ConsentCallback callback, FormError error) {
        callback.onResult(error);
        if (error != null) {
            AppLog.error("同意表单加载失败或无法显示 --- " + error.getErrorCode() + " --- " + error.getMessage());
        }
    }

    /**
     * Same as handleFormShowError: the callback runs first, and only a non-null error is logged.
     */
    public static void handleFormLoadError(ConsentCallback callback, FormError error) {
        callback.onResult(error);
        if (error != null) {
            AppLog.error("同意表单加载失败或无法显示 --- " + error.getErrorCode() + " --- " + error.getMessage());
        }
    }

    public boolean canShowForm() {
        return consentInfo.isConsentFormAvailable();
    }

    /**
     * Checks the privacy-options requirement, not the consent status. checkAndUpdateConsent runs
     * its first block only when this is false.
     */
    public boolean isConsentRequired() {
        return consentInfo.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

}
