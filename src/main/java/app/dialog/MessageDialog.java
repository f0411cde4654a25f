/*
 * Shows a message with up to two buttons. Chained setters store the title, an HTML message, and a
 * label and ButtonListener for each button. onCreate inflates the layout and applies them through
 * updateViews. A button appears only when its listener was set, and a click hands the dialog to
 * that listener, which decides whether to dismiss it.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;

import com.melneza.nbplayer.R;

import app.ui.binding.ChooseDialogBinding;

import app.ads.AppBuildInfo;

import app.base.BaseDialog;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class MessageDialog extends BaseDialog {

    public String title = "";
    public String message = "";
    public String positiveText = "";
    public String negativeText = "";

    public ButtonListener positiveListener;
    public ButtonListener negativeListener;
    public final Context context;
    public ChooseDialogBinding binding;

    public MessageDialog(Context context) {
        super(context, R.style.CustomDialog);
        if (getWindow() != null)
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.context = context;
    }

    public MessageDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setPositive(String text, ButtonListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public MessageDialog setNegative(String text, ButtonListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public final void updateViews() {
        updateButtonBackground();

        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = AutoSizeUtils.pt2px(context, 732.7f);
            // Fixed size of 732.7 by 375.3 pt, converted to pixels with AutoSize.
            params.height = AutoSizeUtils.pt2px(context, 375.3f);
            getWindow().setAttributes(params);
        }

        binding.titleText.setText(title);
        // The message is parsed as HTML, and LinkMovementMethod makes its links respond to taps,
        // so callers may pass markup such as anchors.
        binding.messageText.setText(Html.fromHtml(message));
        binding.messageText.setMovementMethod(LinkMovementMethod.getInstance());

        // Each button is made visible, labelled and wired only when its listener is non-null.
        if (positiveListener != null) {
            binding.positiveButton.setVisibility(View.VISIBLE);
            binding.positiveButton.setText(positiveText);
            binding.positiveButton.setOnClickListener(this::onPositiveClicked);
        }
        if (negativeListener != null) {
            binding.negativeButton.setVisibility(View.VISIBLE);
            binding.negativeButton.setText(negativeText);
            binding.negativeButton.setOnClickListener(this::onNegativeClicked);
        }
    }

    /**
     * Called from updateViews, so both buttons take their background from AppBuildInfo.adShown as
     * it is when the views are built.
     */
    public void updateButtonBackground() {
        if (AppBuildInfo.adShown) {
            binding.negativeButton.setBackgroundResource(R.drawable.selector_btn_blue_tv);
            binding.positiveButton.setBackgroundResource(R.drawable.selector_btn_blue_tv);
        } else {
            binding.negativeButton.setBackgroundResource(R.drawable.selector_btn_blue);
            binding.positiveButton.setBackgroundResource(R.drawable.selector_btn_blue);
        }
    }

    private void onPositiveClicked(View v) {
        positiveListener.onClick(this);
    }

    private void onNegativeClicked(View v) {
        negativeListener.onClick(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChooseDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        updateViews();
    }

    public interface ButtonListener {
        void onClick(MessageDialog dialog);
    }
}
