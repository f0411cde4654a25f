/*
 * Receives the text decoded from a scanned code, shows RootActivity's loading overlay (1 is
 * msgShow), and imports the text as an account named USER_ plus three random characters.
 */
package com.melneza.nbplayer.activity;

import com.melneza.nbplayer.util.AndroidUtils;

import top.jessi.scan.utils.ScanManager;

public class ScanListener extends ScanManager.ScanCallback {
    private final RootActivity activity;

    public ScanListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url) {
        // show loading
        activity.handler.sendEmptyMessage(1);
        String name = "USER_" + AndroidUtils.generateRandomString(3);
        activity.importUrl(name, url);
    }
}
