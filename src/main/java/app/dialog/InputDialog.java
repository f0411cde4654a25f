/*
 * Asks for one line of text in a dialog. Chained setters store the title, message, hint, hint
 * colour, background and an InputListener, and onCreate inflates the layout and applies them
 * through updateViews. Confirm passes the field's current text to the listener without closing the
 * dialog. dismiss clears the field so a reused dialog starts empty. A touch on the window while
 * the soft keyboard is up is used to hide the keyboard.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.util.AndroidUtils;

import app.ui.binding.DialogInputBinding;

import app.ads.AppBuildInfo;

import app.base.BaseDialog;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class InputDialog extends BaseDialog {

    public String title = "";
    public String message = "";
    public String hintText = "";
    public ColorStateList hintColorList;
    public InputListener inputListener;
    public final Context context;
    public DialogInputBinding binding;
    public Drawable background;

    public InputDialog(Context context) {
        super(context);
        this.context = context;
        if (getWindow() != null)
            getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    public InputDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public InputDialog setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public InputDialog setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
        return this;
    }

    public InputDialog setHintText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    /**
     * Wraps a single colour int in a ColorStateList, so the hint uses that colour in every state.
     */
    public InputDialog setHintColor(int hintColor) {
        this.hintColorList = ColorStateList.valueOf(hintColor);
        return this;
    }

    public InputDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void updateViews() {
        updateConfirmButton();

        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = AutoSizeUtils.pt2px(context, 732.7f);
            // Fixed size of 732.7 by 440 pt, converted to pixels with AutoSize.
            params.height = AutoSizeUtils.pt2px(context, 440);
            getWindow().setAttributes(params);

            getWindow().getDecorView().setOnTouchListener(this::onDecorTouched);
        }

        // Background and hint colour are applied only when set, so the layout's own values stay
        // otherwise.
        if (background != null) {
            binding.getRoot().setBackground(background);
        }

        if (hintColorList != null) {
            binding.etBox.setHintTextColor(hintColorList);
        }

        binding.tvTitle.setText(title);
        binding.tvMessage.setText(message);
        binding.etBox.setHint(hintText);
        binding.btnConfirm.setOnClickListener(this::onConfirmClicked);
    }

    /**
     * Chooses between two button selector drawables according to AppBuildInfo.adShown, read each
     * time updateViews runs.
     */
    public void updateConfirmButton() {
        if (AppBuildInfo.adShown)
            binding.btnConfirm.setBackgroundResource(R.drawable.selector_btn_blue_tv);
        else
            binding.btnConfirm.setBackgroundResource(R.drawable.selector_btn_blue);
    }

    /**
     * On ACTION_UP with the keyboard showing, toggles the soft input with HIDE_NOT_ALWAYS and
     * consumes the touch. Other touches are consumed only while the keyboard is still showing and
     * pass through once it is hidden.
     */
    private boolean onDecorTouched(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP &&
                AndroidUtils.isKeyboardShowing(getWindow().getDecorView())) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return AndroidUtils.isKeyboardShowing(getWindow().getDecorView());
    }

    private void onConfirmClicked(View v) {
        // Without a listener, confirm does nothing.
        if (inputListener != null)
            inputListener.onInput(String.valueOf(binding.etBox.getText()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogInputBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        updateViews();
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show(), because binding is created in onCreate during the
        // first show.
        binding.btnConfirm.requestFocus();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The field is cleared after closing, using binding set by onCreate, so this assumes the
        // dialog has been shown at least once.
        binding.etBox.setText("");
    }

    public interface InputListener {
        void onInput(String input);
    }
}
