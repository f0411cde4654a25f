// Stand-in for top.jessi.scan.utils.ScanManager (the top.jessi camera QR scanner), which no registry here
// serves. There is no camera here: startScan only remembers the callback, and deliverResult hands it a
// scanned text as the scanner would.
package top.jessi.scan.utils;

import android.app.Activity;

public class ScanManager {
    private static final ScanManager INSTANCE = new ScanManager();

    private ScanCallback callback;

    public static ScanManager getInstance() {
        return INSTANCE;
    }

    public void startScan(Activity activity, ScanCallback callback) {
        this.callback = callback;
    }

    /** Hands a scanned text to the callback of the last startScan, as a scan would. */
    public static void deliverResult(String result) {
        ScanCallback cb = INSTANCE.callback;
        INSTANCE.callback = null;
        if (cb != null) {
            cb.onResult(result);
        }
    }

    public abstract static class ScanCallback {
        public abstract void onResult(String result);
    }
}
