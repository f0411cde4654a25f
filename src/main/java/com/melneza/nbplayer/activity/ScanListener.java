package com.melneza.nbplayer.activity;

import com.melneza.nbplayer.util.AndroidUtils;

import top.jessi.scan.utils.a_2;

/**
 * Receives the decoded QR text from the scanner.
 */
public class ScanListener extends a_2.b_2 {
    private final RootActivity activity;

    public ScanListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(String url) {
        // show loading
        activity.handler.sendEmptyMessage(1);
        // e.g. "USER_" plus three random characters.
        String name = "USER_" + AndroidUtils.generateRandomString(3);
        activity.importUrl(name, url);
    }
}
