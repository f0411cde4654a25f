/*
 * Shows a two-pane video-on-demand browser, with categories on the left and a grid of titles on
 * the right. onCreate builds the views, the main-looper handler and the data in that order.
 * loadTypes fetches categories either through VodLoader or from the /types endpoint,
 * buildCategoryList turns them into rows, and a posted click on row 0 then runs onCategorySelected
 * and loadVods. Every UI change goes through handleMessage: code 4 raises a loading cover, 1 shows
 * the loaded grid, 5 lowers the cover, and 9 or 10 open a retry dialog. The scroll listener and
 * the network callbacks share page, categoryIndex, programs, vodList and hasMore. On IPTV builds,
 * kids-lock password dialogs guard long-clicked categories and flagged titles before openVod
 * starts VodInfoActivity.
 */
package com.melneza.nbplayer.activity;

import static app.ads.AppBuildInfo.adShown;
import static app.ads.AppBuildInfo.cachedFlag;
import static app.ads.AppBuildInfo.isNbPlayerIptv;
import static app.ads.AppBuildInfo.isNbPlayerIptvLegacy;
import static app.ads.AppBuildInfo.useAlternateVodTypes;
import static app.ads.VodPlayback.getCategoryNames;
import static app.ads.VodPlayback.isCategoryFlagged;
import static app.ads.VodPlayback.isCategoryFlaggedByName;
import static app.ads.VodPlayback.removeCategoryFlag;
import static app.ads.VodPlayback.setCategoryFlag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import app.adapter.ImageTextAdapter;
import app.adapter.TypeListAdapter;

import app.dialog.EpisodeDialog;
import app.dialog.InputDialog;
import app.dialog.MessageDialog;

import app.account.VodLoader;

import app.ads.VodPlayback;

import app.ui.binding.ActivityVodBinding;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.ImageAndText;
import com.melneza.nbplayer.bean.VodCategoryBean;
import com.melneza.nbplayer.bean.data.DataDiversityNew;
import com.melneza.nbplayer.bean.data.DataIndexType;
import com.melneza.nbplayer.bean.data.DataProgramsNew;
import com.melneza.nbplayer.bean.data.DataTypeListNew;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;
import com.melneza.nbplayer.util.ToastUtil;

import logging.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

import okhttp3.Request;

/**
 * VOD 浏览页：分类列表 + 节目列表 + 搜索/历史入口。
 *
 * <p>分类列表 Position 0 是「全部」入口（<code>categoryIndex</code>=-1）。</p>
 */
public final class VodActivity extends BaseActivity {

    public ActivityVodBinding binding;

    /**
     * Runs on the main looper, so network callbacks and pool threads can hand UI work to
     * handleMessage by sending message codes or posting runnables.
     */
    public Handler handler;
    public int vodTypeId;
    /**
     * One-based page number sent to /vods-season. Each category selection resets it to 1, and the
     * scroll listener advances it.
     */
    public int page = 1;
    /**
     * Used both as the per-page query value and as the stride of the scroll threshold that
     * triggers the next page.
     */
    public final int pageSize = 30;
    /**
     * -2 until the first selection and -1 for the "All" row. On our server it is the index into
     * typeCondition items (row minus one). Elsewhere it holds the numeric category code parsed
     * from the adapter.
     */
    public int categoryIndex = -2;

    public EpisodeDialog loadingDialog;
    public AlertDialog errorDialog;
    public MessageDialog customErrorDialog;

    // IPTV-only dialogs
    public InputDialog lockVerifyDialog;
    public InputDialog unlockDialog;
    public InputDialog setLockDialog;
    /**
     * Loads categories and items when the account does not use our server.
     */
    public VodLoader vodRepository;

    public ImageTextAdapter vodAdapter;
    public TypeListAdapter categoryAdapter;
    public List<VodCategoryBean> categories = new ArrayList<>();
    /**
     * Replaced by a new list on page 1 or on a new category, and appended to for later pages on
     * our server.
     */
    public List<ImageAndText> vodList = new ArrayList<>();
    /**
     * The last parsed page from our server, whose _meta supplies the total count and page count.
     * It is null before the first load and after a response without "success".
     */
    public DataProgramsNew programs;
    /**
     * Set true by message 1 once a page has been shown. The scroll listener sets it false before
     * requesting the next page, so further scroll events cannot queue duplicate requests while one
     * is in flight.
     */
    public boolean hasMore = false;
    /**
     * Keeps the first successful /types response, so that later calls to loadTypes, such as a
     * retry, rebuild the list without another request.
     */
    public Object cachedTypes; // DataTypeListNew
    /**
     * The condition whose field is "type" for the current vodTypeId. Its items define the category
     * rows after "All" and the vod_type query values.
     */
    public DataTypeListNew.DataBean.ConditionBean typeCondition = null;
    /**
     * Two-letter system language code, matched by substring against each item's multi_language
     * entries.
     */
    public String language;

    private static final int MSG_DIVERSITY_START = 4;
    /**
     * Package-private rather than private because VodDiversityCallback sends it to lower the
     * loading cover after a failed request.
     */
    static final int MSG_DIVERSITY_COMPLETE = 5;
    private static final int MSG_NETWORK_VOD_LOADED = 1;
    private static final int MSG_CATEGORIES_LOAD_FAILED = 9;
    private static final int MSG_VODS_LOAD_FAILED = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVodBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Runs before any view setup or loading.
        checkRootAndRedirect();

        language = Locale.getDefault().getLanguage(); //获取系统当前语系
        initViews();
        // The handler must exist before initData, because loadTypes sends message 4 straight away.
        initHandler();
        initData();

        ((ViewGroup.MarginLayoutParams) binding.vodListLeft.getLayoutParams()).leftMargin = MyApp.counter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消所有消息
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Lowers the loading cover that openVodAsync raised before leaving for VodInfoActivity. It
        // is skipped when nothing has been loaded, so the empty-state text from the earlier load
        // stays as it was.
        if (vodList.size() > 0) handler.sendEmptyMessage(MSG_DIVERSITY_COMPLETE);
    }

    public final void initViews() {
        applyTheme();
        initToolbarButtons();

        // Platform-specific layout overrides
        if (!isNbPlayerIptv && !isNbPlayerIptvLegacy) {
            // Non-IPTV builds clear the background image, use four grid columns, apply a gradient
            // to the category list and show the logo.
            binding.vodIvBg.setImageDrawable(null);
            binding.vodGridRight.setNumColumns(4);
            binding.vodListLeft.setBackgroundResource(R.drawable.gradient_black_to_purple_angle270);
            binding.vodIvLogo.setVisibility(View.VISIBLE);
        }

        // Click and long-click listeners
        binding.vodListLeft.setOnItemClickListener((parent, view, position, rowid) ->
                onCategorySelected(parent, view, position, rowid));

        // Returns false, so the long click is not reported as consumed.
        binding.vodListLeft.setOnItemLongClickListener((parent, view, position, rowid) ->
                onCategoryLongClick(parent, view, position, rowid));

        binding.vodGridRight.setOnItemClickListener((parent, view, position, rowid) ->
                onVodItemClick(parent, view, position, rowid));

        // Pagination based on scroll position — only on Our Server
        if (MyApp.account.useOurServer) {
            // Only our server returns paged results with _meta counts, so the scroll listener is
            // installed only in that case.
            binding.vodGridRight.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {}

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // No page has been parsed yet, or the last response lacked "success", so there
                    // is no _meta to compare against.
                    if (programs == null) return;
                    AppLog.debug("onScroll" + " - " + firstVisibleItem + " - " + visibleItemCount + " - " + totalItemCount + " - " + ((page - 1) * 30 + 9));
                    if (!hasMore) return;
                    // When the last visible cell reaches the end of the grid and the grid still
                    // holds fewer items than the server total, the loading cover is raised ahead
                    // of the next page.
                    if (firstVisibleItem + visibleItemCount >= binding.vodGridRight.getCount() && binding.vodGridRight.getCount() != programs.getData().get_meta().getTotalCount()) {
                        handler.sendEmptyMessage(MSG_DIVERSITY_START);
                    }
                    // Worked example with pageSize 30: on page 1 the threshold is 0*30+9=9, so
                    // showing cells past index 9 moves page to 2. After page 2 has loaded (60
                    // items) the threshold becomes 39.
                    if (firstVisibleItem + visibleItemCount > (page - 1) * pageSize + 9) {
                        page++;
                        // Requests the next page only while it exists; pageCount comes from the
                        // most recent response.
                        if (page <= programs.getData().get_meta().getPageCount()) {
                            // Cleared before the request so that further scroll events cannot send
                            // it again; message 1 sets it back after loading.
                            hasMore = false;

                            if (categoryIndex == -1) {
                                loadVods(categoryIndex);
                            } else {
                                int c = categoryIndex;
                                loadVods(c);
                            }
                        } else {
                            // Past the last page, page is pulled back to pageCount. hasMore stays
                            // true, so later scrolls past the threshold repeat this step without
                            // sending a request.
                            page = programs.getData().get_meta().getPageCount();
                        }
                    }
                }
            });
        }
    }

    public final void applyTheme() {
        // With adShown the back button is hidden and the list and buttons get a translucent and
        // orange style. Otherwise the back button is set up with its arrow icon.
        if (adShown) {
            binding.vodBtnBack.setVisibility(View.GONE);
            binding.vodListLeft.setBackgroundColor(Color.parseColor("#80000000"));
            binding.vodBtnSearch.setBackgroundResource(R.drawable.select_white35_corners25_orange);
            binding.vodBtnHistory.setBackgroundResource(R.drawable.select_white35_corners25_orange);
        } else {
            // 保留退出按钮
            initBackButton();
        }
    }

    public final void initBackButton() {
        Drawable arrowPic = AppCompatResources.getDrawable(this, R.drawable.arror);
        if (arrowPic != null) {
            // setCompoundDrawables draws a drawable at its bounds, so these are set first: 20.1 by
            // 35.8 pt, converted to pixels for the screen.
            arrowPic.setBounds(0, 0, AutoSizeUtils.pt2px(this, 20.1f), AutoSizeUtils.pt2px(this, 35.8f));
            binding.vodBtnBack.setCompoundDrawables(arrowPic, null, null, null);
        }

        binding.vodBtnBack.setOnClickListener(this::onBackClick);
    }

    public final void initToolbarButtons() {
        Drawable searchPic = AppCompatResources.getDrawable(this, R.drawable.ic_search);
        Drawable collPic = AppCompatResources.getDrawable(this, R.drawable.ic_history);

        if (searchPic != null) {
            // Both toolbar icons are sized to 50 pt square before being attached, for the same
            // reason as the back arrow.
            int size = AutoSizeUtils.pt2px(this, 50f);
            searchPic.setBounds(0, 0, size, size);
            binding.vodBtnSearch.setCompoundDrawables(searchPic, null, null, null);
            binding.vodBtnSearch.setCompoundDrawablePadding(AutoSizeUtils.pt2px(this, 5f));
            binding.vodBtnSearch.setPadding(AutoSizeUtils.pt2px(this, 7f), 0, 0, 0);
        }
        if (collPic != null) {
            int size = AutoSizeUtils.pt2px(this, 50f);
            collPic.setBounds(0, 0, size, size);
            binding.vodBtnHistory.setCompoundDrawables(collPic, null, null, null);
            binding.vodBtnHistory.setCompoundDrawablePadding(AutoSizeUtils.pt2px(this, 3f));
            binding.vodBtnHistory.setPadding(AutoSizeUtils.pt2px(this, 7f), 0, 0, 0);
        }
        binding.vodBtnSearch.setOnClickListener(this::onSearchClick);
        binding.vodBtnHistory.setOnClickListener(this::onFavoriteClick);
    }

    public final void initHandler() {
        handler = new Handler(Looper.getMainLooper(), (this::handleMessage));
    }

    public final void initData() {
        // Defaults to 1 when the launching intent carries no vodTypeId extra.
        vodTypeId = getIntent().getIntExtra("vodTypeId", 1);
        if (useAlternateVodTypes) {
            // The alternate mapping sends 1 to 38 and any other value to 39.
            vodTypeId = (vodTypeId == 1) ? 38 : 39;
        }
        // The flag is computed after the remap. For example, with useAlternateVodTypes an extra of
        // 1 becomes 38, so VodLoader receives false.
        vodRepository = new VodLoader(vodTypeId == 1);
        loadTypes();
    }

    /**
     * IPTV-only: asks for a kids-lock password first if none is set, else shows the lock toggle dialog.
     */
    private void guardCategory(String categoryName) {
        // If no kids-lock password is stored yet, the user must set one before any category can be
        // toggled. Otherwise the verify dialog opens with the category's current flag state.
        if (TextUtils.isEmpty(SpUtil.getString2("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", ""))) {
            showSetKidsLockDialog(categoryName);
        } else {
            showKidsLockVerify(categoryName, isCategoryFlaggedByName(categoryName, vodTypeId));
        }
    }

    /**
     * IPTV-only: reads the long-clicked category and opens its kids-lock dialog on the main thread.
     */
    private void loadCategoryAsync(int position) {
        // On our server row n maps to typeCondition item n - 1; elsewhere rows map one-to-one onto
        // categories, because the IPTV list is built straight from it.
        String categoryName;
        if (MyApp.account.useOurServer) {
            // Row 0 is the "All" entry, which has no matching type item.
            if (position == 0) return;
            categoryName = typeCondition.getItems().get(position - 1).getName();
        } else {
            categoryName = categories.get(position).getCategoryName();
        }
        // The "All" category is never offered for locking.
        if ("All".equals(categoryName)) return;
        // This runs on a pool thread started by loadVodsAsync, so the dialog work is posted to the
        // main-looper handler.
        handler.post(() -> guardCategory(categoryName));
    }

    /**
     * IPTV-only: handle retry from the custom error dialog.
     */
    private void onErrorRetry(int msType, MessageDialog dialog) {
        // The retry is chosen by the failure code that showLoadError captured. A VOD retry reuses
        // the current categoryIndex and page.
        dialog.dismiss();
        if (msType == MSG_CATEGORIES_LOAD_FAILED) {
            loadTypes();
        } else if (msType == MSG_VODS_LOAD_FAILED) {
            loadVods(categoryIndex);
        }
    }

    /**
     * IPTV-only: handle cancel from the custom error dialog.
     */
    private void onErrorCancel(MessageDialog dialog) {
        dialog.dismiss();
        // Cancelling a failed load closes the screen, because it has nothing to show.
        finish();
    }

    /**
     * Handle retry from the standard error dialog.
     */
    private void onErrorRetryDialog(int msType, DialogInterface dialog, int which) {
        // Same dispatch as onErrorRetry, for the AlertDialog used on non-IPTV builds.
        errorDialog.dismiss();
        if (msType == MSG_CATEGORIES_LOAD_FAILED) {
            loadTypes();
        } else if (msType == MSG_VODS_LOAD_FAILED) {
            loadVods(categoryIndex);
        }
    }

    /**
     * Handle cancel from the standard error dialog.
     */
    private void onErrorCancelDialog(DialogInterface dialog, int which) {
        // Cancelling a failed load closes the screen.
        errorDialog.dismiss();
        finish();
    }

    /**
     * IPTV-only: handle verification result from the kids-lock verify dialog.
     */
    private void onKidsLockVerified(boolean isFlagged, String categoryName, String input) {
        // On a password match, isFlagged decides which VodPlayback call runs and which toast is
        // shown. Then the dialog closes and the adapter reloads the locked names, so the row
        // markers update. On a mismatch only a toast appears and the dialog stays open.
        if (input.equals(SpUtil.getString2("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", ""))) {
            if (isFlagged) {
                setCategoryFlag(categoryName, vodTypeId);
            } else {
                removeCategoryFlag(categoryName, vodTypeId);
            }
            ToastUtil.showShortOnUiThread(isFlagged ? R.string.successfully_cannel_kids_lock : R.string.successfully_set_kids_lock);
            lockVerifyDialog.dismiss();
            categoryAdapter.setLockedNames(getCategoryNames(vodTypeId));
        } else {
            ToastUtil.showShortOnUiThread(getString(R.string.password_incorrect_tips));
        }
    }

    /**
     * IPTV-only: handle unlock verification from the kids-lock unlock dialog.
     */
    private void onKidsLockUnlocked(int position, String input) {
        if (SpUtil.getString2("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "").equals(input)) {
            // cachedFlag lives in AppBuildInfo, so once it is set, onVodItemClick opens titles
            // without asking again for as long as that static value stays set.
            cachedFlag = true;
            categoryAdapter.setLockedNames(getCategoryNames(vodTypeId));
            unlockDialog.dismiss();
            // After a successful unlock, the title the user tapped is opened.
            openVodAsync(position);
        } else {
            ToastUtil.showShortOnUiThread(getString(R.string.password_incorrect_tips));
        }
    }

    /**
     * IPTV-only: handle password input from the set-kids-lock dialog.
     */
    private void onKidsLockSet(String categoryName, String input) {
        // Length is checked before trimming, so 6 to 10 characters are required. For example,
        // "abcdef " (7 characters) passes and is stored as "abcdef".
        if (TextUtils.isEmpty(input)) {
            ToastUtil.showShortOnUiThread(getString(R.string.input_you_want_to_set_password));
        } else if (input.length() < 6 || input.length() > 10) {
            ToastUtil.showShortOnUiThread(R.string.setting_kids_lock_password_character_tips);
        } else {
            // Saving a new password also calls removeCategoryFlag for the category that was
            // long-clicked.
            removeCategoryFlag(categoryName, vodTypeId);
            SpUtil.putString("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", input.trim());
            ToastUtil.showShortOnUiThread(getString(R.string.successfully_set_kids_lock));
            categoryAdapter.setLockedNames(getCategoryNames(vodTypeId));
            setLockDialog.dismiss();
        }
    }

    public final void openVodAsync(int position) {
        // Raises the loading cover on the main thread, then does the opening work on a pool
        // thread.
        handler.sendEmptyMessage(MSG_DIVERSITY_START);
        ThreadPoolUtil.getInstance().execute(() -> openVod(position));
    }

    private void onVodItemClick(AdapterView parent, View view, int position, long rowid) {
        //play
        if ((isNbPlayerIptvLegacy || isNbPlayerIptv)) {
            // categoryId is the Xtream category code, or the type name on our server. Flagged
            // categories ask for the password unless cachedFlag is already set.
            String categoryId = vodList.get(position).getCategoryId();
            // On our server the item's categoryId is a type name and is checked by name. Otherwise
            // it must parse as an integer code, and Integer.parseInt throws on anything else.
            if (cachedFlag || !(MyApp.account.useOurServer ? isCategoryFlaggedByName(categoryId, vodTypeId) : isCategoryFlagged(Integer.parseInt(categoryId), vodTypeId))) {
                openVodAsync(position);
            } else {
                showUnlockDialog(position);
            }
        } else {
            openVodAsync(position);
        }
    }

    public final void buildCategoryList(Object typesObj) {
        List<DataIndexType> mLeftMenuData = new ArrayList<>();
        // A List comes from VodLoader. The loop reads the categories field, which loadTypes sets
        // to that same list just before calling this method.
        if (typesObj instanceof List) {
            // IPTV
            List<VodCategoryBean> types = categories;
            for (VodCategoryBean vtl : types) {
                DataIndexType typeList = new DataIndexType(vtl);
                mLeftMenuData.add(typeList);
            }
            // The adapter is created here on the calling thread but attached to the ListView only
            // in the posted runnable.
            categoryAdapter = new TypeListAdapter(this, vodTypeId, mLeftMenuData);
            handler.post(() -> onIndexListReady(mLeftMenuData));
        } else {
            DataTypeListNew dataTypeList = (DataTypeListNew) typesObj;
            String typeName;
            String englishStr;
            String typeName_data;
            DataIndexType typeList;
            List<DataTypeListNew.DataBean.ConditionBean.ItemsBean.MultiLanguageBean> multiLanguageBeanList;
            // The localized "All" row always comes first, so on our server row n corresponds to
            // typeCondition item n-1.
            typeName_data = getString(R.string.all_type);
            typeList = new DataIndexType(typeName_data, "");
            mLeftMenuData.add(typeList); //左边通常是类型的列表，有多少种vod类型就有多少个
            // Only the list whose id equals vodTypeId assigns typeCondition. Its loop stops at the
            // first condition with field "type", or else leaves the last condition.
            for (DataTypeListNew.DataBean dataBean : dataTypeList.getData()) {
                if (dataBean.getList_id() == vodTypeId) {
                    //找到当前vod类型中装type的条件；没有时停在最后一个条件
                    Iterator<DataTypeListNew.DataBean.ConditionBean> iterator = dataBean.getCondition().iterator();
                    while (iterator.hasNext()) {
                        typeCondition = iterator.next();
                        if (typeCondition.getField().equals("type")) {
                            break;
                        }
                    }
                }
            }

            if (typeCondition.getItems().size() > 0) {
                for (int i = 0; i < typeCondition.getItems().size(); i++) {
                    typeName = typeCondition.getItems().get(i).getName();
                    //多语言转换
                    multiLanguageBeanList = typeCondition.getItems().get(i).getMulti_language();
                    // Items without translations are shown under their raw name.
                    if (multiLanguageBeanList == null || multiLanguageBeanList.size() == 0) {
                        typeList = new DataIndexType(typeName, "");
                        mLeftMenuData.add(typeList);
                    } else {
                        for (int j = 0; j < multiLanguageBeanList.size(); j++) {
                            englishStr = multiLanguageBeanList.get(j).getLanguage();
                            // Matching uses substring containment; for example, a system language
                            // of "en" matches an entry labelled "en-US", and the translated value
                            // is used.
                            if (englishStr.contains(language)) {
                                englishStr = multiLanguageBeanList.get(j).getValue();
                                typeList = new DataIndexType(englishStr, multiLanguageBeanList.get(j).getLanguage());
                                mLeftMenuData.add(typeList);
                                break;
                            } else if (j == multiLanguageBeanList.size() - 1) {
                                typeList = new DataIndexType(typeName, "");
                                mLeftMenuData.add(typeList);
                            }
                        }
                    }
                }

            }
            categoryAdapter = new TypeListAdapter(this, vodTypeId, mLeftMenuData);
            // Attaching the adapter and making the first selection happen on the main thread.
            handler.post(() -> onTypeListReady());
        }
    }

    public final void showLoadError(int msType) {
        // IPTV builds use the app's MessageDialog and other builds use a platform AlertDialog.
        // Both offer retry and cancel for the failed step given by msType.
        if (isNbPlayerIptv || isNbPlayerIptvLegacy) {
            // Any dialog still showing is dismissed before being replaced, so at most one error
            // dialog is visible.
            if (customErrorDialog != null && customErrorDialog.isShowing()) {
                customErrorDialog.dismiss();
            }
            customErrorDialog = new MessageDialog(this)
                    .setTitleText(getString(R.string.loading_error))
                    .setMessage(getString(R.string.please_load_again))
                    .setPositive(getString(R.string.confirm), dialog -> onErrorRetry(msType, dialog))
                    .setNegative(getString(R.string.cancel), this::onErrorCancel);
            // Not cancelable, so the user must either retry or leave the screen.
            customErrorDialog.setCancelable(false);
            // Nothing is shown while the activity is finishing.
            if (!isFinishing()) {
                customErrorDialog.show();
            }
        } else {
            if (errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
            }

            errorDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.loading_error))
                    .setMessage(getString(R.string.please_load_again))
                    .setPositiveButton(getString(R.string.confirm), (dialog, which) -> onErrorRetryDialog(msType, dialog, which))
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> onErrorCancelDialog(dialog, which))

                    .create();
            errorDialog.setCancelable(false);
            if (!isFinishing()) {
                errorDialog.show();
            }
        }
    }

    public final void showKidsLockVerify(String categoryName, boolean isFlagged) {
        // A new dialog is built on every call, unlike the unlock and set-password dialogs, which
        // are built once and reused.
        lockVerifyDialog = new InputDialog(this)
                .setTitleText(getString(isFlagged ? R.string.cancel_kids_lock : R.string.setting_kids_lock))
                .setMessage(getString(R.string.input_kids_lock_password))
                .setHintText(getString(R.string.input_your_password))
                .setBackground(ContextCompat.getDrawable(this, R.drawable.select_white100_corners40))
                .setHintColor(Color.parseColor("#aaaaaa"))
                .setInputListener(input -> onKidsLockVerified(isFlagged, categoryName, input));

        if (!lockVerifyDialog.isShowing()) {
            lockVerifyDialog.show();
        }
    }

    public final void showUnlockDialog(int position) {
        // Built once and reused. Only the input listener is replaced on each call, so it acts on
        // the position tapped most recently.
        if (unlockDialog == null) {
            unlockDialog = new InputDialog(this)
                    .setTitleText(getString(R.string.kids_lock))
                    .setMessage(getString(R.string.input_kids_lock_password))
                    .setHintText(getString(R.string.input_your_password))
                    .setBackground(ContextCompat.getDrawable(this, R.drawable.select_white100_corners40))
                    .setHintColor(Color.parseColor("#aaaaaa"));
        }
        unlockDialog.setInputListener(input -> onKidsLockUnlocked(position, input));
        if (!unlockDialog.isShowing()) {
            unlockDialog.show();
        }
    }

    public final void showSetKidsLockDialog(String categoryName) {
        // Reused in the same way as the unlock dialog; the listener captures the latest category
        // name.
        if (setLockDialog == null) {
            setLockDialog = new InputDialog(this)
                    .setTitleText(getString(R.string.setting_kids_lock_password))
                    .setMessage(getString(R.string.setting_kids_lock_password_character_tips))
                    .setHintText(getString(R.string.input_your_password))
                    .setBackground(ContextCompat.getDrawable(this, R.drawable.select_white100_corners40))
                    .setHintColor(Color.parseColor("#aaaaaa"));
        }
        setLockDialog.setInputListener(input -> onKidsLockSet(categoryName, input));
        if (!setLockDialog.isShowing()) {
            setLockDialog.show();
        }
    }

    public final void loadVodsAsync(int position) {
        // Moves the long-click lookup to the thread pool. loadCategoryAsync posts back to the
        // handler for the dialog.
        ThreadPoolUtil.getInstance().execute(() -> loadCategoryAsync(position));
    }

    public final void loadTypes() {
        // The cover raised here is lowered only after a VOD list has loaded (message 1 then 5) or
        // when an error appears.
        handler.sendEmptyMessage(MSG_DIVERSITY_START);
        if (!MyApp.account.useOurServer) {
            vodRepository.loadCategories(new VodLoader.ResultCallback<List<VodCategoryBean>>() {
                @Override
                public void onFailure() {
                    handler.sendEmptyMessage(MSG_CATEGORIES_LOAD_FAILED);
                }

                @Override
                public void onSuccess(List<VodCategoryBean> result) {
                    // Assigned before buildCategoryList, because its list branch iterates this
                    // field.
                    categories = result;
                    buildCategoryList(result);
                }
            });
        } else {
            // A cached type list skips the request and rebuilds the rows straight away.
            if (cachedTypes != null) {
                buildCategoryList(cachedTypes);
                return;
            }
            String typeUrl = MyApp.getInstance().getServerAddress() + "/types?expand=condition";
            HttpUtil.getInstance().asyncGet(typeUrl, new HttpUtil.HttpCallback<DataTypeListNew>() {
                @Override
                public void onFailure2(Request request, Exception e) {
                    handler.sendEmptyMessage(MSG_CATEGORIES_LOAD_FAILED);
                }

                @Override
                public void onSuccess(DataTypeListNew result) {
                    cachedTypes = result;
                    buildCategoryList(result);
                }
            });
        }
    }

    private void onIndexListReady(List<DataIndexType> list) {
        binding.vodListLeft.setAdapter(categoryAdapter);
        // A programmatic click on row 0 runs onCategorySelected, so the "All" list loads first.
        binding.vodListLeft.performItemClick(null, 0, 0);
        // The title is taken from the first row's categoryName.
        binding.vodTvTitle.setText(list.get(0).categoryName);
    }

    private void onTypeListReady() {
        binding.vodListLeft.setVisibility(View.VISIBLE);
        binding.vodListLeft.setAdapter(categoryAdapter);
        binding.vodListLeft.performItemClick(null, 0, 0);
    }

    public final void loadVods(int position) {
        handler.sendEmptyMessage(MSG_DIVERSITY_START);
        if (!MyApp.account.useOurServer) {
            // The position passed here is either -1 or a category code, and VodLoader resolves it.
            loadVodsFromServer(position);
        } else {
            String url;
            // Worked example: with vodTypeId 38, page 2 and position 3, the URL ends in
            // cid=38&per-page=30&page=2&vod_type= followed by the name of typeCondition item 3.
            // Position -1 leaves out vod_type.
            if (position == -1) {
                url = MyApp.getInstance().getServerAddress() + "/vods-season?cid=" + vodTypeId + "&per-page=" + pageSize + "&page=" + page;
            } else {
                url = MyApp.getInstance().getServerAddress() + "/vods-season?cid=" + vodTypeId + "&per-page=" + pageSize + "&page=" + page + "&vod_type=" + typeCondition.getItems().get(position).getName();
            }
            HttpUtil.getInstance().asyncGet(url, new HttpUtil.HttpCallback<String>() {
                @Override
                public void onFailure2(Request request, Exception e) {
                    handler.sendEmptyMessage(MSG_VODS_LOAD_FAILED);
                }

                @Override
                public void onSuccess(String result) {
                    // A successful response is recognised by a plain substring test for "success"
                    // in the raw body before it is parsed.
                    if (result.contains("success")) {
                        programs = new Gson().fromJson(result, DataProgramsNew.class);
                        // Page 1 starts a new list; later pages append to the current one, which
                        // is how infinite scrolling grows the grid.
                        if (page == 1) {
                            vodList = new ArrayList<>();
                        }
                        for (int i = 0; i < programs.getData().getItems().size(); i++) {
                            // A missing picture becomes a single space.
                            String pic = programs.getData().getItems().get(i).getVod_pic() == null ? " " : programs.getData().getItems().get(i).getVod_pic();
                            String name = programs.getData().getItems().get(i).getVod_name();
                            // The first season URL becomes the item's play URL.
                            String playUrl = programs.getData().getItems().get(i).get_links().getSeason_url().get(0);
                            int sharpness = Integer.parseInt(programs.getData().getItems().get(i).getVod_multiple());
                            int mid = programs.getData().getItems().get(i).getVod_id();
                            int cid = programs.getData().getItems().get(i).getVod_cid();
                            String categoryId = programs.getData().getItems().get(i).getVod_type();
                            ImageAndText dataItem = new ImageAndText(pic, name, playUrl, sharpness, mid, cid, categoryId);
                            vodList.add(dataItem);
                        }
                        // The adapter is created once; later loads hand it the current list.
                        if (vodAdapter == null) {
                            vodAdapter = new ImageTextAdapter(VodActivity.this, vodList, ImageTextAdapter.ItemType.VOD);
                        } else {
                            vodAdapter.setItems(vodList);
                        }
                        handler.sendEmptyMessage(MSG_NETWORK_VOD_LOADED);
                    } else {
                        // Any other body counts as an empty result: programs is cleared, so
                        // message 5 shows the empty text.
                        programs = null;
                        vodList = new ArrayList<>();
                        if (vodAdapter != null) {
                            vodAdapter.setItems(vodList);
                        }
                        handler.sendEmptyMessage(MSG_NETWORK_VOD_LOADED);
                    }
                }
            });
        }
    }

    public final void loadVodsFromServer(int position) {
        vodRepository.loadItems(position, new VodLoader.ResultCallback<List<ImageAndText>>() {
            @Override
            public void onFailure() {
                handler.sendEmptyMessage(MSG_VODS_LOAD_FAILED);
            }

            @Override
            public void onSuccess(List<ImageAndText> result) {
                // An empty or null result is handled like an empty page on our server.
                if (result == null || result.size() == 0) {
                    programs = null;
                    vodList = new ArrayList<>();
                    if (vodAdapter != null) {
                        vodAdapter.setItems(vodList);
                    }
                    handler.sendEmptyMessage(MSG_NETWORK_VOD_LOADED);
                    return;
                }
                // Each load replaces the whole list; this path has no paging.
                vodList = result;
                if (vodAdapter == null) {
                    vodAdapter = new ImageTextAdapter(VodActivity.this, vodList, ImageTextAdapter.ItemType.VOD);
                } else {
                    vodAdapter.setItems(vodList);
                }
                handler.sendEmptyMessage(MSG_NETWORK_VOD_LOADED);
            }
        });
    }

    public final void onDiversityResult(DataDiversityNew data) {
        // Stores the parsed response in the static VodPlayback.currentData, then shows the
        // EpisodeDialog on the main thread.
        VodPlayback.currentData = data;
        handler.post(this::showLoading);
    }

    private void openVod(int position) {
        if (!isNbPlayerIptv && !isNbPlayerIptvLegacy) {
            // Non-IPTV builds fetch the item's play URL. VodDiversityCallback receives the
            // response and passes success to onDiversityResult.
            HttpUtil.getInstance().asyncGet(vodList.get(position).getPlayurl(), new VodDiversityCallback(this));
        } else {
            // IPTV builds pass the item's URL, ids, vod_multiple and category to VodInfoActivity
            // as string extras, except vod_multiple, which is an int.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("url", vodList.get(position).getPlayurl());
            bundle.putString("id", String.valueOf(vodList.get(position).getMid()));
            bundle.putString("Aid", String.valueOf(vodList.get(position).getCid()));
            bundle.putInt("vod_multiple", vodList.get(position).getVod_multiple());
            bundle.putString("categoryId", vodList.get(position).getCategoryId());
            intent.setClass(this, VodInfoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_go_enter, R.anim.activity_go_exit);
        }
    }

    private void showLoading() {
        // Created once and reused; show is skipped when it is already visible.
        if (loadingDialog == null) {
            loadingDialog = new EpisodeDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Common handler for the five message types used by the loading/error flow.
     * <ul>
     *   <li>1: data loaded — show the VOD grid</li>
     *   <li>4: loading — show the progress overlay and block clicks</li>
     *   <li>5: loading finished — hide the overlay, show the empty text if nothing was loaded</li>
     *   <li>9: category load failed — show error, allow retry</li>
     *   <li>10: VOD list load failed — show error, allow retry</li>
     * </ul>
     */
    private boolean handleMessage(Message msg) {
        // Code 1 always sends 5 after it, so every completed load lowers the cover.
        switch (msg.what) {
            case MSG_NETWORK_VOD_LOADED:
                if (isNbPlayerIptv || isNbPlayerIptvLegacy) {
                    binding.vodTvTitle.setVisibility(View.VISIBLE);
                    binding.vodTvTotal.setVisibility(View.VISIBLE);
                }
                binding.vodBtnHistory.setVisibility(View.VISIBLE);
                binding.vodBtnSearch.setVisibility(View.VISIBLE);
                binding.vodListLeft.setVisibility(View.VISIBLE);
                binding.vodGridRight.setVisibility(View.VISIBLE);
                // The grid adapter is attached only once; later updates go through setItems on the
                // same adapter.
                if (binding.vodGridRight.getAdapter() == null) {
                    binding.vodGridRight.setAdapter(vodAdapter);
                }
                // The total defaults to 0 when there is no data to count.
                String totalText = getString(R.string.total) + ":" + 0;
                if (MyApp.account.useOurServer) {
                    if (programs != null) {
                        // On our server the total is the server's count across all pages, not the
                        // number of items loaded so far.
                        totalText = getString(R.string.total) + ":" + programs.getData().get_meta().getTotalCount();
                    }
                } else {
                    if (vodList != null) {
                        totalText = getString(R.string.total) + ":" + vodList.size();
                    }
                }
                binding.vodTvTotal.setText(totalText);

                // Re-enables the scroll listener's next-page logic now that this page is on
                // screen.
                hasMore = true;
                handler.sendEmptyMessage(MSG_DIVERSITY_COMPLETE);
                binding.vodListLeft.requestFocus();
                break;

            case MSG_DIVERSITY_START:
                binding.vodTvEmpty.setVisibility(View.INVISIBLE);
                binding.vodViewLoadingCover.setVisibility(View.VISIBLE);
                binding.vodProgressBar.setVisibility(View.VISIBLE);
                // A clickable cover catches taps so the views beneath it cannot be used during a
                // load.
                binding.vodViewLoadingCover.setClickable(true);
                break;

            case MSG_DIVERSITY_COMPLETE:
                if (MyApp.account.useOurServer) {
                    // The empty text is shown only here, after loading, and message 4 hides it
                    // again at the start of the next load.
                    if (programs == null || programs.getData().get_meta().getTotalCount() == 0) {
                        binding.vodTvEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (vodList == null || vodList.size() < 1) {
                        binding.vodTvEmpty.setVisibility(View.VISIBLE);
                    }
                }
                binding.vodViewLoadingCover.setVisibility(View.INVISIBLE);
                binding.vodProgressBar.setVisibility(View.INVISIBLE);
                binding.vodViewLoadingCover.setClickable(false);
                break;

            case MSG_CATEGORIES_LOAD_FAILED:
                // Only the progress bar is hidden; the cover stays visible and clickable behind
                // the error dialog.
                binding.vodProgressBar.setVisibility(View.INVISIBLE);
                showLoadError(MSG_CATEGORIES_LOAD_FAILED);
                break;

            case MSG_VODS_LOAD_FAILED:
                binding.vodProgressBar.setVisibility(View.INVISIBLE);
                showLoadError(MSG_VODS_LOAD_FAILED);
                break;

            default:
                break;
        }
        // Returns false after handling each code.
        return false;
    }

    /**
     * Category selection handler.
     * <ul>
     *   <li>Our Server: position 0 = "All", then 1..N map to typeCondition items</li>
     *   <li>Others: position 0 = "All", then 1..N map to the category codes of the adapter</li>
     * </ul>
     */
    private void onCategorySelected(AdapterView parent, View view, int position, long id) {
        if (MyApp.account.useOurServer) {
            if (position == 0) {
                // The "All" row resets paging and clears the list before loading.
                page = 1;
                categoryIndex = -1;
                vodList = new ArrayList<>();
                loadVods(categoryIndex);
                binding.vodTvTitle.setText(getResources().getString(R.string.all_type));
            } else {
                page = 1;
                // On our server the stored index is the row minus one, matching typeCondition
                // items. loadVods with page 1 replaces vodList.
                loadVods(categoryIndex = position - 1);
                binding.vodTvTitle.setText(categoryAdapter.getItem(position).toString());
            }
        } else {
            if (position == 0) {
                page = 1;
                categoryIndex = -1;
                vodList = new ArrayList<>();
                loadVods(categoryIndex);
                binding.vodTvTitle.setText(getResources().getString(R.string.all_type));
            } else {
                page = 1;
                // Here categoryIndex holds the numeric category code taken from the adapter, not a
                // row index, and Integer.parseInt requires that code to be numeric.
                categoryIndex = Integer.parseInt(((TypeListAdapter) parent.getAdapter()).getCode(position));
                vodList = new ArrayList<>();
                loadVods(categoryIndex);
                binding.vodTvTitle.setText(parent.getAdapter().getItem(position).toString());
            }
        }
        // Both branches update the highlighted row and refresh the list.
        categoryAdapter.setSelectedPosition(position);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Category long-click handler (IPTV-only): opens the kids-lock dialog for the selected category.
     */
    private boolean onCategoryLongClick(AdapterView parent, View view, int position, long id) {
        // Only IPTV builds react to a long click; others fall through and return false.
        if (isNbPlayerIptvLegacy || isNbPlayerIptv) {
            loadVodsAsync(position);
        }
        return false;
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onFavoriteClick(View view) {
        Bundle bundle = new Bundle();
        // Opens HistoryAndFavoriteActivity with is_favorite_history set to 0.
        bundle.putInt("is_favorite_history", 0);
        navigateWithBundle(HistoryAndFavoriteActivity.class, bundle);
    }

    private void onSearchClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(this, SearchActivity.class);
        // Passes the vodTypeId in effect after any remap, so search covers the same type as this
        // screen.
        bundle.putInt("requestCategory", vodTypeId);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
