/*
 * Shows a web page in a fixed-size dialog with rounded corners. Callers set the URL with setUrl
 * and then call show(). show() lets the base class create the view binding and then calls
 * loadWebPage, which sizes the window, configures the WebView and loads the URL, so every show
 * reloads the page. dismiss() turns JavaScript off and removes the WebView's child views.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.melneza.nbplayer.R;

import app.ui.binding.WebViewDialogBinding;

import com.melneza.nbplayer.util.AndroidUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

import app.base.BaseDialog;

/**
 * 网页弹窗 - 用于显示网页内容
 */
public final class WebPageDialog extends BaseDialog {
    public final Context context;
    public WebViewDialogBinding binding;

    public String url;

    public WebPageDialog(Context context) {
        super(context, R.style.CustomDialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        this.context = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void loadWebPage() {
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = AutoSizeUtils.pt2px(context, 1000f);
            layoutParams.height = AutoSizeUtils.pt2px(context, 500f);
            getWindow().setAttributes(layoutParams);
        }
        AndroidUtils.setRoundCorners(binding.webviewDialog, AutoSizeUtils.pt2px(context,26.7f));
        WebSettings webSettings = binding.webviewDialog.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        binding.webviewDialog.loadUrl(url);
    }

    public WebPageDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // binding is null if the dialog is dismissed before it was ever created.
        if (binding == null) {
            return;
        }
        binding.webviewDialog.getSettings().setJavaScriptEnabled(false);
        binding.webviewDialog.removeAllViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WebViewDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void show() {
        // super.show() comes first because on the first show it triggers onCreate, which creates
        // binding.
        super.show();
        loadWebPage();
    }
}
