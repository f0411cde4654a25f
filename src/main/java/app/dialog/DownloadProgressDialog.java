/*
 * Shows download progress in a dialog. Callers set the title, progress and an optional positive
 * button through chained setters. onCreate inflates the layout, sizes the window and copies those
 * fields into the views through updateViews. setProgress can be called at any time but updates the
 * views only while the dialog is showing, because binding exists only after onCreate. Button
 * clicks pass the dialog itself to the caller's ProgressListener.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.melneza.nbplayer.R;

import app.ui.binding.DialogProgressBinding;

import app.base.BaseDialog;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class DownloadProgressDialog extends BaseDialog {

    /**
     * Upper bound for the bar and the divisor shown in the text. It is applied to the bar once, in
     * updateViews.
     */
    public int max = 100;
    public int progress = 0;
    public String title = "";
    public String positiveText = "";
    public String negativeText = "";

    public ProgressListener positiveListener;
    public ProgressListener negativeListener;
    public final Context context;
    public DialogProgressBinding binding;

    public DownloadProgressDialog(Context context) {
        super(context, R.style.CustomDialog);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.context = context;
    }

    public DownloadProgressDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public DownloadProgressDialog setPositive(String text, ProgressListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    /**
     * Before the dialog is shown, the value is only stored, and updateViews in onCreate applies
     * it.
     */
    public DownloadProgressDialog setProgress(int progress) {
        this.progress = progress;
        if (isShowing())
            refreshProgressText();
        return this;
    }

    public final void updateViews() {
        binding.titleText.setText(title);
        binding.progressBar.setMax(max);
        refreshProgressText();

        // A button becomes visible and clickable only when a listener was supplied. Otherwise it
        // keeps the visibility set in the layout.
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

    public final void refreshProgressText() {
        binding.progressBar.setProgress(progress);
        // The text reads progress over max, for example 42/100 with the default max.
        binding.progressText.setText(progress + "/" + max);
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
        binding = DialogProgressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Fixed size of 732.7 by 375.3 pt, converted to pixels with AutoSize.
        params.width = AutoSizeUtils.pt2px(context, 732.7f);
        params.height = AutoSizeUtils.pt2px(context, 375.3f);
        getWindow().setAttributes(params);
        updateViews();
    }

    public interface ProgressListener {
        void onClick(DownloadProgressDialog dialog);
    }
}
