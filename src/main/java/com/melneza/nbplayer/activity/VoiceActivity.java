/*
 * Shows the results of a voice search in three horizontal rows: live channels, stored VOD titles
 * and a YouTube row. readIntent takes the recognised text, and loadData starts three independent
 * pool tasks. Each task builds its list off the UI thread, then posts either a show step or a hide
 * step to the main-looper handler. The show step creates that row's adapter. Clicking a live item
 * stores the channel in PlaylistManager and opens LiveActivity. Clicking a VOD item opens
 * VodInfoActivity, but first asks for the kids-lock password when the build and category call for
 * it.
 */
package com.melneza.nbplayer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImageTextRecyclerAdapter;
import app.adapter.VoiceLiveAdapter;
import app.adapter.VoiceYoutubeAdapter;
import app.ads.AppBuildInfo;
import app.ads.VodPlayback;
import app.dialog.InputDialog;
import app.ui.binding.VoiceBinding;

import androidx.core.content.ContextCompat;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.ImageAndText;
import com.melneza.nbplayer.bean.VodDataBean;
import com.melneza.nbplayer.bean.VoiceLiveBean;
import com.melneza.nbplayer.bean.VoiceYouTubeBean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.tv.bean.PlayBean;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;
import com.melneza.nbplayer.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import player.PlaylistManager;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class VoiceActivity extends BaseActivity {

    public VoiceBinding binding;
    public Handler handler;

    /**
     * Starts empty and is replaced by the intent extra in readIntent.
     */
    public String searchText = "";
    /**
     * Each of these three lists is written on a pool thread and read on the UI thread by its row's
     * show step and click handler.
     */
    public List<VoiceLiveBean> liveList;
    public List<ImageAndText> vodList;
    public List<VoiceYouTubeBean> youtubeList;
    public VoiceLiveAdapter liveAdapter;
    public ImageTextRecyclerAdapter vodAdapter;
    public VoiceYoutubeAdapter youtubeAdapter;
    /**
     * Created on the first protected VOD click and reused after that.
     */
    public InputDialog passwordDialog;
    // Item to open once the kids lock password is accepted; the dialog is reused for later clicks
    private int pendingPosition;

    /**
     * The handler's callback handles nothing; the handler is only used for post().
     */
    public static boolean ignoreMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VoiceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The handler must exist before readIntent, because the search tasks post to it.
        initHandler();
        initViews();
        readIntent();
    }

    public final void initHandler() {
        handler = new Handler(Looper.getMainLooper(), VoiceActivity::ignoreMessage);
    }

    public final void initViews() {
        initBackButton();
        final Drawable icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(VoiceActivity.this, R.drawable.ic_white_go);
        if (icon != null) {
            // Sets the arrow on the right of the jump button to 11.3 by 19.3 pt, with a 16 pt gap.
            icon.setBounds(0,0, AutoSizeUtils.pt2px(this, 11.3f), AutoSizeUtils.pt2px(this, 19.3f));
            binding.voiceBtnJumpYoutube.setCompoundDrawables(null, null, icon, null);
            binding.voiceBtnJumpYoutube.setCompoundDrawablePadding(AutoSizeUtils.pt2px(this, 16f));
        }
        final var liveManager = new LinearLayoutManager(this);
        final var vodManager = new LinearLayoutManager(this);
        final var youtubeManager = new LinearLayoutManager(this);
        // All three rows scroll horizontally.
        liveManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vodManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        youtubeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.voiceRvLive.setLayoutManager(liveManager);
        binding.voiceRvVod.setLayoutManager(vodManager);
        binding.voiceRvYoutube.setLayoutManager(youtubeManager);
        binding.voiceRvLive.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.setEmpty();
                // Each item gets 30.7 pt on its right side only, so that is the gap between
                // neighbours, and the last item has it as well.
                outRect.right = AutoSizeUtils.pt2px(context, 30.7f);
            }
        });
        binding.voiceRvVod.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.setEmpty();
                outRect.right = AutoSizeUtils.pt2px(context, 30.7f);
            }
        });
        binding.voiceRvYoutube.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.setEmpty();
                outRect.right = AutoSizeUtils.pt2px(context, 30.7f);
            }
        });
    }

    public final void readIntent() {
        final Intent intent = getIntent();
        // With no intent, nothing is searched and every row keeps its layout visibility.
        if (intent != null) {
            searchText = intent.getStringExtra("voiceRecognitionResult");
            loadData();
        }
    }

    public final void loadData() {
        binding.voiceTvSearch.setText(searchText);
        // The three tasks can finish in any order; each one touches only its own row.
        ThreadPoolUtil.getInstance().execute(this::updateYoutube);
        ThreadPoolUtil.getInstance().execute(this::searchLive);
        ThreadPoolUtil.getInstance().execute(this::searchVod);
    }

    public final void initBackButton() {
        final Drawable icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(VoiceActivity.this, R.drawable.arror);
        if (icon != null) {
            icon.setBounds(0,0, AutoSizeUtils.pt2px(this, 20.1f), AutoSizeUtils.pt2px(this, 35.8f));
            binding.voiceBtnBack.setCompoundDrawables(icon, null, null, null);
        }
        binding.voiceBtnBack.setOnClickListener(this::onBackClick);
    }

    private void updateYoutube() {
        // Decides on youtubeList as it stands; null or empty hides the whole row, including the
        // jump button.
        if (youtubeList == null || youtubeList.isEmpty()) {
            handler.post(this::hideYoutubeSection);
        }
        else {
            handler.post(this::showYoutubeSection);
        }
    }

    private void hideYoutubeSection() {
        binding.voiceIvYoutube.setVisibility(View.GONE);
        binding.voiceTvYoutubeTitle.setVisibility(View.GONE);
        binding.voiceRvYoutube.setVisibility(View.GONE);
        binding.voiceBtnJumpYoutube.setVisibility(View.GONE);
    }

    public final void showYoutubeSection() {
        binding.voiceIvYoutube.setVisibility(View.VISIBLE);
        binding.voiceTvYoutubeTitle.setVisibility(View.VISIBLE);
        binding.voiceRvYoutube.setVisibility(View.VISIBLE);
        binding.voiceBtnJumpYoutube.setVisibility(View.VISIBLE);
        // A new adapter is built every time the row is shown.
        youtubeAdapter = new VoiceYoutubeAdapter(this, youtubeList);
        binding.voiceRvYoutube.setAdapter(youtubeAdapter);
        youtubeAdapter.setOnItemClickListener(VoiceActivity::onYoutubeClick);
    }

    private void onBackClick(View v) {
        this.finish();
    }

    private void hideLiveSection() {
        binding.voiceIvLive.setVisibility(View.GONE);
        binding.voiceTvLiveTitle.setVisibility(View.GONE);
        binding.voiceRvLive.setVisibility(View.GONE);
    }

    private void searchLive() {
        List<VoiceLiveBean> voiceLiveBeans = new ArrayList<>();
        // Loads the playlist, flattens every group's channels into VoiceLiveBeans, then filters
        // them.
        PlaylistManager.getInstance(this).loadPlayList();
        for (int j = 0; j < PlaylistManager.getInstance(this).getGroups().size(); j++) {
            for (int i = 0; i < PlaylistManager.getInstance(this).getGroups().get(j).size(); i++) {
                PlayBean playBean = PlaylistManager.getInstance(this).getGroups().get(j).get(i);
                // A channel id that is not numeric throws NumberFormatException and ends this task
                // before any row step is posted.
                VoiceLiveBean voiceLiveBean = new VoiceLiveBean(playBean.title,Integer.parseInt(playBean.id),playBean.titleType,playBean.logo);
                voiceLiveBeans.add(voiceLiveBean);
            }
        }
        final List<VoiceLiveBean> result = new ArrayList<>();
        for (VoiceLiveBean item : voiceLiveBeans) {
            // Both strings are upper-cased, so matching ignores case: "news" matches "World News
            // HD".
            if (item.getLiveName().toUpperCase().contains(searchText.toUpperCase())) {
                result.add(item);
            }
        }
        // Assigned before posting, so showLiveSection and onLiveClick see this result.
        liveList = result;
        if (result.isEmpty()) {
            handler.post(this::hideLiveSection);
        }
        else {
            handler.post(this::showLiveSection);
        }
    }

    private void hideVodSection() {
        binding.voiceIvVod.setVisibility(View.GONE);
        binding.voiceTvVodTitle.setVisibility(View.GONE);
        binding.voiceRvVod.setVisibility(View.GONE);
    }

    /**
     * Requires MyApp.account to be non-null, because the query is scoped to its anyName.
     */
    private void searchVod() {
        // Replaced with a fresh list before filling; the posted show step and onVodClick read this
        // field.
        vodList = new ArrayList<>();
        final List<VodDataBean> vodDataBeans = MyDB.getInstance(context).getVodDataDao().findByUserAndTitle(MyApp.account.anyName, searchText);
        for (var item : vodDataBeans) {
            vodList.add(new ImageAndText(item.getPosterUrl(), item.getName(), "", 0, item.getVodId(), item.getTypeId(), item.getCategory() ));
        }

        if (vodList.isEmpty()) {
            handler.post(this::hideVodSection);
        }
        else {
            handler.post(this::showVodSection);
        }
    }

    private void checkPassword(int position, String password) {
        // Compares the input with the stored kids-lock password, defaulting to empty. A match sets
        // cachedFlag, so onVodClick skips the dialog for flagged items after that. A wrong
        // password keeps the dialog open and shows a toast.
        if (SpUtil.getString2("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "").equals(password)) {
            AppBuildInfo.cachedFlag = Boolean.TRUE;
            passwordDialog.dismiss();
            openVodInfo(position);
        } else {
            ToastUtil.showShortOnUiThread(getString(R.string.password_incorrect_tips));
        }
    }

    public final void showPasswordDialog(int position) {
        // The input listener reads this field when the password is submitted, not the position at
        // the time the dialog was built.
        pendingPosition = position;
        if (passwordDialog == null) {
            passwordDialog = new InputDialog(VoiceActivity.this)
                    .setTitleText(getString(R.string.kids_lock))
                    .setMessage(getString(R.string.input_kids_lock_password))
                    .setHintText(getString(R.string.input_your_password))
                    .setBackground(ContextCompat.getDrawable(VoiceActivity.this, R.drawable.select_white100_corners40))
                    .setHintColor(Color.parseColor("#aaaaaa"))
                    .setInputListener((password)->{checkPassword(pendingPosition, password);});
        }
        // Avoids calling show on a dialog that is already showing.
        if (!passwordDialog.isShowing()) {
            passwordDialog.show();
        }
    }

    public final void showLiveSection() {
        binding.voiceIvLive.setVisibility(View.VISIBLE);
        binding.voiceTvLiveTitle.setVisibility(View.VISIBLE);
        binding.voiceRvLive.setVisibility(View.VISIBLE);
        liveAdapter = new VoiceLiveAdapter(this, liveList);
        binding.voiceRvLive.setAdapter(liveAdapter);
        liveAdapter.setListener(this::onLiveClick);
    }

    private void onLiveClick(View v, int position) {
        // The channel is stored by name before LiveActivity starts, with formSplash 100.
        PlaylistManager.getInstance(this).savePositionByName(liveList.get(position).getLiveName());
        Intent intent = new Intent(getApplicationContext(), LiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("formSplash", 100);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public final void showVodSection() {
        binding.voiceIvVod.setVisibility(View.VISIBLE);
        binding.voiceTvVodTitle.setVisibility(View.VISIBLE);
        binding.voiceRvVod.setVisibility(View.VISIBLE);
        vodAdapter = new ImageTextRecyclerAdapter(this, vodList);
        binding.voiceRvVod.setAdapter(vodAdapter);
        vodAdapter.setListener(this::onVodClick);
    }

    private void onVodClick(View v, int position) {
        // Parses the category id as an int, which throws for a non-numeric id.
        final int categoryId = Integer.parseInt(vodList.get(position).getCategoryId());
        final int genreId = vodList.get(position).getCid();
        // The password is asked for only when all three conditions hold: the build is either IPTV
        // flavour, cachedFlag is not yet set, and VodPlayback flags this category and genre pair.
        // Otherwise the item opens straight away.
        if ((AppBuildInfo.isNbPlayerIptvLegacy || AppBuildInfo.isNbPlayerIptv) && !AppBuildInfo.cachedFlag && VodPlayback.isCategoryFlagged(categoryId, genreId)) {
            showPasswordDialog(position);
        }
        else {
            openVodInfo(position);
        }
    }

    public final void openVodInfo(int position) {
        // Passes the item's play URL, its getMid value as "id", its getCid value as "Aid",
        // vod_multiple and the category id as extras.
        final Intent in = new Intent();
        in.setClass(this, VodInfoActivity.class);
        final var bundle = new Bundle();
        bundle.putString("url", vodList.get(position).getPlayurl());
        bundle.putString("id", String.valueOf(vodList.get(position).getMid()));
        bundle.putString("Aid", String.valueOf(vodList.get(position).getCid()));
        bundle.putInt("vod_multiple", vodList.get(position).getVod_multiple());
        bundle.putString("categoryId", vodList.get(position).getCategoryId());
        in.putExtras(bundle);
        startActivity(in);
    }

    public static void onYoutubeClick(View v, int position) {

    }
}
