/*
 * Builds and drives a two-pane channel picker overlay. The left column holds favorite, history,
 * category and info entries, and the right list shows one group, the favorite group, history or a
 * search result from PlaylistManager through RightListAdapter. A playback panel can slide in
 * beside the lists, and an EPG title can float beside the selected row. A main-looper Handler
 * carries the timed work: hiding after 60 s without key input, resuming Glide requests after
 * scroll pauses, and adapter refreshes. hidePanel animates the view in or out and then calls
 * onWindowFocusChanged, which restores focus and selection on show and tears state down on hide.
 */
package com.melneza.nbplayer.tv.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapter.LeftListAdapter;
import app.adapter.RightListAdapter;

import panel.PanelVisibilityCallback;

import channel.ChannelItem;

import com.bumptech.glide.Glide;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.tv.bean.PlayBean;
import com.melneza.nbplayer.tv.view.element.DoubleleftViewtitleItem;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;
import com.melneza.nbplayer.util.ToastUtil;
import com.melneza.nbplayer.view.FocuseAgainListView;

import androidx.core.content.ContextCompat;

import app.ads.AppBuildInfo;
import app.ads.LiveChannelRepo;

import app.dialog.InputDialog;

import logging.AppLog;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

import app.playback.PlaybackPanel;

import player.PlaylistManager;


import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PlayListViewDouble extends RelativeLayout implements View.OnClickListener {

    /**
     * Created lazily by showEpgPanel; animateListPanel removes it and nulls it together with
     * playbackPanel when sliding back.
     */
    public View playbackPanelView;
    public PlaybackPanel playbackPanel;
    public View rootView;
    /**
     * Row last passed to showInfoFor; delayed retries compare against it to drop requests for rows
     * no longer selected.
     */
    public View selectedItemView;
    public PlayBean selectedBean;
    public TextView epgTitleView = null;
    /**
     * Position last reported by the channel list's selection listener; the DPAD wrap-around keys
     * and the focus listener read it.
     */
    public int selectedChannelPos = 0;
    /**
     * Last clicked row, or the first pos handed to setChannelAdapterData; -1 until then.
     * showEpgPanel falls back to it when the list has no selection.
     */
    public int pendingChannelPos = -1;
    public EditText searchEdit;
    public ConstraintLayout searchLayout;
    public InputDialog verifyPasswordDialog;
    public InputDialog kidsLockDialog;
    public DoubleleftViewtitleItem favoriteItem, historyItem,
            cancelFocusUpdate, infoItem;
    public FocuseAgainListView channelList;
    public LeftListAdapter categoryAdapter;
    public FocuseAgainListView categoryList;
    public RightListAdapter channelAdapter;
    public List<ChannelItem> allChannels;
    public List<ChannelItem> filteredChannels;
    public LinearLayout rightPanel;
    /**
     * Right panel width captured before the first slide so animateListPanel can restore it; 0
     * means not yet captured.
     */
    public int panelWidth = 0;
    /**
     * True while the lists are slid aside for the playback panel; togglePanel flips it.
     */
    public boolean panelShown = false;
    public RelativeLayout rootLayout;
    public ImageButton lockButton;
    public LinearLayout leftPanel;
    /**
     * Subtracted from the computed row center before the EPG title is moved; clearEpgTitle resets
     * it to 0.
     */
    public int epgOffset = 0;
    /**
     * "0" turns the EPG title off, "1" labels it as playback, and any other value labels it EPG;
     * volatile so that writes from other threads become visible here.
     */
    public volatile String epgMode = "0";
    /**
     * Row width seen at the first EPG placement; later rows of a different width skip placement.
     */
    public float listWidthCache = 0f;
    public TextView rightTitle;
    public String currentTitle = "";
    /**
     * Group index shown in the right list, or -1 after favorites, history or search;
     * selectCategory skips reloading the same group. It starts at 0, so a first selectCategory(0)
     * only records the tentative group.
     */
    public int loadCategory;
    /**
     * When true, the next data change handled by selectCategory moves focus into the channel list;
     * that handler then clears it and onWindowFocusChanged sets it again.
     */
    public boolean autoFocusChannels = true;
    public TextView currentTitleView = null;
    /**
     * Keeps the very first category pick from marking its row as selected.
     */
    public boolean firstCategoryPick = true;
    public View searchPanelView;
    public TextView favoriteTip;
    /**
     * Reset by showChannelList and seeded by the selection listener from the previous position.
     */
    public View lastSelectedView;
    public TextView favoriteEmptyTip;
    public Button searchButton;
    /**
     * Receives channel clicks, info and history requests and visibility changes.
     */
    public final PanelVisibilityCallback panelCallback;
    /**
     * Time of the last back key; a press within 300 ms of it is swallowed without hiding.
     */
    public long lastBackPressTime;
    public final Context appContext;
    /**
     * Left-column view that last got focus or a click. DPAD-left from the channel list returns to
     * it, and onWindowFocusChanged uses it to decide what to restore.
     */
    public View focusedView = null;

    public PlayListViewDouble(final Context context, final PanelVisibilityCallback callback) {
        super(context);

        appContext = context;
        panelCallback = callback;
        // The views must exist before the listeners and the delayed first fill touch them.
        initViews(context);
        // Builds the flattened channel list used by search away from the UI thread.
        ThreadPoolUtil.getInstance().execute(this::buildChannelList);

        // After 1.5 s the current group is shown, unless a list has already been loaded by then.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showInitialList();
            }
        }, 1500);
    }

    /**
     * Flips the lock button. While it is activated, MyApp.initialized is true and both panels are
     * hidden; unlocking clears the flag and shows them again.
     */
    private void toggleScreenLock(View view) {
        lockButton.setActivated(!lockButton.isActivated());
        if (lockButton.isActivated()) {
            MyApp.initialized = true;
            setRightPanelVisible(false);
        } else {
            MyApp.initialized = false;
            setRightPanelVisible(true);
        }
    }

    /**
     * Flattens every group of PlaylistManager into ChannelItem copies carrying title, category
     * name and the two position fields, then reverses the whole list. For groups [[a,b],[c]] the
     * result is [c,b,a].
     */
    private void buildChannelList() {
        allChannels = new ArrayList<>();
        // The group count is read once at loop start, and each inner count once per group.
        for (int groupIndex = 0, groupCount = PlaylistManager.getInstance(null).getGroups().size(); groupIndex < groupCount; groupIndex++) {
            for (int itemIndex = 0, itemCount = PlaylistManager.getInstance(null).getGroups().get(groupIndex).size(); itemIndex < itemCount; itemIndex++) {
                String title = PlaylistManager.getInstance(null).getGroups().get(groupIndex).get(itemIndex).title;
                String titleType = PlaylistManager.getInstance(null).getGroups().get(groupIndex).get(itemIndex).titleType;
                int typeSf = PlaylistManager.getInstance(null).getGroups().get(groupIndex).get(itemIndex).typeSf;
                int tvSf = PlaylistManager.getInstance(null).getGroups().get(groupIndex).get(itemIndex).tvSf;

                allChannels.add(new ChannelItem(title, titleType, typeSf, tvSf));
            }
        }
        Collections.reverse(allChannels);
    }

    /**
     * Names each group by its first item's titleType, in group order. When PlaylistManager reports
     * a favorite group, the last group is left out, so 5 groups with favorites give 4 names.
     * LeftListAdapter is built from this list, so positions in the two lists match.
     */
    private List<String> getCategoryList() {
        List<String> names = new ArrayList<>();
        for (int index = 0; index < PlaylistManager.getInstance(null).getGroups().size(); index++) {
            // The favorite group is taken to be the last group.
            if (index == PlaylistManager.getInstance(null).getGroups().size() - 1 && PlaylistManager.getInstance(null).getHasFavorite()) {
                break;
            }
            names.add(PlaylistManager.getInstance(null).getGroups().get(index).get(0).titleType);
        }
        return names;
    }

    /**
     * Resolves the name by position in the same list that backs the left adapter. The dialog work
     * is then moved to the main looper, because loadCategoryAsync runs this method on a pool
     * thread.
     */
    private void onCategoryChosen(int groupIndex) {
        String category = getCategoryList().get(groupIndex);
        panelHandler.post(() -> ensureUnlockedThenLoad(category));
    }

    /**
     * With no stored password, the user is first asked to create one. Otherwise the lock dialog is
     * shown for this category, worded to set or to cancel the lock depending on what
     * LiveChannelRepo reports.
     */
    private void ensureUnlockedThenLoad(String category) {
        // Same preference key that saveKidsLockPassword writes and verifyKidsLockPassword reads;
        // the empty default means no password has been set.
        final String saved = SpUtil.getString2("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");
        if (TextUtils.isEmpty(saved)) {
            showSetPasswordDialog(category);
        } else {
            showSetKidsLockDialog(category, LiveChannelRepo.isCategoryEnabled(category));
        }
    }

    /**
     * Reached from a long press on a category row when an external history flag is set.
     */
    public final void loadCategoryAsync(final int groupIndex) {
        ThreadPoolUtil.getInstance().execute(() -> onCategoryChosen(groupIndex));
    }

    private void onSearchClick(View view) {
        startSearchFilter();
    }

    /**
     * Filtering runs on a pool thread; the keyword is read and the result shown on the UI thread.
     */
    public final void startSearchFilter() {
        String keyword = String.valueOf(searchEdit.getText());
        ThreadPoolUtil.getInstance().execute(() -> filterChannelsBySearch(keyword));
    }

    /**
     * Case-insensitive substring match over allChannels that keeps list order. For keyword "bc",
     * "ABC News" matches because both sides are upper-cased. An empty keyword shows all channels;
     * when nothing matches, the right list is left as it was and only a toast is shown.
     */
    private void filterChannelsBySearch(String keyword) {
        List<ChannelItem> found = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            // Empty rather than null, so a later showFavoriteChannels passes this empty list,
            // which showChannelList ignores.
            filteredChannels = found;
            // List updates are posted back to this view's UI thread.
            post(() -> showChannelList(allChannels, -1));
            return;
        }

        for (int index = 0, total = allChannels.size(); index < total; index++) {
            ChannelItem channel = allChannels.get(index);
            if (channel.getTitle().toUpperCase().contains(keyword.toUpperCase())) {
                found.add(channel);
            }
        }

        // Stored even when empty, so showFavoriteChannels reflects the last search.
        filteredChannels = found;
        if (found.size() > 0) {
            post(() -> showChannelList(found, -1));
        } else {
            ToastUtil.showShortOnUiThread("No live list");
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in verifyPasswordDialog so the input handler
     * can dismiss it. The title offers to cancel the lock when enabled is true and to set it
     * otherwise.
     */
    public final void showSetKidsLockDialog(final String category, final boolean enabled) {
        InputDialog dialog = new InputDialog(appContext).setTitleText(enabled ? appContext.getString(R.string.cancel_kids_lock) : appContext.getString(R.string.setting_kids_lock)).setMessage(appContext.getString(R.string.input_kids_lock_password)).setHintText(appContext.getString(R.string.input_your_password)).setBackground(ContextCompat.getDrawable(appContext, R.drawable.select_white100_corners40)).setHintColor(Color.parseColor("#aaaaaa")).setInputListener(text -> verifyKidsLockPassword(enabled, category, text));
        verifyPasswordDialog = dialog;
        if (!dialog.isShowing()) {
            verifyPasswordDialog.show();
        }
    }

    /**
     * Passes LiveChannelRepo's current category names to the left adapter after each lock change;
     * the adapter must already exist.
     */
    public void refreshCategoryAdapter() {
        categoryAdapter.setUnlockItems(LiveChannelRepo.getCategoryNames());
    }

    /**
     * Compares the typed text exactly with the stored password; the stored value was trimmed when
     * saved, while this input is compared as typed. On a match, an enabled category goes through
     * removeCategory and any other through clearCategoryData, then the adapter is refreshed and
     * the dialog closed. On a mismatch, the dialog stays open for another try.
     */
    private void verifyKidsLockPassword(boolean enabled, String category, String input) {
        final String savedPassword = SpUtil.getString2("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");
        if (input.equals(savedPassword)) {
            if (enabled) {
                LiveChannelRepo.removeCategory(category);
            } else {
                LiveChannelRepo.clearCategoryData(category);
            }
            // The toast wording follows the same enabled flag as the repository call above.
            ToastUtil.showShortOnUiThread(enabled ? R.string.successfully_cannel_kids_lock : R.string.successfully_set_kids_lock);
            refreshCategoryAdapter();
            verifyPasswordDialog.dismiss();
        } else {
            ToastUtil.showShortOnUiThread(appContext.getString(R.string.password_incorrect_tips));
        }
    }

    /**
     * The dialog is created once and reused; its input listener is set to this call's category.
     */
    public final void showSetPasswordDialog(final String category) {
        if (kidsLockDialog == null) {
            final InputDialog dialog = new InputDialog(appContext).setTitleText(appContext.getString(R.string.setting_kids_lock_password)).setMessage(appContext.getString(R.string.setting_kids_lock_password_character_tips)).setHintText(appContext.getString(R.string.input_your_password)).setBackground(ContextCompat.getDrawable(appContext, R.drawable.select_white100_corners40)).setHintColor(Color.parseColor("#aaaaaa"));
            kidsLockDialog = dialog;
        }
        // Rebound on every call, so the password is tied to the latest category and not to the one
        // from the first call.
        kidsLockDialog.setInputListener(text -> saveKidsLockPassword(category, text));
        if (!kidsLockDialog.isShowing()) {
            kidsLockDialog.show();
        }
    }

    /**
     * An empty input gets its own prompt. Otherwise the length is checked before trimming, so
     * "12345" is rejected, "123456" is saved, and " 12345 " (7 characters) passes and stores
     * "12345". Success clears the category's data, stores the password, refreshes the adapter and
     * closes the dialog; failure leaves the dialog open.
     */
    private void saveKidsLockPassword(String category, String input) {
        if (TextUtils.isEmpty(input)) {
            ToastUtil.showShortOnUiThread(appContext.getString(R.string.input_you_want_to_set_password));
            return;
        }
        if (input.length() >= 6 && input.length() <= 10) {
            LiveChannelRepo.clearCategoryData(category);
            SpUtil.putString("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", input.trim());
            ToastUtil.showShortOnUiThread(R.string.successfully_set_kids_lock);
            refreshCategoryAdapter();
            kidsLockDialog.dismiss();
        } else {
            ToastUtil.showShortOnUiThread(R.string.setting_kids_lock_password_character_tips);
        }
    }

    /**
     * Passes itemIndex to the adapter only when its row count equals that group's size, taken here
     * as the sign that the right list shows that group; otherwise it passes -1. A 20-row list
     * against a 20-item group marks the item, while a 12-row search result marks none.
     */
    private void syncChannelSelection(int groupIndex, int itemIndex) {
        if (channelAdapter.getCount() == PlaylistManager.getInstance(null).getGroups().get(groupIndex).size()) {
            channelAdapter.onPlayStateChanged(itemIndex, true);
        } else {
            channelAdapter.onPlayStateChanged(-1, true);
        }
    }

    /**
     * The null check on favoriteItem guards the whole set; infoItem is left untouched.
     */
    public void setItemsFocusable(boolean focusable) {
        if (favoriteItem != null) {
            favoriteItem.setFocusable(focusable);
            historyItem.setFocusable(focusable);
            cancelFocusUpdate.setFocusable(focusable);
            categoryList.setFocusable(focusable);
        }
    }

    /**
     * If the category list is visible, hides it, clears focusedView, shows the favorite tip and
     * unmarks the item's arrow. Otherwise it builds the left adapter and its listeners on first
     * use, scrolls the current group into view, shows the list and marks the arrow.
     */
    public final void toggleCategoryList(DoubleleftViewtitleItem item) {
        if (categoryList.getVisibility() == View.VISIBLE) {
            categoryList.setVisibility(View.INVISIBLE);
            focusedView = null;
            favoriteTip.setVisibility(View.VISIBLE);
            item.findViewById(R.id.element_left_arrow).setSelected(false);
            return;
        }
        // The adapter and listeners are set up once; later calls only reposition and show the
        // list.
        if (categoryAdapter == null) {
            categoryAdapter = new LeftListAdapter(appContext, getCategoryList());
            categoryList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The long press starts the kids-lock flow only when an external history flag
                    // is set, and it is consumed either way.
                    if (AppBuildInfo.externalHistory || AppBuildInfo.externalHistoryAlt) {
                        loadCategoryAsync(position);
                    }
                    return true;
                }
            });
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    onCategoryItemSelected((TextView) view, position);
                }
            });
            categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    AppLog.log("LeftListView--onItemSelected---");
                    // The tag records that a selection event has arrived; the 50 ms retry in
                    // onWindowFocusChanged only runs while it is unset.
                    if (categoryList.getTag(R.id.IsPhoneOrBox) == null) {
                        categoryList.setTag(R.id.IsPhoneOrBox, 1);
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // Gaining focus makes the category list the view DPAD-left returns to and restarts the
            // image pause/resume cycle.
            categoryList.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        focusedView = categoryList;
                        postEpgRefresh();
                    }
                }
            });
            // appContext is cast to Activity, so this view has to be created with an Activity
            // context.
            if (appContext != null) {
                ((Activity) appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        categoryList.setAdapter(categoryAdapter);
                    }
                });
            }
        }
        // If the current group lies at most 5 rows below the first visible row, or anywhere above
        // it, the list scrolls to it 66 px from the top; otherwise the group keeps its on-screen
        // Y, or 0 if its row is not laid out. With first visible 2 and current 6, 7 >= 6 gives the
        // 66 px offset. A current index of -1 falls into the first branch and is skipped.
        if (categoryList.getFirstVisiblePosition() + 5 >= PlaylistManager.getInstance(null).getCurrentGroupIndex()) {
            if (PlaylistManager.getInstance(null).getCurrentGroupIndex() >= 0) {
                categoryList.setSelectionFromTop(PlaylistManager.getInstance(null).getCurrentGroupIndex(), 66);
            }
        } else {
            View view = categoryList.getChildAt(PlaylistManager.getInstance(null).getCurrentGroupIndex() - categoryList.getFirstVisiblePosition());
            float viewY = 0f;
            if (view != null) {
                viewY = view.getY();
            }
            categoryList.setSelectionFromTop(PlaylistManager.getInstance(null).getCurrentGroupIndex(), (int) viewY);
        }
        categoryList.setVisibility(View.VISIBLE);
        favoriteTip.setVisibility(View.GONE);
        item.findViewById(R.id.element_left_arrow).setSelected(true);
    }

    /**
     * Shows a list in the right panel; null or empty input changes nothing. The title comes from
     * the first element: PlayBean lists get the favorite label when MyApp reports a connection and
     * that bean's category otherwise, and any other list is labeled history, for example "News <
     * 12 >". The first call creates the adapter; later calls replace its data.
     */
    public void showChannelList(List objects, int pos) {
        AppLog.log("ChangeRightAdapter -- " + AppLog.timestamp());
        if (objects == null || objects.size() == 0) return;

        lastSelectedView = null;
        // -1 means no item, and the list then starts from row 0.
        if (pos == -1) {
            pos = 0;
        }
        if (favoriteEmptyTip != null && favoriteEmptyTip.getVisibility() == View.VISIBLE)
            favoriteEmptyTip.setVisibility(View.GONE);
        if (objects.get(0) instanceof PlayBean) {
            if (MyApp.getInstance().isConnected()) {
                currentTitle = appContext.getResources().getString(R.string.playListViewFavorite);
            } else {
                currentTitle = ((PlayBean) objects.get(0)).titleType;
            }
        } else {
            currentTitle = this.getResources().getString(R.string.history);
        }
        rightTitle.setText(currentTitle + " < " + objects.size() + " >");

        if (channelAdapter == null) {
            channelAdapter = new RightListAdapter(appContext, objects);
            channelAdapter.onPlayStateChanged(pos, false);
            channelList.setAdapter(channelAdapter);
            // Jump to and focus the marked row only when the adapter reports one.
            if (channelAdapter.getSelectedIndex() > -1) {
                channelList.setSelection(channelAdapter.getSelectedIndex());
                channelList.requestFocus();
            }
            // The first fill also toggles the category list through the LiveType item, opening it
            // when hidden.
            toggleCategoryList(cancelFocusUpdate);
        } else {
            channelAdapter.onPlayStateChanged(pos, false);
            setChannelAdapterData(objects, pos);
        }
    }

    /**
     * Rejects negative indexes and indexes above the group count, and records the tentative group
     * in PlaylistManager even if it is unchanged. It reloads only when the index differs from
     * loadCategory. The listener is set before the load so that it sees the data change the load
     * causes.
     */
    public final void selectCategory(final int groupIndex) {
        if (groupIndex < 0 || PlaylistManager.getInstance(null).getGroups().size() < groupIndex) return;
        PlaylistManager.getInstance(null).setTmpGroupIndex(groupIndex);
        if (loadCategory == groupIndex) return;
        channelList.setDataChangeSuccessListener(new FocuseAgainListView.DataChangeSuccessListener() {
            @Override
            public void onDataChangeSuccess() {
                if (PlaylistManager.getInstance(null).getItemIndex() > -1) {
                    // The current item more than 6 rows below the first visible row jumps with
                    // setSelection; closer items keep their on-screen Y. With first visible 10,
                    // item 20 (10 rows) jumps and item 14 (4 rows) keeps its Y.
                    if ((PlaylistManager.getInstance(null).getItemIndex() - channelList.getFirstVisiblePosition()) > 6) {
                        if (autoFocusChannels) channelList.requestFocus();
                        channelList.setSelection(PlaylistManager.getInstance(null).getItemIndex());
                    } else {
                        View view = channelList.getChildAt(PlaylistManager.getInstance(null).getItemIndex() - channelList.getFirstVisiblePosition());
                        float viewY = 0f;
                        if (view != null) {
                            viewY = view.getY();
                        }
                        if (autoFocusChannels) channelList.requestFocus();
                        channelList.setSelectionFromTop(PlaylistManager.getInstance(null).getItemIndex(), (int) viewY);
                    }
                    // Only the first data change after a focus restore pulls focus into the list.
                    autoFocusChannels = false;
                    postEpgRefresh();
                }
            }
        });
        showChannelList(PlaylistManager.getInstance(null).getGroups().get(groupIndex), PlaylistManager.getInstance(null).getItemIndex());
        // Recorded after the load, so a repeated pick of this group returns early.
        loadCategory = groupIndex;
        postEpgRefresh();
    }

    /**
     * Switches the right panel from search or empty states back to a channel list. It recolors the
     * chosen name and keeps it in currentTitleView so the next pick can reset it to white, then
     * loads the group. A null textView skips the recoloring but still loads.
     */
    public final void onCategoryItemSelected(TextView textView, int groupIndex) {
        rightTitle.setVisibility(VISIBLE);
        searchLayout.setVisibility(GONE);
        focusedView = categoryList;
        favoriteEmptyTip.setVisibility(View.GONE);
        channelList.setVisibility(View.VISIBLE);
        showSearchPanel(false);
        if (textView != null) {
            if (!firstCategoryPick) textView.setSelected(true);
            firstCategoryPick = false;
            if (currentTitleView != null) {
                currentTitleView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.white));
            }
            // The adapter's own selection is cleared so only the recolored name appears chosen.
            categoryAdapter.clearSelection();
            textView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.live_choose));
            currentTitleView = textView;
        }
        selectCategory(groupIndex);
    }

    /**
     * On losing focus, unselects the play icon of the adapter's selected row. On regaining focus,
     * the icon is reselected only when that row is also the last selected position. The EPG info
     * for the current selection is refreshed after the pending layout pass, through postDelayed 0.
     */
    private final OnFocusChangeListener focusChannels = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                if (channelAdapter != null) {
                    // getChildAt takes an index among visible children, so the adapter position is
                    // offset by the first visible position; rows off screen give null.
                    View view1 = channelList.getChildAt(channelAdapter.getSelectedIndex() - channelList.getFirstVisiblePosition());
                    if (view1 != null) {
                        ((ImageView) view1.findViewById(R.id.isPlay)).setSelected(false);
                    }
                }
            } else {
                if (channelAdapter != null) {
                    View view1 = channelList.getChildAt(channelAdapter.getSelectedIndex() - channelList.getFirstVisiblePosition());
                    if (view1 != null && channelAdapter.getSelectedIndex() == selectedChannelPos) {
                        ImageView imageView = (ImageView) view1.findViewById(R.id.isPlay);
                        if (imageView != null) imageView.setSelected(true);
                    }
                    channelList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View ChildView = channelList.getChildAt(channelList.getSelectedItemPosition() - channelList.getFirstVisiblePosition());
                            selectView(channelList.getAdapter().getItem(channelList.getSelectedItemPosition()), ChildView);
                        }
                    }, 0);
                }
            }
        }
    };

    /**
     * Without a focusView, showInfoFor never drops the request as stale.
     */
    public final void selectView(Object object, View view) {
        showInfoFor(object, view, null);
    }

    /**
     * Positions the EPG title beside a row. A non-null focusView marks a retry, which is dropped
     * if a different row has been selected since. A ChannelItem is resolved to its PlayBean
     * through its group and item indexes, and a failed lookup leaves selectedBean null. The row's
     * program text decides the rest: "no information" clears the title, and "getting information"
     * clears it and retries in 500 ms.
     */
    public final void showInfoFor(final Object object, final View view, final View focusView) {
        if (view == null || (focusView != null && !focusView.equals(selectedItemView))) return;
        selectedBean = null;
        selectedItemView = view;
        TextView textView = view.findViewById(R.id.tv_programname);
        boolean notEpg = false;
        boolean noEpg = false;
        String Now_No_information = getResources().getString(R.string.Now_No_information);
        String Getting_Information = getResources().getString(R.string.GettingInformation);
        if (textView != null) {
            // The two flags compare the row's program text with the localized status strings.
            notEpg = Now_No_information.equals(textView.getText());
            noEpg = Getting_Information.equals(textView.getText());
        }
        if (object instanceof PlayBean) {
            selectedBean = (PlayBean) object;
        } else if (object instanceof ChannelItem) {
            try {
                selectedBean = PlaylistManager.getInstance(null).getGroups().get(((ChannelItem) object).getGroupIndex()).get(((ChannelItem) object).getItemIndex());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No bean, EPG mode "0", an empty extra value or the no-information text all clear the
        // title.
        if (selectedBean == null || "0".equals(epgMode) || TextUtils.isEmpty(selectedBean.extra) || notEpg) {
            clearEpgTitle();
            postEpgRefresh();
            return;
        }
        if (!noEpg) {

            int[] location = new int[2];
            view.getLocationInWindow(location);
            float halfItemHeight = view.getHeight();
            if (listWidthCache == 0) {
                listWidthCache = view.getWidth();
            }
            // Rows of a different width than the cached one are not used for placement.
            if (listWidthCache != view.getWidth()) return;
            int bottomY = AutoSizeUtils.pt2px(appContext, 66f);
            // Row top plus half its height, minus half the 66 pt title height, centers the title
            // on the row. With a top of 300, a height of 80 and 66 pt converting to 60 px: 300 +
            // 40 - 30 = 310.
            int halfY = (int) (location[1] + halfItemHeight / 2 - bottomY / 2);
            if (epgTitleView != null) {
                if ("1".equals(epgMode)) {
                    epgTitleView.setText(getResources().getString(R.string.playback));
                } else epgTitleView.setText(getResources().getString(R.string.EPG));
                int epgOut = halfY - epgOffset;
                AppLog.log("halfY --- " + halfY + " --- " + epgTitleView.getY() + "out ---  " + epgOut);
                ObjectAnimator translationY = ObjectAnimator.ofFloat(epgTitleView, "translationY", epgOut);
                translationY.start();
            }
        } else {
            clearEpgTitle();
            postEpgRefresh();
            // 节目信息仍在加载，稍后重试
            panelHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Passing view as focusView makes the retry drop itself if the selection moved
                    // in the meantime.
                    showInfoFor(object, view, view);
                }
            }, 500);
        }
    }

    /**
     * Acts only while the channel list is shown. When the favorites entry has focus, the favorite
     * group (the last group) is reloaded with its count in the title, or the empty tip is shown if
     * no favorites remain. Otherwise only the visible row at pos is recolored, orange for type 1
     * and white otherwise. Exceptions, such as a row that is off screen, are printed and ignored.
     */
    public void updateRowColor(int pos, int type) {
        if (channelList == null || channelList.getVisibility() != VISIBLE || !channelList.isShown())
            return;
        try {
            //favorite
            if (focusedView != null && focusedView.getId() == R.id.PersionFavorite) {
                PlaylistManager pl = PlaylistManager.getInstance(null);
                if (pl.getHasFavorite()) {
                    int last_p = pl.getGroups().size() - 1;
                    setChannelAdapterData(pl.getGroups().get(last_p), pos);
                    rightTitle.setText(appContext.getResources().getString(R.string.playListViewFavorite) + " ["
                            + pl.getGroups().get(last_p).size() + "]");
                    AppLog.log("favoritePos ---" + last_p);
                    favoriteEmptyTip.setVisibility(GONE);
                    channelList.setVisibility(VISIBLE);
                } else {
                    // The adapter is handed null data before the list is hidden.
                    setChannelAdapterData(null, pos);
                    favoriteEmptyTip.setText(R.string.no_favorite_data);
                    favoriteEmptyTip.setVisibility(VISIBLE);
                    channelList.setVisibility(GONE);
                    rightTitle.setText(appContext.getResources().getString(R.string.playListViewFavorite));
                }
            } else {
                View child = channelList.getChildAt(pos - channelList.getFirstVisiblePosition());
                TextView textView = child.findViewById(R.id.tv_name);
                if (textView != null) {
                    if (type == 1) {
                        textView.setTextColor(appContext.getResources().getColor(R.color.orange));
                    } else {
                        textView.setTextColor(appContext.getResources().getColor(R.color.white));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Message codes for panelHandler.
     */
    public final int MSG_NOTIFY_CHANNELS = 1;
    public final int MSG_HIDE_EPG = 2;
    public final int MSG_CHECK_SCREEN_LOCK = 4;
    /**
     * Bound to the main looper so work posted from any thread can touch views. MSG_NOTIFY_CHANNELS
     * refreshes the adapter, MSG_HIDE_EPG hides the panel after resetIdleTimer's delay, and
     * MSG_CHECK_SCREEN_LOCK resumes Glide requests paused by refreshEpgData.
     */
    public Handler panelHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NOTIFY_CHANNELS:
                    channelAdapter.notifyDataSetChanged();
                    break;
                case MSG_HIDE_EPG:
                    try {
                        hidePanel(false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_CHECK_SCREEN_LOCK:
                    // Resumes only if the requests are still paused.
                    if (Glide.with(MyApp.getInstance()).isPaused()) {
                        Glide.with(MyApp.getInstance()).resumeRequests();
                    }
                    break;
            }
        }
    };

    /**
     * Defers refreshEpgData to the main looper so callers on any thread share one path.
     */
    public final void postEpgRefresh() {
        panelHandler.post(() -> refreshEpgData());
    }

    /**
     * Delayed first fill from the constructor. It does nothing if a list is already loaded or the
     * current group is empty. It mirrors the adapter creation in showChannelList, but never
     * replaces data and does not request focus.
     */
    public final void showInitialList() {
        if (channelAdapter != null && channelAdapter.getCount() > 0) return;
        PlaylistManager pl = PlaylistManager.getInstance(null);
        List objects = pl.getCurrentGroup();
        int pos = pl.getItemIndex();
        if (objects == null || objects.size() == 0) return;

        lastSelectedView = null;
        if (pos == -1) {
            pos = 0;
        }
        if (objects.get(0) instanceof PlayBean) {
            if (MyApp.getInstance().isConnected()) {
                currentTitle = appContext.getResources().getString(R.string.playListViewFavorite);
            } else {
                currentTitle = ((PlayBean) objects.get(0)).titleType;
            }
        } else {
            currentTitle = this.getResources().getString(R.string.history);
        }
        rightTitle.setText(currentTitle + " < " + objects.size() + " >");
        if (channelAdapter == null) {
            channelAdapter = new RightListAdapter(appContext, objects);
            channelAdapter.onPlayStateChanged(pos, false);
            channelList.setAdapter(channelAdapter);
            if (channelAdapter.getSelectedIndex() > -1) {
                channelList.setSelection(channelAdapter.getSelectedIndex());
            }
            toggleCategoryList(cancelFocusUpdate);
        }
    }

    /**
     * Restarts the 60 s countdown to hiding; removing first keeps only one hide pending. Every key
     * press except back and escape calls it.
     */
    public final void resetIdleTimer() {
        panelHandler.removeMessages(MSG_HIDE_EPG);
        panelHandler.sendEmptyMessageDelayed(MSG_HIDE_EPG, 60000);
    }

    public final void clearEpgTitle() {
        if (epgTitleView != null) {
            // Removing the view and nulling the field makes later placements skip until a title
            // view is set again.
            rootLayout.removeView(epgTitleView);
            epgTitleView = null;
            epgOffset = 0;
        }
    }

    /**
     * Creates the playback panel once, offset by startLeft plus the left panel's width, and feeds
     * it the selected channel. The channel comes from the list selection, or from
     * pendingChannelPos when there is none; with neither, the method stops after creating the
     * panel.
     */
    public final void showEpgPanel(int startLeft) {
        int marginLeft = startLeft + leftPanel.getWidth();
        if (playbackPanel == null) {
            playbackPanel = new PlaybackPanel(appContext, epgMode);
            playbackPanelView = playbackPanel.createView(rootLayout);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -1);
            // For Arabic the margin moves to the right side, mirroring the layout.
            params.leftMargin = "ar".equals(Locale.getDefault().getLanguage()) ? 0 : marginLeft;
            params.rightMargin = "ar".equals(Locale.getDefault().getLanguage()) ? marginLeft : 0;
            params.topMargin = 0;
            // Widens the root to the left panel width plus MyApp.counter plus the screen width
            // less 210 pt.
            rootLayout.getLayoutParams().width = leftPanel.getWidth() + MyApp.counter + (AutoSizeConfig.getInstance().getScreenWidth() - AutoSizeUtils.pt2px(appContext, 210f));
            rootLayout.setBackgroundResource(R.color.paly_list_bg);
            rootLayout.addView(playbackPanelView, params);
            // DPAD-left inside the panel sends focus back to the channel list.
            playbackPanel.setLeftOnkey(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    //  左边监听
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        channelList.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
        }
        Object selectedObject = channelList.getSelectedItem();
        if (selectedObject == null) {
            // A pendingChannelPos of -1 yields null from getItemAtPosition.
            selectedObject = channelList.getItemAtPosition(pendingChannelPos);
        }
        if (selectedObject == null) return;
        String channelName;
        String channelUrl;
        int groupIndex;
        int itemIndex;
        // A ChannelItem's extra value is read from the PlayBean at its group and item indexes; a
        // PlayBean carries it directly, with its position in typeSf and tvSf.
        if (selectedObject instanceof ChannelItem) {
            channelName = ((ChannelItem) selectedObject).getTitle();
            channelUrl = PlaylistManager.getInstance(null).getGroups().get(((ChannelItem) selectedObject).getGroupIndex()).get(((ChannelItem) selectedObject).getItemIndex()).extra;
            groupIndex = ((ChannelItem) selectedObject).getGroupIndex();
            itemIndex = ((ChannelItem) selectedObject).getItemIndex();
        } else {
            channelName = ((PlayBean) selectedObject).title;
            channelUrl = ((PlayBean) selectedObject).extra;
            groupIndex = ((PlayBean) selectedObject).typeSf;
            itemIndex = ((PlayBean) selectedObject).tvSf;
        }
        playbackPanel.changeData(channelName, channelUrl, groupIndex, itemIndex);
    }

    /**
     * Slides the root sideways by the left panel's width to show (true) or hide (false) the
     * playback panel, hiding the left panel at once when showing. Layout changes wait for the
     * animation to end. Hiding when no panel exists only updates panelShown and returns.
     */
    public final void animateListPanel(final boolean tvPanelShow) {
        leftPanel.setVisibility(tvPanelShow ? INVISIBLE : VISIBLE);
        panelShown = tvPanelShow;
        int panelPadding = AutoSizeUtils.pt2px(appContext, 17f);
        // 45% of the screen less 210 pt: a 1920 px screen where 210 pt is 200 px gives 1720 * 0.45
        // = 774.
        final int w = (int) ((AutoSizeConfig.getInstance().getScreenWidth() - AutoSizeUtils.pt2px(appContext, 210f)) * 0.45);
        if (!tvPanelShow && playbackPanelView == null) {
            return;
        }
        // Captured before the first slide narrows the panel, so hiding can restore it.
        if (panelWidth == 0) {
            panelWidth = rightPanel.getWidth();
        }
        // Arabic layouts slide right and others slide left.
        float toX = "ar".equals(Locale.getDefault().getLanguage()) ? leftPanel.getWidth() : -leftPanel.getWidth();
        ObjectAnimator slide = ObjectAnimator.ofFloat(rootLayout, "translationX", tvPanelShow ? toX : 0);
        slide.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rightPanel.getLayoutParams();
                // Showing narrows the right panel to w, clears the floating title and builds or
                // refreshes the playback panel.
                if (tvPanelShow) {
                    params.width = w;
                    rightPanel.setLayoutParams(params);
                    // A non-zero MyApp.counter replaces the left padding.
                    rightPanel.setPadding(MyApp.counter == 0 ? panelPadding : MyApp.counter, panelPadding, panelPadding, panelPadding);
                    clearEpgTitle();
                    showEpgPanel(w);
                    postEpgRefresh();
                } else {
                    // Hiding restores the captured width, drops the panel with its EPG items and
                    // returns the root to full screen width.
                    params.width = panelWidth;
                    rightPanel.setLayoutParams(params);
                    rightPanel.setPadding(panelPadding, panelPadding, panelPadding, panelPadding);
                    if (playbackPanelView != null) {
                        rootLayout.removeView(playbackPanelView);
                        playbackPanelView = null;
                        playbackPanel = null;
                        MyApp.getInstance().epgItems = null;
                    }
                    rootLayout.getLayoutParams().width = AutoSizeConfig.getInstance().getScreenWidth();
                    rootLayout.setBackgroundResource(R.color.transparent);
                    if (channelList.getAdapter() != null) {
                        // Reselecting the current row puts the EPG title back in place.
                        selectView(channelList.getAdapter().getItem(channelList.getSelectedItemPosition()), channelList.getSelectedView());
                    }
                    postEpgRefresh();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slide.start();
    }

    /**
     * Focuses the current item and refreshes its EPG info once the list has laid out.
     */
    public final void focusChannelList() {
        PlaylistManager pl = PlaylistManager.getInstance(null);
        channelList.setVisibility(View.VISIBLE);
        channelList.requestFocus();
        channelList.setSelection(pl.getItemIndex());
        categoryList.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectView(channelList.getItemAtPosition(channelList.getSelectedItemPosition()), channelList.getChildAt(channelList.getSelectedItemPosition() - channelList.getFirstVisiblePosition()));
            }
        }, 0);
    }

    /**
     * channelAdapter must exist. pendingChannelPos only takes pos while it is unset, so the first
     * position sticks until a click changes it.
     */
    public final void setChannelAdapterData(List data, int pos) {
        channelAdapter.setList(data, pos);
        if (pendingChannelPos == -1) {
            pendingChannelPos = pos;
        }
    }

    /**
     * The pauseRequests call runs at once, and the follow-up message is pushed back to 150 ms. Calls within
     * 150 ms of each other therefore leave one delayed message.
     */
    public final void refreshEpgData() {
        Glide.with(MyApp.getInstance()).pauseRequests();
        panelHandler.removeMessages(MSG_CHECK_SCREEN_LOCK);
        panelHandler.sendEmptyMessageDelayed(MSG_CHECK_SCREEN_LOCK, 150);
    }

    /**
     * Each click updates the EPG info and pendingChannelPos. Only a row other than the adapter's
     * selected one goes to panelCallback, a PlayBean by position and a ChannelItem as an object.
     * After that the saved selection is reloaded, and if the playback panel is out, the show slide
     * runs again to refresh it.
     */
    private final AdapterView.OnItemClickListener onChannelItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long i) {
            selectView(adapterView.getItemAtPosition(pos), view);
            pendingChannelPos = pos;
            if (channelAdapter == null || channelAdapter.getSelectedIndex() == pos) {
                return;
            }
            Object object = adapterView.getAdapter().getItem(pos);
            if (object instanceof PlayBean) {
                panelCallback.onChannelClicked(pos);
            } else if (object instanceof ChannelItem) {
                panelCallback.onChannelItemClicked((ChannelItem) object);
            }
            restoreChannelSelection();
            if (panelShown) {
                animateListPanel(true);
            }
        }
    };

    /**
     * Shows MyApp.historyChannels as the right list, or the empty history tip when there are none.
     */
    public final void showLiveSearchUnused() {
        // Clearing the category selection and setting loadCategory to -1 let the next category
        // pick reload even the same group.
        categoryList.setSelection(-1);
        loadCategory = -1;
        if (currentTitleView != null) {
            currentTitleView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.white));
            currentTitleView.setSelected(false);
        }
        if (MyApp.getInstance().historyChannels != null && MyApp.getInstance().historyChannels.size() > 0) {
            favoriteEmptyTip.setVisibility(View.GONE);
            channelList.setVisibility(View.VISIBLE);
            showChannelList(MyApp.getInstance().historyChannels, -1);
        } else {
            // The title stays plain here, since showChannelList is not called.
            rightTitle.setText("History");
            favoriteEmptyTip.setText(R.string.no_history_data);
            favoriteEmptyTip.setVisibility(VISIBLE);
            channelList.setVisibility(GONE);
        }
    }

    /**
     * Called 10 ms after hidePanel's animation ends. When visible, focus goes back to the
     * favorites or history entry (history also reloads its list), or to the category list with the
     * current group reselected; if that list is hidden, the current group is shown and focused.
     * When not visible, it clears the title, slides back, hides the view, notifies the callback
     * and stops the idle timer.
     */
    public final void onWindowFocusChanged(boolean visible, boolean hasFocus) {
        if (visible) {
            try {
                // Left items stay unfocusable until the finally block while focus is reassigned.
                setItemsFocusable(false);
                PlaylistManager pl = PlaylistManager.getInstance(null);
                // The last branch runs only when the info item had focus and a favorite group
                // exists.
                if (focusedView == null || focusedView != infoItem || !pl.getHasFavorite()) {
                    View view = focusedView;
                    if (view != null && view == favoriteItem) {
                        setItemsFocusable(true);
                        view.requestFocus();
                    } else if (view != null && view == historyItem) {
                        setItemsFocusable(true);
                        view.requestFocus();
                        if (AppBuildInfo.searchMode) {
                            showFavoriteChannels();
                        } else if (!AppBuildInfo.externalHistoryAlt && !AppBuildInfo.externalHistory) {
                            showLiveSearchUnused();
                        }
                    } else {
                        autoFocusChannels = true;
                        (focusedView = categoryList).requestFocus();
                        if (categoryList.getVisibility() == VISIBLE) {
                            // When the category selection is already the playing group, the
                            // adapter refresh is awaited, then the playing row is focused.
                            if (categoryList.getSelectedItemPosition() == pl.getCurrentGroupIndex()) {
                                channelList.setDataChangeSuccessListener(new FocuseAgainListView.DataChangeSuccessListener() {
                                    @Override
                                    public void onDataChangeSuccess() {
                                        focusChannelList();
                                        postEpgRefresh();
                                    }
                                });
                                if (channelAdapter != null) {
                                    channelAdapter.notifyDataSetChanged();
                                }
                            } else if ((pl.getCurrentGroupIndex() - categoryList.getFirstVisiblePosition()) < 6) {
                                View selectGView = categoryList.getChildAt(pl.getCurrentGroupIndex() - categoryList.getFirstVisiblePosition());
                                float viewY = 0f;
                                if (selectGView != null) {
                                    viewY = selectGView.getY();
                                    if (viewY < 0f) {
                                        viewY = AutoSizeUtils.pt2px(appContext, 60f);
                                    }
                                }
                                categoryList.setSelectionFromTop(pl.getCurrentGroupIndex(), (int) viewY);
                                onCategoryItemSelected((TextView) selectGView, categoryList.getSelectedItemPosition());
                            } else {
                                categoryList.setSelection(pl.getCurrentGroupIndex());
                                onCategoryItemSelected((TextView) categoryList.getSelectedView(), categoryList.getSelectedItemPosition());
                            }
                            // If no selection event has arrived yet (tag unset), the selection is
                            // retried once after 50 ms.
                            if (categoryList.getTag(R.id.IsPhoneOrBox) == null) {
                                categoryList.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (categoryList.getTag(R.id.IsPhoneOrBox) == null) {
                                            categoryList.setSelection(pl.getCurrentGroupIndex());
                                            TextView index = null;
                                            try {
                                                index = (TextView) categoryList.getChildAt(pl.getCurrentGroupIndex() - categoryList.getFirstVisiblePosition());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            onCategoryItemSelected(index, pl.getCurrentGroupIndex());
                                        }
                                    }
                                }, 50);
                            }
                        } else {
                            showSearchPanel(false);
                            showChannelList(pl.getCurrentGroup(), pl.getItemIndex());
                            //打开正在播放列表的时候获得焦点
                            focusChannelList();
                        }
                    }
                } else {
                    // When the playing group is the last (favorite) group, focus returns to the
                    // favorite entry, and the list scrolls to the playing item once data arrives.
                    if (pl.groupIndex == pl.getGroups().size() - 1 && favoriteItem != null) {
                        AppLog.log("LostFocusView -- ");
                        focusedView = favoriteItem;
                        channelList.setDataChangeSuccessListener(new FocuseAgainListView.DataChangeSuccessListener() {
                            @Override
                            public void onDataChangeSuccess() {
                                focusChannelList();
                                if (channelList.getFirstVisiblePosition() != pl.getItemIndex()) {
                                    AppLog.log("LostFocusView -- " + pl.getItemIndex());
                                    channelList.setSelection(pl.getItemIndex());
                                }
                            }
                        });
                        showChannelList(pl.getCurrentGroup(), pl.getItemIndex());
                    }
                }
            } finally {
                // Runs on every visible path, including after an exception.
                postEpgRefresh();
                setItemsFocusable(true);
                resetIdleTimer();
                // hasFocus receives the isHidePlayer flag that hidePanel passed on.
                if (hasFocus && channelList.getAdapter() != null) {
                    selectView(channelList.getAdapter().getItem(channelList.getSelectedItemPosition()), channelList.getSelectedView());
                }
            }
        } else {
            clearEpgTitle();
            animateListPanel(false);
            setVisibility(GONE);
            if (panelCallback != null)
                panelCallback.onVisibilityChanged(false);
            panelHandler.removeMessages(MSG_HIDE_EPG);
        }
    }

    /**
     * 绑定频道列表的监听
     */
    public final void bindListeners() {
        // A scroll that comes to rest restarts the image pause/resume cycle, and a touch scroll
        // drops the floating title.
        channelList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        postEpgRefresh();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        clearEpgTitle();
                        break;
                    case SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        channelList.setOnItemClickListener(onChannelItemClick);

        channelList.setOnItemLongClickListener(new ChannelLongClickListener(PlayListViewDouble.this));

        // Updates the EPG info only while the list has focus, marks the row's name and play icon,
        // and records the position. The first selection after a list change seeds lastSelectedView
        // from the previous position, since showChannelList resets it.
        channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                if (view != null) {
                    if (channelList.hasFocus()) {
                        selectView(adapterView.getItemAtPosition(pos), view);
                    }
                    TextView textView = view.findViewById(R.id.tv_name);
                    if (textView != null) {
                        ImageView imageView = view.findViewById(R.id.isPlay);
                        imageView.setSelected(channelList.hasFocus());
                        textView.setSelected(true);
                    }
                }
                if (lastSelectedView == null) {
                    try {
                        lastSelectedView = channelList.getChildAt(selectedChannelPos - channelList.getFirstVisiblePosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                selectedChannelPos = pos;
                postEpgRefresh();
                // The adapter is told which row to highlight on every selection change.
                channelAdapter.setHighlightIndex(pos);
                lastSelectedView = view;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                AppLog.log("onNothingSelected");
            }
        });

        channelList.setOnFocusChangeListener(focusChannels);

        // The DPAD wraps around: down on the last row jumps to the first, and up on the first row
        // jumps to the last. Left returns focus to focusedView, or to the LiveType item when that
        // view is hidden.
        channelList.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (focusedView != null) {
                                if (focusedView.getVisibility() == VISIBLE) {
                                    focusedView.requestFocus();
                                } else {
                                    cancelFocusUpdate.requestFocus();
                                }
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            try {
                                // Uses selectedChannelPos, the listener's last position, and not
                                // the list's live selection.
                                if (selectedChannelPos == channelList.getAdapter().getCount() - 1) {
                                    channelList.setSelection(0);
                                    return true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (selectedChannelPos == 0 && channelList.getAdapter() != null) {
                                channelList.setSelection(channelList.getAdapter().getCount() - 1);
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    //拦截了手机的返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back and escape are always consumed, so they do not fall through to the activity's own
        // key handling. Only a press more than 300 ms after the previous one hides the panel:
        // presses at 0, 200 and 600 ms hide at 0 and 600. Any other key press restarts the idle
        // timer.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) || (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)) {
                if (System.currentTimeMillis() - lastBackPressTime > 300) {
                    lastBackPressTime = System.currentTimeMillis();
                    hidePanel(false, false);
                } else {
                    lastBackPressTime = System.currentTimeMillis();
                }
                return true;
            } else {
                resetIdleTimer();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public void initViews(Context mcontext) {
        // Inflates the layout into this view, looks up the children, wires the click and key
        // listeners, sizes the panels from the screen width and MyApp.counter, and starts hidden.
        inflate(mcontext, R.layout.element_oklist, this);

        searchLayout = findViewById(R.id.oklist_cl_search);
        searchEdit = findViewById(R.id.oklist_et_search);
        searchButton = findViewById(R.id.oklist_btn_search);
        Drawable icon = ContextCompat.getDrawable(mcontext, R.drawable.ic_search_edit);
        if (icon != null) {
            int size = AutoSizeUtils.pt2px(mcontext, 60f);
            int paddingY = AutoSizeUtils.pt2px(mcontext, 1.5f);
            // The bounds start 1.5 pt above zero, which nudges the icon up.
            icon.setBounds(0, -paddingY, size, size);
            searchEdit.setCompoundDrawables(icon, null, null, null);
            searchEdit.setCompoundDrawablePadding(AutoSizeUtils.pt2px(mcontext, 14f));
        }
        lockButton = findViewById(R.id.oklist_ib_screenLock);

        favoriteItem = findViewById(R.id.PersionFavorite);
        favoriteItem.setOnClickListener(this);

        historyItem = findViewById(R.id.PersionHistory);
        historyItem.setOnClickListener(this);

        cancelFocusUpdate = findViewById(R.id.LiveType);
        cancelFocusUpdate.setOnClickListener(this);

        infoItem = findViewById(R.id.PersionInfo);
        infoItem.setOnClickListener(this);

        infoItem.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (categoryList.getVisibility() == VISIBLE) {
                            categoryList.requestFocus();
                            // Up from the info item jumps to the last category; the key is
                            // consumed even when the list is hidden.
                            categoryList.setSelection(categoryList.getAdapter().getCount() - 1);
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        categoryList = findViewById(R.id.LiveTypeName);

        rightPanel = findViewById(R.id.oklist_ll_right);
        leftPanel = findViewById(R.id.oklist_ll_left);

        ViewGroup.LayoutParams params = rightPanel.getLayoutParams();
        if (AppBuildInfo.searchMode) {
            // The right panel takes 60% of the width left after 340 pt in search mode and 80%
            // otherwise; a 1920 px screen where 340 pt is 320 px gives 960 or 1280.
            params.width = (int) ((AutoSizeConfig.getInstance().getScreenWidth() - AutoSizeUtils.pt2px(mcontext, 340f)) * 0.6);
        } else {
            params.width = (int) ((AutoSizeConfig.getInstance().getScreenWidth() - AutoSizeUtils.pt2px(mcontext, 340f)) * 0.8);
        }

        favoriteTip = findViewById(R.id.favorite_tip);
        rightTitle = findViewById(R.id.rightLiveTypeName);

        channelList = findViewById(R.id.LiveList);
        favoriteEmptyTip = findViewById(R.id.FavoriteIsNull);

        categoryList.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down on the last category wraps to the first.
                        if (categoryList.getSelectedItemPosition() == categoryList.getAdapter().getCount() - 1) {
                            categoryList.setSelection(0);
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (channelList != null && channelList.getVisibility() == VISIBLE) {
                            channelList.requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // The channel list listeners need channelList, which is looked up above.
        bindListeners();

        rootView = this;
        rootLayout = findViewById(R.id.oklist_rl_root);

        // Starts hidden; hidePanel(true, ...) shows it.
        setVisibility(View.GONE);

        // MyApp.counter is added in pt to the 340 pt left width and is also used as a raw pixel
        // left padding.
        leftPanel.getLayoutParams().width = AutoSizeUtils.pt2px(mcontext, MyApp.counter + 340);
        leftPanel.setPadding(MyApp.counter, 0, 0, 0);

        if (AppBuildInfo.screenLockEnabled) {
            lockButton.setVisibility(View.VISIBLE);
            lockButton.setOnClickListener(this::toggleScreenLock);
        }
    }

    /**
     * Reads the saved group and item, -1 when absent. Outside search mode it reloads the saved
     * group and returns early if the index is out of range. The highlight sync waits 50 ms when
     * MyApp.isProjecting.
     */
    public void restoreChannelSelection() {
        int groupIndex = SpUtil.getInt2(MyApp.getInstance().getMtypesfType(), -1);
        int itemIndex = SpUtil.getInt2(MyApp.getInstance().getMtvsfType(), -1);
        if (searchLayout.getVisibility() != VISIBLE) {
            List<List<PlayBean>> groups = PlaylistManager.getInstance(null).getGroups();
            if (groups.size() <= groupIndex) return;
            this.showChannelList(groups.get(groupIndex), itemIndex);
        }
        int delay = MyApp.isProjecting ? 50 : 0;
        // Posting after showChannelList lets syncChannelSelection compare against the reloaded
        // adapter count.
        panelHandler.postDelayed(() -> syncChannelSelection(groupIndex, itemIndex), delay);
    }

    /**
     * Every click first records the view in focusedView, which onWindowFocusChanged and DPAD-left
     * rely on. Info hides the panel and notifies the callback, and favorites show the favorite
     * group. History goes to the callback when an external history flag is set, to
     * showFavoriteChannels in search mode, and to MyApp's history otherwise. LiveType toggles the
     * categories.
     */
    @Override
    public void onClick(View view) {
        focusedView = view;
        if (view.getId() == R.id.PersionInfo) {
            hidePanel(false, false);
            panelCallback.onInfoClicked();
        } else if (view.getId() == R.id.PersionFavorite) {
            showSearchPanel(false);
            showFavoriteCategory();
        } else if (view.getId() == R.id.PersionHistory) {
            if (AppBuildInfo.externalHistoryAlt || AppBuildInfo.externalHistory) {
                hidePanel(false, false);
                panelCallback.onHistoryClicked();
            } else if (AppBuildInfo.searchMode) {
                showSearchPanel(false);
                showFavoriteChannels();
            } else {
                showSearchPanel(false);
                showLiveSearchUnused();
            }
        } else if (view.getId() == R.id.LiveType) {
            showSearchPanel(false);
            toggleCategoryList((DoubleleftViewtitleItem) view);
        }
    }

    /**
     * Treats the last group as the favorite group when PlaylistManager reports one, marks it as
     * the tentative group and shows it; otherwise it shows the empty favorites tip.
     */
    public final void showFavoriteCategory() {
        rightTitle.setVisibility(VISIBLE);
        searchLayout.setVisibility(GONE);
        // -1 makes the next category pick reload even the previously shown group.
        loadCategory = -1;
        categoryList.setSelection(-1);
        if (currentTitleView != null) {
            currentTitleView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.white));
            currentTitleView.setSelected(false);
        }
        PlaylistManager pl = PlaylistManager.getInstance(null);
        if (pl.getHasFavorite()) {
            int favoritePos = pl.getGroups().size() - 1;
            pl.setTmpGroupIndex(favoritePos);
            showChannelList(pl.getGroups().get(favoritePos), pl.getItemIndex());
            favoriteEmptyTip.setVisibility(GONE);
            channelList.setVisibility(VISIBLE);
        } else {
            favoriteEmptyTip.setText(R.string.no_favorite_data);
            favoriteEmptyTip.setVisibility(VISIBLE);
            channelList.setVisibility(GONE);
            rightTitle.setText(appContext.getResources().getString(R.string.favorite));
        }
    }

    /**
     * Runs the same path as clicking the favorites entry, including setting focusedView.
     */
    public void clickFavoriteItem() {
        favoriteItem.callOnClick();
    }

    /**
     * Both panels follow the same flag.
     */
    public void setRightPanelVisible(boolean visible) {
        leftPanel.setVisibility(visible ? VISIBLE : INVISIBLE);
        rightPanel.setVisibility(!visible ? INVISIBLE : VISIBLE);
    }

    /**
     * Shows the search bar in place of the title and lists filteredChannels from the last search,
     * or allChannels if no search has run. The search button listener is reassigned on each call.
     */
    public final void showFavoriteChannels() {
        channelList.setVisibility(View.VISIBLE);
        rightTitle.setVisibility(GONE);
        searchLayout.setVisibility(VISIBLE);
        categoryList.setSelection(-1);
        loadCategory = -1;
        if (currentTitleView != null) {
            currentTitleView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.white));
            currentTitleView.setSelected(false);
        }
        if (filteredChannels == null) {
            showChannelList(allChannels, -1);
        } else {
            showChannelList(filteredChannels, -1);
        }
        searchButton.setOnClickListener(view -> onSearchClick(view));
    }

    /**
     * Reloads the saved group and item from SpUtil and selects that group in the category list.
     * Unlike restoreChannelSelection, it expects a saved group index to exist.
     */
    public void restoreLastSelection() {
        int groupIndex = SpUtil.getInt2(MyApp.getInstance().getMtypesfType(), -1);
        int itemIndex = SpUtil.getInt2(MyApp.getInstance().getMtvsfType(), -1);
        this.showChannelList(PlaylistManager.getInstance(null).getGroups().get(groupIndex), itemIndex);
        categoryList.setSelection(groupIndex);
        TextView textView = null;
        try {
            textView = (TextView) categoryList.getChildAt(groupIndex - categoryList.getFirstVisiblePosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
        onCategoryItemSelected(textView, groupIndex);
    }


    /**
     * show=true slides the panel in and show=false slides it out; a request that matches the
     * current visibility does nothing. The callback hears the new state at once, and the soft
     * keyboard closes on hide. Ten milliseconds after the animation ends,
     * onWindowFocusChanged(show, isHidePlayer) finishes the work, and the showLiveEpgBtn event is
     * posted once the checks pass.
     */
    public void hidePanel(boolean show, final boolean isHidePlayer) {
        if (categoryList == null || channelList == null) return;
        if ((getVisibility() == GONE && !show) || (getVisibility() == VISIBLE && show)) {
            return;
        }
        if (rootView != null) {
            if (panelCallback != null)
                panelCallback.onVisibilityChanged(show);
            Animation x;
            if (show) {
                x = AnimationUtils.loadAnimation(appContext, R.anim.enterfromleft);
                // The view is made visible before the enter animation starts, so the animation can
                // be seen.
                showPanelAndFocus();
            } else {
                x = AnimationUtils.loadAnimation(appContext, R.anim.leavefromleft);
                ((InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

            }
            if (x != null) {
                x.setAnimationListener(new Animation.AnimationListener() {
                    private void dispatchFocusChange(boolean isFavoritePage, boolean isHidePlayer) {
                        onWindowFocusChanged(isFavoritePage, isHidePlayer);
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (panelHandler != null)
                            panelHandler.postDelayed(() -> dispatchFocusChange(show, isHidePlayer), 10);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                rootView.startAnimation(x);
            }
        }
        EventBus.getDefault().post(new EventBean("showLiveEpgBtn", show));
    }

    /**
     * Always clears the floating title and removes any old search view. Showing inflates a fresh
     * dialog_live_search view into the right panel and hides the channel list and empty tip
     * beneath it.
     */
    public final void showSearchPanel(boolean show) {
        clearEpgTitle();
        if (show) {
            if (searchPanelView != null && searchPanelView.getParent() != null) {
                rightPanel.removeView(searchPanelView);
                searchPanelView = null;
            }
            loadCategory = -1;
            categoryList.setSelection(-1);
            favoriteEmptyTip.setVisibility(View.GONE);
            channelList.setVisibility(View.GONE);
            rightTitle.setText("Search");
            searchPanelView = View.inflate(appContext, R.layout.dialog_live_search, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            rightPanel.addView(searchPanelView, layoutParams);
            searchPanelView.setVisibility(View.VISIBLE);
            searchPanelView.bringToFront();
        } else {
            if (searchPanelView != null && searchPanelView.getParent() != null) {
                rightPanel.removeView(searchPanelView);
                searchPanelView = null;
            }
        }
    }

    public void togglePanel() {
        // panelShown tells which way the last slide went.
        animateListPanel(!panelShown);
    }

    public final void showPanelAndFocus() {
        // Only shows and raises the view; onWindowFocusChanged moves focus later.
        setVisibility(VISIBLE);
        bringToFront();
    }
}
