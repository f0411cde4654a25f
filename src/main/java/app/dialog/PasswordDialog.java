/*
 * Asks for a password in a field that can switch between masked and plain text. It hands the
 * trimmed entry to a PasswordSubmitListener that is supplied each time the dialog is shown.
 * showWithListener calls show first, which runs onCreate and creates the binding, and only then
 * attaches the editor, confirm and visibility handlers. The text is cleared on every dismiss, so
 * each showing starts with an empty field.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.base.BaseDialog;

import app.ui.binding.ChildLockBinding;

import com.melneza.nbplayer.R;

import logging.AppLog;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

public final class PasswordDialog extends BaseDialog {
    public final Context context;
    public ChildLockBinding binding;

    public interface PasswordSubmitListener {
        void submit(String pwd);
    }

    public PasswordDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    /**
     * Editor action id 5 submits without closing the dialog; any other id returns false for
     * default handling. With a null listener, id 5 is still consumed.
     */
    private boolean onEditorAction(PasswordSubmitListener listener, TextView v, int actionId, KeyEvent event) {
        AppLog.log("onEditorAction -- 5");
        if (actionId == 5) {
            if (listener != null) {
                listener.submit(binding.editText.getText().toString().trim());
            }
            return true;
        }
        return false;
    }

    /**
     * Confirm submits and closes only when a listener is present; with a null listener it does
     * nothing.
     */
    private void onSubmitClicked(PasswordSubmitListener listener, View v) {
        if (listener != null) {
            listener.submit(binding.editText.getText().toString().trim());
            dismiss();
        }
    }

    private void togglePasswordVisibility(View v) {
        // The selected state means plain text. The cursor is then placed at the end of the current
        // text, or at 0 when the field is empty.
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            binding.editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        binding.editText.setSelection(TextUtils.isEmpty(binding.editText.getText()) ? 0 : binding.editText.getText().length());
    }

    public PasswordDialog showWithListener(PasswordSubmitListener listener) {
        show();
        binding.editText.setOnEditorActionListener((v, actionId, event) ->
                onEditorAction(listener, v, actionId, event));
        binding.confirm.setOnClickListener(view ->
                onSubmitClicked(listener, view));
        // Each showing starts the visibility toggle in its unselected state.
        binding.seeIbt.setSelected(false);
        binding.seeIbt.setOnClickListener(v ->
                togglePasswordVisibility(v));
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing after super.dismiss keeps the entered text from reappearing on the next show.
        binding.editText.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChildLockBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog is 280 pt tall and half the AutoSize screen width, and the input field is set
        // to a quarter of the screen width.
        params.height = AutoSizeUtils.pt2px(context, 280.0f);
        params.width = (int) (AutoSizeConfig.getInstance().getScreenWidth() * 0.5d);
        getWindow().setAttributes(params);
        ViewGroup.LayoutParams layoutParams = binding.editText.getLayoutParams();
        layoutParams.width = (int) (AutoSizeConfig.getInstance().getScreenWidth() * 0.25d);
        binding.editText.setLayoutParams(layoutParams);
    }
}
