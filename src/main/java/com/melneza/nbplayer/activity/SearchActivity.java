/*
 * Searches the current account's video catalogue and plays the chosen title. For accounts not on
 * our server, results come from MyDB, which loadInitialData fills on a worker thread through
 * VodLoader; otherwise they come from a remote vods-season query. View updates go through a
 * main-looper Handler: 9 runs a search, 4 and 5 show and hide the progress bar, and 2 attaches the
 * adapter, updates the total and hides the bar. Typing through the on-screen key buttons or the
 * submit button sets keyword and re-posts message 9. In IPTV builds a click on a flagged item
 * first asks for the kids-lock password; playAt then opens VodInfoActivity or fetches episode data
 * that DiversityCallback hands back to handleDiversity.
 */
package com.melneza.nbplayer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapter.ImageTextAdapter;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.ImageAndText;
import com.melneza.nbplayer.bean.VodDataBean;
import com.melneza.nbplayer.bean.data.DataDiversityNew;
import com.melneza.nbplayer.bean.data.DataProgramsNew;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;
import com.melneza.nbplayer.util.ToastUtil;

import app.ui.binding.ActivitySearchBinding;

import app.dialog.EpisodeDialog;
import app.dialog.InputDialog;

import app.ads.AppBuildInfo;
import app.ads.VodPlayback;

import app.account.VodLoader;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import okhttp3.Request;

public final class SearchActivity extends BaseActivity {
    /**
     * Category id sent as cid in the remote search; loadInitialData overwrites it from the
     * requestCategory extra, which reads as 0 when the bundle lacks that key.
     */
    public int requestCategory = 1;
    public String keyword = "";
    public ImageTextAdapter adapter;
    /**
     * Current results; methods replace the list instead of clearing it, then hand the new list to
     * the adapter through refreshAdapter.
     */
    public List<ImageAndText> items;
    /**
     * localLoaded marks that the type 1 cache check has started and loadRequested that the type 2
     * check has; when both are set there is nothing more to load.
     */
    public boolean localLoaded = false;
    public boolean loadRequested = false;
    public ActivitySearchBinding binding;
    /**
     * Last parsed remote search response.
     */
    public DataProgramsNew programs;
    public Handler handler;
    /**
     * Built once on first use and reused; its input listener is replaced on each
     * showPasswordDialog call.
     */
    public InputDialog passwordDialog;

    /**
     * Runs on the thread pool through playAt. IPTV builds open VodInfoActivity with the item's ids
     * and play URL and hide the bar at once; other builds request the play URL and leave the bar
     * up until DiversityCallback or handleDiversity hides it.
     */
    private void playItem(int pos) {
        if (AppBuildInfo.isIptv || AppBuildInfo.isIptvLegacy) {
            Intent intent1 = new Intent();
            intent1.setClass(SearchActivity.this, VodInfoActivity.class);
            Bundle bundle2 = new Bundle();
            bundle2.putString("url", items.get(pos).getPlayurl());
            bundle2.putString("id", String.valueOf(items.get(pos).getMid()));
            bundle2.putString("Aid", String.valueOf(items.get(pos).getCid()));
            bundle2.putInt("vod_multiple", items.get(pos).getVod_multiple());
            bundle2.putString("categoryId", items.get(pos).getCategoryId());
            intent1.putExtras(bundle2);
            startActivity(intent1);
            handler.sendEmptyMessage(5);
        } else {
            HttpUtil.getInstance().asyncGet(items.get(pos).getPlayurl(), new DiversityCallback(this));
        }
    }

    private void showInfoDialog() {
        new EpisodeDialog(this).show();
    }

    /**
     * Handler callback on the main thread; returning false lets the Handler's own handleMessage
     * run, which for a plain Handler does nothing. Message 2 ends by queuing 5, so the bar is
     * hidden after the list is shown.
     */
    private boolean handleMsg(Message msg) {
        switch (msg.what) {
            case 9:
                loadSearchResults();
                break;
            case 4:
                binding.searchProgressBar.setVisibility(View.VISIBLE);
                break;
            case 5:
                binding.searchProgressBar.setVisibility(View.INVISIBLE);
                break;
            case 2:
                if (AppBuildInfo.isIptv || AppBuildInfo.isIptvLegacy) {
                    // The total count is shown only in the IPTV builds.
                    binding.searchTvTotal.setText(getString(R.string.total) + ":" + items.size());
                }

                // The adapter is attached once; later refreshes reach the grid through
                // refreshAdapter updating its items.
                if (binding.searchGridList.getAdapter() == null) {
                    binding.searchGridList.setAdapter(adapter);
                }
                handler.sendEmptyMessage(5);
        }
        return false;
    }

    private void onSearchClick(View v) {
        keyword = String.valueOf(binding.searchEtInfo.getText());
        // Dropping any queued search first means rapid clicks collapse into one search with the
        // latest keyword.
        handler.removeMessages(9);
        handler.sendEmptyMessage(9);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // categoryId is the Xtream category code, or the type name on our server.
        String catId = items.get(position).getCategoryId();
        int mediaId = items.get(position).getCid();
        // Plays at once unless this is an IPTV build, the lock has not been opened yet in this
        // process, and the item's category is flagged for this media id. With our server catId is
        // checked by name; otherwise it is parsed as an int, and a non-numeric value throws
        // NumberFormatException.
        if (!(AppBuildInfo.isIptvLegacy || AppBuildInfo.isIptv)
                || AppBuildInfo.cachedFlag
                || !(MyApp.account.useOurServer ? VodPlayback.isCategoryFlaggedByName(catId, mediaId) : VodPlayback.isCategoryFlagged(Integer.parseInt(catId), mediaId))) {
            // not locked or already unlocked, just play
            playAt(position);
        } else {
            showPasswordDialog(position);
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private boolean onTouchToggleKeyboard(View v, MotionEvent ev) {
        // On a touch-down on the root view the soft keyboard is hidden if showing; both paths
        // return false, so the touch is not consumed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (AndroidUtils.isKeyboardShowing(getWindow().getDecorView())) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return false;
        }
        return false;
    }

    // check if inputed password match the saved one
    private void checkPassword(int index, String inputedPwd) {
        String savedPwd = SpUtil.getString2("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");
        // A match sets AppBuildInfo.cachedFlag, after which onItemClick skips the lock for every
        // item; a mismatch keeps the dialog open for another try.
        if (savedPwd.equals(inputedPwd)) {
            AppBuildInfo.cachedFlag = true;
            passwordDialog.dismiss();
            playAt(index);
        } else {
            ToastUtil.showShortOnUiThread(getString(R.string.password_incorrect_tips));
        }
    }

    /**
     * Second stage after loadInitialData: checks MyDB for type 2 records of this account, fetches
     * them with VodLoader when none exist, and hides the bar when done. Because loadRequested is
     * set before the fetch, it happens at most once per activity instance.
     */
    public final void loadLocalItems() {
        // already requested?
        if (!loadRequested) {
            loadRequested = true;
            // check cache
            MyDB mydb = MyDB.getInstance(MyApp.getInstance());
            int cachedSize = mydb.getVodDataDao().findByUserAndType(MyApp.account.anyName, 2).size();
            // no cache? load all items
            if (cachedSize <= 0) {
                VodLoader loader = new VodLoader(false);
                // The callback ignores the returned list and only hides the bar, on success and
                // failure alike.
                loader.fetchSeries(-1, new VodLoader.ResultCallback<List<ImageAndText>>() {
                    @Override
                    public void onSuccess(List<ImageAndText> items) {
                        handler.sendEmptyMessage(5);
                    }

                    @Override
                    public void onFailure() {
                        handler.sendEmptyMessage(5);
                    }
                });
            } else {
                // already cached, hide loading status
                handler.sendEmptyMessage(5);
            }
        } else {
            // already requested, hide loading status
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Shows the bar, then runs playItem off the main thread; the bar is hidden by playItem's IPTV
     * branch or by the callbacks of its request.
     */
    public final void playAt(int position) {
        handler.sendEmptyMessage(4);
        ThreadPoolUtil.getInstance().execute(() -> playItem(position));
    }

    /**
     * The season data is stored in VodPlayback.currentData before the dialog is posted, and post
     * puts the dialog creation on the main thread.
     */
    public final void handleDiversity(DataDiversityNew data) {
        VodPlayback.currentData = data;
        handler.sendEmptyMessage(5);
        handler.post(this::showInfoDialog);
    }

    public final void loadInitialData() {
        // Accounts on our server need no local cache: only requestCategory is read and the bar
        // hidden.
        if (MyApp.account.useOurServer) {
            // load data from our server
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                requestCategory = bundle.getInt("requestCategory");
            }
            handler.sendEmptyMessage(5);
            return;
        }

        // use cache if previously loaded
        if (localLoaded && loadRequested) {
            handler.sendEmptyMessage(5);
        } else {
            // load items in a thread
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // load local items if necessary
                    if (!localLoaded) {
                        // The flag is set before the fetch, so a second run does not start it
                        // again.
                        localLoaded = true;
                        // check cache
                        MyDB mydb = MyDB.getInstance(MyApp.getInstance());
                        int cachedCount = mydb.getVodDataDao().findByUserAndType(MyApp.account.anyName, 1).size();
                        // no cache? load all loca items
                        if (cachedCount <= 0) {
                            VodLoader loader = new VodLoader(true);
                            loader.fetchVodStreams(-1, new VodLoader.ResultCallback<List<ImageAndText>>() {
                                @Override
                                public void onSuccess(List<ImageAndText> items) {
                                    loadLocalItems();
                                }

                                @Override
                                public void onFailure() {
                                    loadLocalItems();
                                }
                            });
                        } else {
                            // already cached
                            loadLocalItems();
                        }
                    } else {
                        loadLocalItems();
                    }
                }
            });
        }
    }

    public final void initHandler() {
        handler = new Handler(Looper.getMainLooper(), this::handleMsg);
    }

    public final void initViews() {
        applyTvMode();
        
        // The alternate skin also hides the letter keyboard, leaving the search box for typing.
        if (AppBuildInfo.isAltSkin) {
            binding.searchIvBg.setVisibility(View.GONE);
            binding.getRoot().setBackgroundResource(R.drawable.bg_xsat);
            binding.searchBtnSubmit.setBackgroundResource(R.drawable.select_white35_corners20);
            binding.searchViewLeft.setBackground(null);
            binding.searchIncludeLetterKey.getRoot().setVisibility(View.GONE);
        }
        
        // search box drawable
        Drawable drawable = AppCompatResources.getDrawable(this,
                R.drawable.ic_search_edit);
        if (drawable != null) {
            // The icon is 37.3pt square with its top raised 1.5pt; AutoSizeUtils converts pt to
            // pixels.
            int searchSize = AutoSizeUtils.pt2px(this, 37.3f);
            drawable.setBounds(0, -AutoSizeUtils.pt2px(this, 1.5f),
                    searchSize, searchSize);
            binding.searchEtInfo.setCompoundDrawables(drawable,
                    null, null, null);
            binding.searchEtInfo.setCompoundDrawablePadding(AutoSizeUtils.pt2px(this, 14));
        }
        
        // search button
        binding.searchBtnSubmit.setOnClickListener(this::onSearchClick);
        
        // keyboard
        binding.searchIncludeLetterKey.keyA.requestFocus();
        
        // grid view items
        binding.searchGridList.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Reached through message 9, so it runs on the main thread. Local accounts query MyDB by
     * account name and keyword and build items with an empty play URL; our-server accounts request
     * up to 10000 matches for requestCategory with the keyword URL-encoded. Each path ends with
     * refreshAdapter and message 2.
     */
    public final void loadSearchResults() {
        handler.sendEmptyMessage(4);
        if (!MyApp.account.useOurServer) {
            items = new ArrayList<>();
            MyDB mydb = MyDB.getInstance(context);
            List<VodDataBean> dao_result = mydb.getVodDataDao().findByUserAndTitle(MyApp.account.anyName, keyword);
            for (VodDataBean vodBean : dao_result) {
                ImageAndText imageAndText = new ImageAndText(vodBean.getPosterUrl(), vodBean.getName(), "", 0, vodBean.getVodId(), vodBean.getTypeId(), vodBean.getCategory());
                items.add(imageAndText);
            }
            // An empty result still goes through refreshAdapter and message 2, so the grid is
            // cleared instead of keeping the previous results.
            if (items.size() == 0) {
                handler.sendEmptyMessage(5);
                ToastUtil.showShortOnUiThread(R.string.no_film_list);
                items = new ArrayList<>();
            }
            refreshAdapter();
            handler.sendEmptyMessage(2);
        } else {
            String url = MyApp.getInstance().getServerAddress() + "/vods-season?cid=" + requestCategory + "&name=" + Uri.encode(keyword) + "&per_page=10000";
            HttpUtil.getInstance().asyncGet(url, new HttpUtil.HttpCallback<String>() {
                @Override
                public void onSuccess(String resp) {
                    // Only a body containing "success" is parsed; anything else counts as no
                    // results.
                    if (resp.contains("success")) {
                        Gson gson = new Gson();
                        programs = gson.fromJson(resp, DataProgramsNew.class);
                        items = new ArrayList<>();
                        for (int i = 0; i < programs.getData().getItems().size(); i++) {
                            // A missing poster becomes a single space; only the first season URL
                            // becomes the play URL, and vod_multiple must be numeric or parseInt
                            // throws.
                            String titlePar = programs.getData().getItems().get(i).getVod_pic() == null ? " " : programs.getData().getItems().get(i).getVod_pic();
                            String resultPar = programs.getData().getItems().get(i).getVod_name();
                            String playurlPar = programs.getData().getItems().get(i).get_links().getSeason_url().get(0);
                            int vod_multiple_Par = Integer.parseInt(programs.getData().getItems().get(i).getVod_multiple());
                            int vod_idPar = programs.getData().getItems().get(i).getVod_id();
                            int vod_cid = programs.getData().getItems().get(i).getVod_cid();
                            String vod_type = programs.getData().getItems().get(i).getVod_type();

                            ImageAndText imageAndText = new ImageAndText(titlePar, resultPar, playurlPar, vod_multiple_Par, vod_idPar, vod_cid, vod_type);
                            items.add(imageAndText);
                        }
                    } else {
                        handler.sendEmptyMessage(5);
                        ToastUtil.showShortOnUiThread(R.string.no_film_list);
                        items = new ArrayList<>();
                    }
                    refreshAdapter();
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onFailure2(Request req, Exception e) {
                    handler.sendEmptyMessage(5);
                    ToastUtil.showShortOnUiThread(R.string.no_film_list);
                    // On failure the list is emptied the same way as for an empty result.
                    items = new ArrayList<>();
                    refreshAdapter();
                    handler.sendEmptyMessage(2);
                }
            });
        }
    }

    public final void initBackButton() {
        // The arrow is sized 20.1 by 35.8 pt and placed left of the back button's text; the button
        // finishes the activity.
        Drawable drawLeft = AppCompatResources.getDrawable(this,
                R.drawable.arror);
        if (drawLeft != null) {
            drawLeft.setBounds(0, 0,
                    AutoSizeUtils.pt2px(this, 20.1f),
                    AutoSizeUtils.pt2px(this, 35.8f));
            binding.searchBtnBack.setCompoundDrawables(drawLeft, null, null, null);
        }
        binding.searchBtnBack.setOnClickListener(this::onBackClick);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initTouch() {
        binding.getRoot().setOnTouchListener(this::onTouchToggleKeyboard);
    }

    public final void applyTvMode() {
        // With adShown the back button is hidden and the search box and submit button get other
        // backgrounds; otherwise the back button is set up.
        if (AppBuildInfo.adShown) {
            // hide back button
            binding.searchBtnBack.setVisibility(View.GONE);
            // change background and button
            binding.searchViewLeft.setBackgroundResource(R.drawable.select_black35_corners40);
            binding.searchBtnSubmit.setBackgroundResource(R.drawable.selector_btn_blue_tv);
        } else { // init back button in normal mode
            initBackButton();
        }
    }

    /**
     * items must be assigned before the first call; later calls swap the current list into the
     * existing adapter.
     */
    public final void refreshAdapter() {
        if (adapter == null) {
            adapter = new ImageTextAdapter(this, items, ImageTextAdapter.ItemType.SEARCH);
        } else {
            adapter.setItems(items);
        }
    }

    public final void showPasswordDialog(int index) {
        if (passwordDialog == null) {
            passwordDialog = new InputDialog(this)
                    .setTitleText(getString(R.string.kids_lock))
                    .setMessage(getString(R.string.input_kids_lock_password))
                    .setHintText(getString(R.string.input_your_password))
                    .setBackground(ContextCompat.getDrawable(this, R.drawable.select_white100_corners40))
                    .setHintColor(Color.parseColor("#aaaaaa"));
        }
        // Replacing the listener on every call makes the password check use the index of the most
        // recently clicked item.
        passwordDialog.setInputListener((result) -> checkPassword(index, result));
        if (!passwordDialog.isShowing()) {
            passwordDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // handler must exist before loadInitialData, which sends messages to it.
        initHandler();
        // load local items
        loadInitialData();
        initViews();
        initTouch();
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) binding.searchViewLeft.getLayoutParams();
        // The left margin of the search column is MyApp.counter pixels plus 36pt converted to
        // pixels.
        param.leftMargin = MyApp.counter + AutoSizeUtils.pt2px(this, 36);
        binding.searchViewLeft.setLayoutParams(param);
    }

    /**
     * Click handler for the on-screen keyboard buttons: the two mode keys swap the letter and
     * number panels and return; every other key edits the search text and starts a search.
     */
    public void setKeyBtnClick(View view) {
        int id = view.getId();
        if (id == R.id.search_btn_key_num) {
            binding.searchIncludeLetterKey.getRoot().setVisibility(View.INVISIBLE);
            binding.searchIncludeNumberKey.getRoot().setVisibility(View.VISIBLE);
            return;
        }
        if (id == R.id.search_btn_key_letter) {
            binding.searchIncludeLetterKey.getRoot().setVisibility(View.VISIBLE);
            binding.searchIncludeNumberKey.getRoot().setVisibility(View.INVISIBLE);
            return;
        }
        if (id == R.id.search_btn_key_blankSpace) {
            // Keys append to the box's current text rather than to keyword, so edits made directly
            // in the box are kept.
            keyword = binding.searchEtInfo.getText() + " ";
        } else if (id == R.id.search_btn_key_clear) {
            // clear
            keyword = "";
        } else if (id == R.id.search_btn_key_del) {
            // del
            keyword = String.valueOf(binding.searchEtInfo.getText());
            if (keyword.length() >= 2) {
                // Delete trims the input's current text, e.g. "ab" becomes "a".
                keyword = keyword.substring(0, keyword.length() - 1);
            } else if (keyword.length() == 1) {
                keyword = "";
            }
        } else {
            // Any other button appends its label, e.g. text "ab" and key C give "abC".
            keyword = binding.searchEtInfo.getText() + ((Button) view).getText().toString();
        }

        binding.searchEtInfo.setText(keyword);
        // The cursor moves to the end, so further typing continues after the last character.
        binding.searchEtInfo.setSelection(keyword.length());
        // search
        handler.removeMessages(9);
        handler.sendEmptyMessage(9);
    }
}
