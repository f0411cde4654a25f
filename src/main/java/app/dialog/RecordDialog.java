/*
 * A two-button confirm dialog. Callers set the message and the yes text and listener through
 * setters before showing it. onCreate inflates the layout, sizes the window to half the screen,
 * fills the views and attaches listeners, in that order, because bindData needs the views found by
 * initViews. When noText is null, the no button and divider are hidden and the yes button gets its
 * own background and white text.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;

import app.base.BaseDialog;

import me.jessyan.autosize.AutoSizeConfig;

public final class RecordDialog extends BaseDialog {
    public String message;
    public String yesText, noText;
    public OnConfirmListener listener;

    public final Context context;

    public TextView messageView;
    public Button yesButton, noButton;
    public View divider;

    public RecordDialog(Context context) {
        super(context, R.style.CustomDialog2);
        // Resources come from the application instance, not from the context passed in.
        this.context = MyApp.getInstance();
    }

    public final void bindData() {
        if (message != null && messageView != null)
            messageView.setText(message);
        if (yesText != null)
            yesButton.setText(yesText);
        if (noText != null) {
            noButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            noButton.setText(noText);
        } else {
            noButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            yesButton.setBackgroundResource(R.drawable.selector_record_btn);
            yesButton.setTextColor(Color.WHITE);
        }
    }

    public final void bindListeners() {
        yesButton.setOnClickListener(view -> onYesClick(view));
        noButton.setOnClickListener(view -> onNoClick(view));
        yesButton.setOnFocusChangeListener((view, hasFocus) -> onYesFocusChange(view, hasFocus));
    }

    public final void initViews() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Half the screen size each way, for example 1920 by 1080 gives 960 by 540.
        params.width = (int) (AutoSizeConfig.getInstance().getScreenWidth() * 0.5);
        params.height = (int) (AutoSizeConfig.getInstance().getScreenHeight() * 0.5);
        getWindow().setAttributes(params);

        messageView = findViewById(R.id.record_tv_message);
        yesButton = findViewById(R.id.record_btn_yes);
        noButton = findViewById(R.id.record_btn_no);
        divider = findViewById(R.id.record_view);
    }

    private void onYesClick(View view) {
        listener.onConfirm();
    }

    private void onNoClick(View view) {
        throw new NullPointerException();
    }

    /**
     * Focused yes gets white text and no gets black; when focus leaves yes the colours swap.
     */
    private void onYesFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            yesButton.setTextColor(context.getResources().getColor(R.color.white));
            noButton.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            noButton.setTextColor(context.getResources().getColor(R.color.white));
            yesButton.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setYesButton(String yesText, OnConfirmListener listener) {
        // A null text keeps the current yes text, but the listener is replaced even when null.
        if (yesText != null)
            this.yesText = yesText;
        this.listener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record);
        initViews();
        bindData();
        bindListeners();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
