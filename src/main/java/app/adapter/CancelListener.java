/*
 * Dialog button handler whose click only dismisses the dialog it is given; the stored adapter is
 * not read here.
 */
package app.adapter;

import app.dialog.MessageDialog;

/**
 * 描述：取消监听器
 */
public class CancelListener implements MessageDialog.ButtonListener {

    public final RightListAdapter adapter;
    public CancelListener(RightListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
    }
}
