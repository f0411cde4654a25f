/*
 * Dialog confirm handler: asks the ad manager, obtained with the adapter's context, to show a
 * rewarded ad, then dismisses the dialog.
 */
package app.adapter;

import app.ads.AdManager;
import app.dialog.MessageDialog;

/**
 * 描述：确定监听器
 */
public class ConfirmListener implements MessageDialog.ButtonListener {

    public final RightListAdapter adapter;
    public ConfirmListener(RightListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        AdManager.getInstance(adapter.context).showRewardedAd();
        dialog.dismiss();
    }
}
