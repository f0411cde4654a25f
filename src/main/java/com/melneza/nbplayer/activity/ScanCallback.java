/*
 * Receives the QR scanner's result, vibrates, and sends message 1 (msgShow) to show the loading
 * view. It then passes the text to handleM3uInput on a pool thread, with a name made of "USER_"
 * and three random characters.
 */
package com.melneza.nbplayer.activity;

import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.ThreadPoolUtil;

import top.jessi.scan.utils.ScanManager;

/**
 * @describe 扫码回调处理类
 */
public class ScanCallback extends ScanManager.ScanCallback {

    private final GhostLauncherActivity activity;

    public ScanCallback(GhostLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String str) {
        activity.vibrateShort();
        GhostLauncherActivity.getHandler(activity).sendEmptyMessage(1);
        ThreadPoolUtil.getInstance().execute(() -> registerGuestUser(str));
    }

    private void registerGuestUser(String scanContent) {
        GhostLauncherActivity.handleScanContent(activity, "USER_" + AndroidUtils.generateRandomString(3), scanContent);
    }
}
