// Stand-in for the app's ad manager (app.ads.AdManager, built on an ads SDK that no registry here serves).
// No ad is ever loaded: getRewardedAd() is always null, so callers take their own no-ad path.
package app.ads;

import android.content.Context;
import android.view.ViewGroup;

public class AdManager {
    private static AdManager instance;

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void clearInstance() {
        synchronized (AdManager.class) {
            instance = null;
        }
    }

    public void requestConsent() {
    }

    public Object getRewardedAd() {
        return null;
    }

    public void showRewardedAd() {
    }

    public void showIconAd(ViewGroup container) {
    }

    public void showBannerAd(ViewGroup container) {
    }
}
