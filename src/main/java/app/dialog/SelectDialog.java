/*
 * A single-choice list dialog that shows a title and SelectBean items through SelectAdapter. The
 * tapped row is highlighted and its index kept in selectedIndex, which the confirm button reports
 * to the listener without closing the dialog. onCreate inflates the binding, then runs initViews
 * and initList. selectItem uses the adapter and list, so it only works after initList has run.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import app.adapter.SelectAdapter;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.SelectBean;

import app.base.BaseDialog;
import app.ui.binding.SelectDialogBinding;

import app.ads.AppBuildInfo;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class SelectDialog extends BaseDialog {
    public final Context context;
    public final String title;
    public final List<SelectBean> items;
    public final OnItemSelectedListener listener;

    public SelectDialogBinding binding;
    public SelectAdapter adapter;

    /**
     * Starts at 0, so confirming without a tap reports the first item.
     */
    public int selectedIndex = 0;

    public SelectDialog(Context context, String title, List<SelectBean> items, OnItemSelectedListener listener) {
        super(context, R.style.CustomDialog);
        // A transparent window background is set in the constructor, before any content exists.
        if (getWindow() != null)
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.context = context;
        this.title = title;
        this.items = items;
        this.listener = listener;
    }

    private void onConfirmClick(View view) {
        listener.onItemSelected(selectedIndex);
    }

    private void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The highlight and the reported index are updated together, so confirm always matches the
        // marked row.
        adapter.setSelectedPosition(position);
        selectedIndex = position;
    }

    public final void initViews() {
        // Reads the binding, so it must run after onCreate has inflated it.
        updateButtonBackground();
        if (getWindow() != null) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window is 732.7 by 496 pt, converted to pixels by AutoSize.
            lp.width = AutoSizeUtils.pt2px(context, 732.7f);
            lp.height = AutoSizeUtils.pt2px(context, 496);
            getWindow().setAttributes(lp);
        }

        binding.title.setText(title);
        binding.confirmButton.setOnClickListener(view -> onConfirmClick(view));
    }

    public void selectItem(int position) {
        selectedIndex = position;
        adapter.setSelectedPosition(position);
        binding.list.setSelection(position);
    }

    public void updateButtonBackground() {
        // adShown picks the TV variant of the blue button background.
        if (AppBuildInfo.adShown) {
            binding.confirmButton.setBackgroundResource(R.drawable.selector_btn_blue_tv);
        } else binding.confirmButton.setBackgroundResource(R.drawable.selector_btn_blue);
    }

    public final void initList() {
        adapter = new SelectAdapter(context, items);
        binding.list.setAdapter(adapter);
        binding.list.setOnItemClickListener((parent, view, position, id) -> onItemSelected(parent, view, position, id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SelectDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        initList();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
