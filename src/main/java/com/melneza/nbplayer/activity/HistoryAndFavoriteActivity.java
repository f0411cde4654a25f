/*
 * Shows the current account's play history, or its flagged records under the favorite tab, from
 * the local database in a grid, with tab buttons, a clear button and a kids-lock check before some
 * items open. loadData fills historyList and itemCount on the calling thread, then
 * loadHistoryAsync builds the adapter on a pool thread and posts it to the main thread. There,
 * handler message 2 binds it, 4 shows the progress overlay and 5 hides it. Opening an item either
 * starts VodInfoActivity directly or fetches episode data over HTTP, and DataCallback returns that
 * data to onDataLoaded to show the episode dialog.
 */
package com.melneza.nbplayer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.adapter.ImageTextAdapter;

import app.base.BaseDialog;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.ImageAndText;
import com.melneza.nbplayer.bean.VodRecordBean;
import com.melneza.nbplayer.bean.data.DataDiversityNew;
import com.melneza.nbplayer.bean.data.DataFilmHistory;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ToastUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;

import app.dialog.EpisodeDialog;
import app.dialog.MessageDialog;
import app.dialog.InputDialog;

import app.ads.AppBuildInfo;
import app.ads.VodPlayback;

import app.ui.binding.HistoryFavoriteBinding;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class HistoryAndFavoriteActivity extends BaseActivity {
    /**
     * Created in initHandler on the main looper; pool threads and DataCallback send it messages 2,
     * 4 and 5 so view changes run on the main thread. It is package-private so DataCallback can
     * reach it.
     */
    Handler handler;
    private HistoryFavoriteBinding binding;
    private EpisodeDialog loadingDialog;
    private InputDialog kidsLockDialog;
    private MessageDialog clearDialog;
    private ImageTextAdapter adapter;
    /**
     * Entry count from the last loadData; loadHistoryList reads this many items from historyList,
     * and message 2 shows it as the total.
     */
    private int itemCount = 0;
    /**
     * 0 selects history and 1 flagged records; it starts from the intent extra, is changed by the
     * tab buttons and decides what onClearConfirm clears.
     */
    private int tabIndex = 0;
    /**
     * Rebuilt by every loadData; its indexes match grid positions because the adapter is built
     * from it in the same order.
     */
    private List<DataFilmHistory> historyList;
    // The kids lock dialog is reused, so the item to open is kept here.
    private int lockedPosition;


    /**
     * Reads the current account's records on the caller's thread, which is the main thread from
     * onResume and the tab clicks. The XsatLive branch ignores tab and always reads history, with
     * an empty category id.
     */
    private void loadData(int tab) {
        if (AppBuildInfo.isXsatLive) {
            historyList = new ArrayList<>();
            List<VodRecordBean> vodRecords = MyDB.getInstance(this).getVodRecordDao().getHistory(MyApp.account.anyName);
            for (VodRecordBean vod : vodRecords) {
                String aid = String.valueOf(vod.getTypeId());
                String id = String.valueOf(vod.getVodId());
                String name = vod.getName();
                String img = vod.getPosterUrl();
                String mergeGroup = "";
                DataFilmHistory dto = new DataFilmHistory(aid, id, name, img, mergeGroup, 0, "");
                historyList.add(dto);
            }
            itemCount = historyList.size();
        } else {
            historyList = new ArrayList<>();
            // Tab 1 reads flagged records; any other value reads the play history.
            List<VodRecordBean> vodRecords = tab == 1
                    ? MyDB.getInstance(this).getVodRecordDao().getFlaggedRecords(MyApp.account.anyName)
                    : MyDB.getInstance(this).getVodRecordDao().getHistory(MyApp.account.anyName);
            for (VodRecordBean vod : vodRecords) {
                DataFilmHistory dto = new DataFilmHistory(
                        String.valueOf(vod.getTypeId()),
                        String.valueOf(vod.getVodId()),
                        vod.getName(),
                        vod.getPosterUrl(),
                        "",
                        0,
                        vod.getCategory()
                );
                historyList.add(dto);
            }
            itemCount = historyList.size();
        }
    }

    /**
     * Shows the overlay first, then runs openVod on a pool thread; openVod or DataCallback later
     * sends 5 to hide it.
     */
    private void openVodAsync(final int position) {
        handler.sendEmptyMessage(4);
        ThreadPoolUtil.getInstance().execute(() -> openVod(position));
    }

    private void openVod(int position) {
        // IPTV builds pass the stored record fields straight to VodInfoActivity; other builds
        // fetch episode data first.
        if (AppBuildInfo.isNbPlayerIptvLegacy || AppBuildInfo.isNbPlayerIptv) {
            Intent intent = new Intent();
            intent.setClass(this, VodInfoActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("url", historyList.get(position).getDetail_url());
            bundle.putString("id", historyList.get(position).getId());
            bundle.putString("Aid", historyList.get(position).getTid());
            bundle.putInt("vod_multiple", historyList.get(position).getVod_multiple());
            bundle.putString("categoryId", historyList.get(position).getCategoryId());

            intent.putExtras(bundle);
            startActivity(intent);

            // Hides the overlay right after starting the detail screen, since no network wait
            // follows in this branch.
            handler.sendEmptyMessage(5);
        } else {
            // Tid and id must be numeric strings, because parseInt throws otherwise.
            int aid = Integer.parseInt(historyList.get(position).getTid());
            int id = Integer.parseInt(historyList.get(position).getId());
            // For example, tid "3" and id "120" give the server address followed by
            // /vods?cid=3&sid=120&expand=groupLinks.
            String url = MyApp.getInstance().getServerAddress() + "/vods?cid=" + aid + "&sid=" + id + "&expand=groupLinks";
            HttpUtil.getInstance().asyncGet(url, new DataCallback(this));
        }

    }

    /**
     * Called from the HTTP callback; stores the response in the shared VodPlayback.currentData,
     * hides the overlay, and posts showLoading so the dialog is built and shown on the main
     * thread.
     */
    void onDataLoaded(final DataDiversityNew response) {
        VodPlayback.currentData = response;
        handler.sendEmptyMessage(5);
        handler.post(this::showLoading);
    }


    /**
     * Keeps one EpisodeDialog per activity and skips show when it is already visible, so repeated
     * loads don't stack dialogs.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new EpisodeDialog(this);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void loadHistoryAsync() {
        ThreadPoolUtil.getInstance().execute(this::loadHistoryList);
    }


    /**
     * Runs on a pool thread. Removing pending 4 messages before sending one keeps at most one
     * queued show-overlay request.
     */
    private void loadHistoryList() {
        try {
            handler.removeMessages(4);
            handler.sendEmptyMessage(4);
            List<ImageAndText> data = new ArrayList<>();
            // The list is filled before the adapter is handed to the main thread, so the grid
            // never reads it while it changes.
            for (int i = 0; i < itemCount; i++) {
                // Each entry gets poster, name, an empty third field, vod_multiple, numeric id and
                // tid, and category id. A non-numeric id or tid throws, and the catch below logs
                // it, so neither 2 nor 5 is sent.
                data.add(new ImageAndText(historyList.get(i).getImg_url(), historyList.get(i).getName(), "", historyList.get(i).getVod_multiple(),
                        Integer.parseInt(historyList.get(i).getId()), Integer.parseInt(historyList.get(i).getTid()), historyList.get(i).getCategoryId()));
            }
            final ImageTextAdapter filled = new ImageTextAdapter(this, data, ImageTextAdapter.ItemType.HISTORY);
            // The field is set on the main thread, before message 2 binds it.
            handler.post(() -> adapter = filled);
            // The main looper runs posts and messages in queue order, so the adapter assignment
            // posted above finishes before message 2 reads the field.
            handler.sendEmptyMessage(2);
            handler.sendEmptyMessage(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false lets the Handler's own handleMessage run as well, which does nothing for a
     * plain Handler. Message 4 makes the loading cover clickable so it takes taps meant for views
     * beneath it, and 5 undoes that.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                binding.hfGridList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // With itemCount 7 the label reads the total string followed by ":7".
                String text = getString(R.string.total) + ":" + itemCount;
                binding.hfTvTotal.setText(text);
                break;
            case 4:
                binding.hfProgressBar.setVisibility(View.VISIBLE);
                binding.hfViewLoadingCover.setClickable(true);
                break;
            case 5:
                binding.hfProgressBar.setVisibility(View.GONE);
                binding.hfViewLoadingCover.setClickable(false);
                break;
        }
        return false;
    }

    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt gives 0 when the extra is absent, so history is the default tab.
            tabIndex = bundle.getInt("is_favorite_history");
        }
    }

    private void initHandler() {
        // Bound to the main looper so messages from pool and HTTP threads update views on the main
        // thread.
        handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    }


    private void initViews() {
        initTopButtons();

        // XsatLive shows history only, so both tab buttons and the default background image are
        // hidden.
        if (AppBuildInfo.isXsatLive) {
            binding.hfBtnFavorite.setVisibility(View.GONE);
            binding.hfBtnHistory.setVisibility(View.GONE);
            binding.hfIvBg.setVisibility(View.GONE);
            binding.getRoot().setBackgroundResource(R.drawable.bg_xsat);
        }

        String text = getString(R.string.total) + ":0";
        binding.hfTvTotal.setText(text);

        initTabIcons();

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.hfGridList.getLayoutParams();
        layoutParams.leftMargin = MyApp.counter;

        // Marks and focuses the tab given by the intent; the stroke is skipped when adShown, since
        // initTopButtons gives the buttons another background then.
        if (tabIndex == 0) {
            if (!AppBuildInfo.adShown)
                binding.hfBtnHistory.setBackgroundResource(R.drawable.select_stroke);
            binding.hfBtnHistory.requestFocus();
        } else {
            if (!AppBuildInfo.adShown)
                binding.hfBtnFavorite.setBackgroundResource(R.drawable.select_stroke);
            binding.hfBtnFavorite.requestFocus();
        }

        binding.hfBtnFavorite.setOnClickListener(this::onFavoriteClick);

        binding.hfBtnHistory.setOnClickListener(this::onHistoryClick);

        binding.hfBtnClear.setOnClickListener(this::onClearClick);

        // adapter is still null here; the grid gets a real adapter only when onResume leads to
        // message 2.
        binding.hfGridList.setAdapter(adapter);
        binding.hfGridList.setFocusable(true);
        // Requested after the tab button, so the grid ends up with focus.
        binding.hfGridList.requestFocus();
        binding.hfGridList.setOnItemClickListener(this::onItemClick);
    }

    private void initBackButton() {
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.arror);
        if (drawable != null) {
            // pt2px converts the pt sizes to pixels; bounds must be set because
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with the bounds
            // as given.
            int w = AutoSizeUtils.pt2px(this, 20.1f);
            int h = AutoSizeUtils.pt2px(this, 35.8f);
            drawable.setBounds(0, 0, w, h);
            binding.hfBtnBack.setCompoundDrawables(drawable, null, null, null);
        }
        binding.hfBtnBack.setOnClickListener(this::onBackClick);
    }

    /**
     * All three icons share one square size; AppCompatResources may return null, so each icon is
     * set only when present.
     */
    private void initTabIcons() {

        Drawable favoriteIcon = AppCompatResources.getDrawable(this, R.drawable.ic_favorite);
        Drawable historyIcon = AppCompatResources.getDrawable(this, R.drawable.ic_history_history);
        Drawable clearIcon = AppCompatResources.getDrawable(this, R.drawable.ic_history_clear);

        int size = AutoSizeUtils.pt2px(this, 81.3f);

        if (favoriteIcon != null) {
            favoriteIcon.setBounds(0, 0, size, size);
            binding.hfBtnFavorite.setCompoundDrawables(favoriteIcon, null, null, null);
            binding.hfBtnFavorite.setPadding(AutoSizeUtils.pt2px(this, 16.7f), 0, 0, 0);
        }

        if (historyIcon != null) {
            historyIcon.setBounds(0, 0, size, size);
            binding.hfBtnHistory.setCompoundDrawables(historyIcon, null, null, null);
            binding.hfBtnHistory.setPadding(AutoSizeUtils.pt2px(this, 16.7f), 0, 0, 0);
        }

        if (clearIcon != null) {
            clearIcon.setBounds(0, 0, size, size);
            binding.hfBtnClear.setCompoundDrawables(clearIcon, null, null, null);
            binding.hfBtnClear.setPadding(AutoSizeUtils.pt2px(this, 12.7f), 0, 0, 0);
        }
    }

    /**
     * Shows the selected favorite icon, switches tabIndex to 1 and reloads synchronously, then
     * either builds the grid on a pool thread or binds an empty placeholder adapter right away.
     */
    private void onFavoriteClick(View v) {
        Drawable favoriteDrawable = AppCompatResources.getDrawable(this, R.drawable.ic_favorite_sel);
        int size = AutoSizeUtils.pt2px(this, 81.3f);
        if (favoriteDrawable != null) {
            favoriteDrawable.setBounds(0, 0, size, size);
            binding.hfBtnFavorite.setCompoundDrawables(favoriteDrawable, null, null, null);
            binding.hfBtnFavorite.setPadding(AutoSizeUtils.pt2px(this, 16.7f), 0, 0, 0);
        }

        tabIndex = 1;
        if (!AppBuildInfo.adShown) {
            binding.hfBtnFavorite.setBackgroundResource(R.drawable.select_stroke);
            binding.hfBtnHistory.setBackgroundResource(R.drawable.history_button);
        }

        loadData(tabIndex);
        if (itemCount > 0) {
            loadHistoryAsync();
        } else {
            adapter = new ImageTextAdapter(this, 16);
            handler.sendEmptyMessage(2);
            handler.sendEmptyMessage(5);
        }
    }

    private void onHistoryClick(View v) {
        // Going back to history restores the unselected favorite icon on the favorite button; the
        // history button's icon is left as it is.
        Drawable historyDrawable = AppCompatResources.getDrawable(this, R.drawable.ic_favorite);
        int size = AutoSizeUtils.pt2px(this, 81.3f);
        if (historyDrawable != null) {
            historyDrawable.setBounds(0, 0, size, size);
            binding.hfBtnFavorite.setCompoundDrawables(historyDrawable, null, null, null);
            binding.hfBtnFavorite.setPadding(AutoSizeUtils.pt2px(this, 16.7f), 0, 0, 0);
        }

        tabIndex = 0;
        if (!AppBuildInfo.adShown) {
            binding.hfBtnHistory.setBackgroundResource(R.drawable.select_stroke);
            binding.hfBtnFavorite.setBackgroundResource(R.drawable.history_button);
        }

        loadData(tabIndex);
        if (itemCount > 0) {
            loadHistoryAsync();
        } else {
            adapter = new ImageTextAdapter(this, 16);
            handler.sendEmptyMessage(2);
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * The dialog is built once on first use and reused afterwards.
     */
    private void onClearClick(View v) {
        if (clearDialog == null) {
            createClearDialog();
        }
        clearDialog.show();
    }


    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int vod_id = Integer.parseInt(historyList.get(position).getTid());
        // The kids lock applies only to IPTV builds, only until the password has been accepted
        // once (cachedFlag), and only when VodPlayback.isCategoryFlagged accepts the record's
        // category id and tid; the category id must be numeric here.
        if ((AppBuildInfo.isNbPlayerIptvLegacy || AppBuildInfo.isNbPlayerIptv) && !AppBuildInfo.cachedFlag
                && VodPlayback.isCategoryFlagged(Integer.parseInt(historyList.get(position).getCategoryId()), vod_id)) {
            showKidsLock(position);
        } else {
            openVodAsync(position);
        }
    }


    private void createClearDialog() {
        // Yes runs onClearConfirm; No only dismisses the dialog.
        clearDialog = new MessageDialog(this)
                .setTitleText("Warning")
                .setMessage(getString(R.string.AreYouSureYouWantClearIt))
                .setPositive("Yes", this::onClearConfirm)
                .setNegative("No", BaseDialog::dismiss);
    }

    private void onBackClick(View v) {
        finish();
    }


    private void onClearConfirm(MessageDialog dialog) {
        dialog.dismiss();
        // XsatLive calls deleteAll with no account argument; otherwise tab 1 clears flags and tab
        // 0 clears play records for the current account.
        if (AppBuildInfo.isXsatLive) {
            MyDB.getInstance(this).getVodRecordDao().deleteAll();
        } else {
            if (tabIndex == 1) {
                MyDB.getInstance(context).getVodRecordDao().clearFlag(MyApp.account.anyName);
            } else {
                MyDB.getInstance(context).getVodRecordDao().clearPlayRecord(MyApp.account.anyName);
            }
        }
        // This runs on the main thread, so message 2 is handled after this method returns, when
        // itemCount is already 0 and the total shows 0.
        adapter = new ImageTextAdapter(this, 16);
        handler.sendEmptyMessage(2);
        itemCount = 0;
    }

    private void initTopButtons() {
        // With adShown the back button is hidden and all three buttons get the same selector
        // background.
        if (AppBuildInfo.adShown) {
            binding.hfBtnBack.setVisibility(View.GONE);
            binding.hfBtnFavorite.setBackgroundResource(R.drawable.select_white35_corners40_orange);
            binding.hfBtnHistory.setBackgroundResource(R.drawable.select_white35_corners40_orange);
            binding.hfBtnClear.setBackgroundResource(R.drawable.select_white35_corners40_orange);
        } else {
            initBackButton();
        }
    }

    /**
     * Compares the entered password with the value stored through SpUtil. On a match cachedFlag is
     * set, so later taps skip the lock while the flag stays set; on a mismatch the dialog stays
     * open and a toast is shown.
     */
    private void verifyPassword(final int position, final String password) {
        final String input = SpUtil.getString2("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");
        if (input.equals(password)) {
            AppBuildInfo.cachedFlag = true;
            kidsLockDialog.dismiss();
            openVodAsync(position);
        } else {
            ToastUtil.showShortOnUiThread(getString(R.string.password_incorrect_tips));
        }
    }

    private void showKidsLock(final int position) {
        // The input listener is attached once, when the dialog is first built, and reads this
        // field, so it must be updated on every call for the current tap to open the right item.
        lockedPosition = position;
        if (kidsLockDialog == null) {
            kidsLockDialog = new InputDialog(this)
                    .setTitleText(getString(R.string.kids_lock))
                    .setMessage(getString(R.string.input_kids_lock_password))
                    .setHintText(getString(R.string.input_your_password))
                    .setBackground(ContextCompat.getDrawable(this, R.drawable.select_white100_corners40))
                    .setHintColor(Color.parseColor("#aaaaaa"))
                    .setInputListener(password -> verifyPassword(lockedPosition, password));
        }

        if (!kidsLockDialog.isShowing()) {
            kidsLockDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = HistoryFavoriteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        readIntent();
        initViews();
        initHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so changes made while another screen was on top appear; with no
        // records a placeholder adapter is bound and the overlay is hidden.
        loadData(tabIndex);
        if (itemCount > 0) {
            loadHistoryAsync();
        } else {
            adapter = new ImageTextAdapter(this, 16);
            handler.sendEmptyMessage(2);
            handler.sendEmptyMessage(5);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
