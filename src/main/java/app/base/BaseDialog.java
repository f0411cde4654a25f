package app.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs (app/dialog); subclasses pass their own theme, e.g.
 * R.style.CustomDialog.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
