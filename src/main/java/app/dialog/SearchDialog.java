/*
 * Provides an on-screen keyboard search over every channel held by PlaylistManager and reports the
 * chosen channel's first URL and title to the caller. onCreate starts a pool-thread load that
 * flattens all groups into allItems, sets up the views and keypads, and creates a main-looper
 * handler. On that handler, message 1 starts a filter and message 2 shows a result list. Each key
 * press, clear, backspace or submit rewrites the text field and replaces any pending message 1.
 * The filter runs on a pool thread with a snapshot of the text, and its result is shown only if
 * that text is still current. A filter requested before loading finishes is deferred through
 * filterWaiting.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AppBuildInfo;

import app.adapter.RightListAdapter;

import app.ui.binding.DialogLiveSearchBinding;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.tv.bean.PlayBean;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.ThreadPoolUtil;

import player.PlaylistManager;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

import androidx.core.content.ContextCompat;

import app.base.BaseDialog;

/**
 * 直播频道搜索弹窗
 * 用于在直播频道列表中搜索频道。
 */
public final class SearchDialog extends BaseDialog {

    public final Context context;
    /**
     * Created in initHandler; handleResultMessage runs on the main looper for both message kinds.
     */
    public Handler handler;
    public final OnPlayItemListener listener;
    public RightListAdapter adapter;
    public DialogLiveSearchBinding binding;

    public List<PlayBean> allItems;
    public List<PlayBean> filteredItems;
    /**
     * Last text written by appendText or onSearchClick; backspace trims this value rather than the
     * field itself.
     */
    public String searchText = "";
    /**
     * Text the latest filter was started with. It is volatile because filterItems reads it on a
     * pool thread while filterAsync writes it on the main thread.
     */
    private volatile String filterQuery = "";
    /**
     * Set when a filter is requested before allItems is loaded; loadAllItems clears it and sends
     * message 1 again once the list arrives.
     */
    private boolean filterWaiting;

    public SearchDialog(Context context, OnPlayItemListener listener) {
        super(context);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        this.context = context;
        this.listener = listener;
    }

    public interface OnPlayItemListener {
        /**
         * 选择播放项目时的回调
         *
         * @param url   项目URL
         * @param title 项目标题
         */
        void onItemSelected(String url, String title);
    }


    private void onKeyW(View v) {
        appendText("W");
    }

    private void onKeyX(View v) {
        appendText("X");
    }

    private void onKeyY(View v) {
        appendText("Y");
    }

    private void onKeyZ(View v) {
        appendText("Z");
    }

    private void onKey1(View v) {
        appendText("1");
    }

    private void onKey2(View v) {
        appendText("2");
    }

    private void onKey3(View v) {
        appendText("3");
    }

    private void onKey4(View v) {
        appendText("4");
    }

    private void onKey5(View v) {
        appendText("5");
    }

    private void onKey6(View v) {
        appendText("6");
    }

    private void onKey7(View v) {
        appendText("7");
    }

    private void onKey8(View v) {
        appendText("8");
    }

    private void onKey9(View v) {
        appendText("9");
    }

    private void onKey0(View v) {
        appendText("0");
    }

    private void onSpaceKey(View v) {
        appendText(" ");
    }


    /**
     * INVISIBLE rather than GONE keeps the hidden pad occupying its layout space.
     */
    private void showNumberPad(View v) {
        binding.letterKeys.getRoot().setVisibility(View.INVISIBLE);
        binding.numberKeys.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * appendText with an empty string re-reads the cleared field and queues a new filter.
     */
    private void onClearClick(View v) {
        binding.etInfo.setText("");
        appendText("");
    }

    /**
     * Trims searchText, not the field, then re-reads the field through appendText(""). Example:
     * "ABC" becomes "AB" and a single character becomes empty. An empty text stays empty and still
     * refilters, which lists every channel, since every title contains the empty string.
     */
    private void onBackspaceClick(View v) {
        if (searchText.length() >= 2)
            binding.etInfo.setText(searchText.substring(0, searchText.length() - 1));
        else if (searchText.length() == 1)
            binding.etInfo.setText("");
        appendText("");
    }


    private void onSpaceKeyAlt(View v) {
        appendText(" ");
    }

    private void showLetterPad(View v) {
        binding.letterKeys.getRoot().setVisibility(View.VISIBLE);
        binding.numberKeys.getRoot().setVisibility(View.INVISIBLE);
    }

    private void onClearClickAlt(View v) {
        binding.etInfo.setText("");
        appendText("");
    }

    /**
     * Same behaviour as onBackspaceClick, bound to the number pad's delete key.
     */
    private void onBackspaceClickAlt(View v) {
        if (searchText.length() >= 2)
            binding.etInfo.setText(searchText.substring(0, searchText.length() - 1));
        else if (searchText.length() == 1)
            binding.etInfo.setText("");
        appendText("");
    }

    private void onKeyA(View v) {
        appendText("A");
    }

    private void onKeyB(View v) {
        appendText("B");
    }

    private void onKeyC(View v) {
        appendText("C");
    }

    private void onKeyD(View v) {
        appendText("D");
    }

    /**
     * 加载所有播放项（按分组展开）
     */
    private void loadAllItems() {
        List<PlayBean> items = new ArrayList<>();
        // Groups are walked in order, so the flat list keeps the group order and the order within
        // each group.
        for (int i = 0; i < PlaylistManager.getInstance(null).getGroups().size(); i++) {
            for (int j = 0; j < PlaylistManager.getInstance(null).getGroups().get(i).size(); j++) {
                items.add(PlaylistManager.getInstance(null).getGroups().get(i).get(j));
            }
        }
        // allItems is assigned on the main looper, where filterAsync reads it, so the null check
        // and the filterWaiting hand-off happen on one thread. When onCreate runs on the main
        // thread, this post cannot run before onCreate returns, and by then initHandler has set
        // handler.
        new Handler(Looper.getMainLooper()).post(() -> {
            allItems = items;
            if (filterWaiting) {
                filterWaiting = false;
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Returning false lets the handler's own handleMessage run as well.
     */
    private boolean handleResultMessage(Message msg) {
        switch (msg.what) {
            case 1:
                filterAsync();
                break;
            case 2:
                // Message 2 carries the list built by filterItems. A new RightListAdapter is made
                // for each result, so the adapter field and filteredItems are always replaced
                // together.
                filteredItems = (List<PlayBean>) msg.obj;
                String totalText = "Total:" + filteredItems.size();
                binding.tvTotal.setText(totalText);
                adapter = new RightListAdapter(context, filteredItems);
                binding.lvChannel.setAdapter(adapter);
                break;

        }
        return false;
    }

    /**
     * 点击提交按钮，按当前输入重新搜索
     */
    private void onSearchClick(View v) {
        // Reads the field directly, so it also picks up text not typed on the on-screen keys.
        // Removing message 1 first keeps a single pending filter.
        searchText = String.valueOf(binding.etInfo.getText());
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }


    private void onResultClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes filteredItems, the list behind the current adapter; only the item's
        // first URL is passed on.
        PlayBean item = filteredItems.get(position);
        listener.onItemSelected(
                item.urls.get(0),
                item.title
        );
        // 通知适配器播放状态变化
        adapter.onPlayStateChanged(position, true);
    }

    /**
     * 根据搜索关键词过滤频道列表
     */
    private void filterItems() {
        List<PlayBean> result = new ArrayList<>();
        // Both sides are uppercased, so the match ignores case. The query is a plain substring
        // passed to contains, so an empty query keeps every item.
        String regex = filterQuery;
        List<PlayBean> source = allItems;
        int size = source.size();
        for (int i = 0; i < size; i++) {
            PlayBean item = source.get(i);
            if (item.title.toUpperCase().contains(regex.toUpperCase())) {
                result.add(item);
            }
        }
        // The result reaches message 2 only if filterQuery has not changed since this run started.
        // Example: typing A then B starts filters for "A" and "AB". If "A" finishes after
        // filterQuery became "AB", its result is dropped.
        handler.post(() -> {
            if (regex.equals(filterQuery)) handler.obtainMessage(2, result).sendToTarget();
        });
    }

    private void onBackClick(View v) {
        dismiss();
    }

    private void onKeyE(View v) {
        appendText("E");
    }

    private void onKeyF(View v) {
        appendText("F");
    }

    private void onKeyG(View v) {
        appendText("G");
    }

    private void onKeyH(View v) {
        appendText("H");
    }

    private void onKeyI(View v) {
        appendText("I");
    }

    private void onKeyJ(View v) {
        appendText("J");
    }

    private void onKeyK(View v) {
        appendText("K");
    }

    private void onKeyL(View v) {
        appendText("L");
    }

    private void onKeyM(View v) {
        appendText("M");
    }

    private void onKeyN(View v) {
        appendText("N");
    }

    private void onKeyO(View v) {
        appendText("O");
    }

    private void onKeyP(View v) {
        appendText("P");
    }

    private void onKeyQ(View v) {
        appendText("Q");
    }

    private void onKeyR(View v) {
        appendText("R");
    }

    private void onKeyS(View v) {
        appendText("S");
    }

    private void onKeyT(View v) {
        appendText("T");
    }

    private void onKeyU(View v) {
        appendText("U");
    }

    private void onKeyV(View v) {
        appendText("V");
    }

    public final void appendText(String text) {
        // Appends to the field's current text, not to searchText, and moves the cursor to the end.
        // Removing message 1 before sending it merges rapid presses into one queued filter.
        searchText = binding.etInfo.getText() + text;
        binding.etInfo.setText(searchText);
        binding.etInfo.setSelection(searchText.length());
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    public final void loadItemsAsync() {
        ThreadPoolUtil.getInstance().execute(this::loadAllItems);
    }

    public final void initHandler() {
        handler = new Handler(Looper.getMainLooper(), this::handleResultMessage);
    }

    public final void filterAsync() {
        // Runs on the main looper from message 1. While allItems is still null the request is only
        // remembered. Otherwise the field text is copied into filterQuery before the pool task
        // starts, and filterItems and its freshness check compare against that copy.
        if (allItems == null) {
            filterWaiting = true;
            return;
        }
        filterQuery = String.valueOf(binding.etInfo.getText());
        ThreadPoolUtil.getInstance().execute(this::filterItems);
    }

    public final void initViews() {
        setupSearchLayout();
        bindKeyboardListeners();
        Drawable searchIcon = ContextCompat.getDrawable(context, R.drawable.ic_search_edit);
        if (null != searchIcon) {
            int drawableSize = AutoSizeUtils.pt2px(context, 37.3f);
            // The icon is drawn 37.3pt square and shifted up by 1.5pt, with 14pt between it and
            // the text.
            searchIcon.setBounds(0, -AutoSizeUtils.pt2px(context, 1.5f), drawableSize, drawableSize);
            binding.etInfo.setCompoundDrawables(searchIcon, null, null, null);
            binding.etInfo.setCompoundDrawablePadding(AutoSizeUtils.pt2px(context, 14f));
        }

        binding.btnSubmit.setOnClickListener(this::onSearchClick);
        binding.lvChannel.setOnItemClickListener(this::onResultClick);

        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The width adds MyApp.counter to the screen width, and the left panel's margin adds
            // the same value plus 36pt. The height is the real screen height from AndroidUtils for
            // BaseActivity's instance.
            layoutParams.width = AutoSizeConfig.getInstance().getScreenWidth() + MyApp.counter;
            layoutParams.height = AndroidUtils.getScreenRealHeight(BaseActivity.getInstance());
            getWindow().setAttributes(layoutParams);
        }

        ConstraintLayout.LayoutParams viewLeftLayoutParams = (ConstraintLayout.LayoutParams) binding.viewLeft.getLayoutParams();
        viewLeftLayoutParams.leftMargin = MyApp.counter + AutoSizeUtils.pt2px(context, 36.0f);
        binding.viewLeft.setLayoutParams(viewLeftLayoutParams);
    }

    public final void setupBackButton() {
        Drawable backIcon = ContextCompat.getDrawable(context, R.drawable.arror);
        if (null != backIcon) {
            backIcon.setBounds(0, 0, AutoSizeUtils.pt2px(context, 20.1f), AutoSizeUtils.pt2px(context, 35.8f));
            binding.btnBack.setCompoundDrawables(backIcon, null, null, null);
        }
        binding.btnBack.setOnClickListener(this::onBackClick);
    }

    public final void bindKeyboardListeners() {
        binding.letterKeys.keyA.setOnClickListener(this::onKeyA);
        binding.letterKeys.keyB.setOnClickListener(this::onKeyB);
        binding.letterKeys.keyC.setOnClickListener(this::onKeyC);
        binding.letterKeys.keyD.setOnClickListener(this::onKeyD);
        binding.letterKeys.keyE.setOnClickListener(this::onKeyE);
        binding.letterKeys.keyF.setOnClickListener(this::onKeyF);
        binding.letterKeys.keyG.setOnClickListener(this::onKeyG);
        binding.letterKeys.keyH.setOnClickListener(this::onKeyH);
        binding.letterKeys.keyI.setOnClickListener(this::onKeyI);
        binding.letterKeys.keyJ.setOnClickListener(this::onKeyJ);
        binding.letterKeys.keyK.setOnClickListener(this::onKeyK);
        binding.letterKeys.keyL.setOnClickListener(this::onKeyL);
        binding.letterKeys.keyM.setOnClickListener(this::onKeyM);
        binding.letterKeys.keyN.setOnClickListener(this::onKeyN);
        binding.letterKeys.keyO.setOnClickListener(this::onKeyO);
        binding.letterKeys.keyP.setOnClickListener(this::onKeyP);
        binding.letterKeys.keyQ.setOnClickListener(this::onKeyQ);
        binding.letterKeys.keyR.setOnClickListener(this::onKeyR);
        binding.letterKeys.keyS.setOnClickListener(this::onKeyS);
        binding.letterKeys.keyT.setOnClickListener(this::onKeyT);
        binding.letterKeys.keyU.setOnClickListener(this::onKeyU);
        binding.letterKeys.keyV.setOnClickListener(this::onKeyV);
        binding.letterKeys.keyW.setOnClickListener(this::onKeyW);
        binding.letterKeys.keyX.setOnClickListener(this::onKeyX);
        binding.letterKeys.keyY.setOnClickListener(this::onKeyY);
        binding.letterKeys.keyZ.setOnClickListener(this::onKeyZ);
        binding.numberKeys.key1.setOnClickListener(this::onKey1);
        binding.numberKeys.key2.setOnClickListener(this::onKey2);
        binding.numberKeys.key3.setOnClickListener(this::onKey3);
        binding.numberKeys.key4.setOnClickListener(this::onKey4);
        binding.numberKeys.key5.setOnClickListener(this::onKey5);
        binding.numberKeys.key6.setOnClickListener(this::onKey6);
        binding.numberKeys.key7.setOnClickListener(this::onKey7);
        binding.numberKeys.key8.setOnClickListener(this::onKey8);
        binding.numberKeys.key9.setOnClickListener(this::onKey9);
        binding.numberKeys.key0.setOnClickListener(this::onKey0);
        binding.letterKeys.keyBlankSpace.setOnClickListener(this::onSpaceKey);
        binding.letterKeys.keyNum.setOnClickListener(this::showNumberPad);
        binding.letterKeys.keyClear.setOnClickListener(this::onClearClick);
        binding.letterKeys.keyDel.setOnClickListener(this::onBackspaceClick);
        binding.numberKeys.keyBlankSpace.setOnClickListener(this::onSpaceKeyAlt);
        binding.numberKeys.keyLetter.setOnClickListener(this::showLetterPad);
        binding.numberKeys.keyClear.setOnClickListener(this::onClearClickAlt);
        binding.numberKeys.keyDel.setOnClickListener(this::onBackspaceClickAlt);
    }

    public final void setupSearchLayout() {
        // When AppBuildInfo.adShown is true, the back button is hidden and other backgrounds are
        // used; otherwise the back button gets its icon and closes the dialog.
        if (AppBuildInfo.adShown) {
            binding.btnBack.setVisibility(View.GONE);
            binding.viewLeft.setBackgroundResource(R.drawable.select_black60_corners40);
            binding.btnSubmit.setBackgroundResource(R.drawable.selector_btn_blue_tv);
        } else {
            setupBackButton();
        }
    }

    @Override
    public void dismiss() {
        // Clears the field, searchText and total and attaches an empty adapter, so the next show
        // starts blank. allItems stays loaded, and the adapter and filteredItems fields keep the
        // previous result.
        super.dismiss();
        binding.tvTotal.setText("");
        binding.etInfo.setText("");
        searchText = "";
        binding.lvChannel.setAdapter(new RightListAdapter(context, new ArrayList<>()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogLiveSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        loadItemsAsync();
        initViews();
        initHandler();
    }

    @Override
    public void show() {
        super.show();
        // Focus starts on the letter pad's A key each time the dialog opens, so key navigation
        // begins on the keyboard.
        binding.letterKeys.keyA.requestFocus();
    }
}
