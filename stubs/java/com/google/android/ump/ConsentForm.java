package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for UMP's ConsentForm (consent SDK, not served here).
 */
public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
