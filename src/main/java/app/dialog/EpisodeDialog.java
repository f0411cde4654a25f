/*
 * Lets the player pick a season and an episode of the current VodPlayback item, or plays it at
 * once when there is only one episode. show() hides the root and runs loadVodData on a
 * ThreadPoolUtil thread. That method reads the saved play record from MyDB, resets VodPlayback's
 * indexes and counts, and builds label lists and adapters off the main thread; it posts each
 * adapter binding to the main-looper handler. A season click changes VodPlayback.itemIndex and
 * rebuilds the episode row. An episode click plays through AndroidUtils.sendPushNotification on a
 * pool thread and then dismisses.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PartAdapter;

import app.ads.VodPlayback;

import app.ui.binding.SelectSeasonBinding;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.VodRecordBean;
import com.melneza.nbplayer.bean.data.DataDiversityNew;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.ThreadPoolUtil;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

import app.base.BaseDialog;

/**
 * 剧集选择弹窗 - 用于播放器中选择季和集
 */
public final class EpisodeDialog extends BaseDialog {

    public final Context context;
    public SelectSeasonBinding binding;
    /**
     * Parsed play record keyed by season index, then by episode index; only the keys are read
     * here, to mark episodes that have an entry. After loadVodData runs for a DataDiversityNew
     * item this is an empty map rather than null.
     */
    public TreeMap<Integer, TreeMap<Integer, Integer>> playRecords;

    public List<String> episodes;
    public List<String> seasons;
    public int vodCid;
    public int sid;
    /**
     * Main-looper handler that hands adapters built on pool threads over to the RecyclerViews.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public EpisodeDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    private void showProgress() {
        binding.getRoot().setBackgroundResource(R.drawable.select_black60_corners20);
        binding.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=SelectSeasonBinding.inflate(getLayoutInflater());
        if (getWindow() != null) {
            setContentView(binding.getRoot());
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Example: a 1920 by 1080 screen gives a 1344 by 432 window (70% and 40%).
            layoutParams.width = (int) (AutoSizeConfig.getInstance().getScreenWidth() * 0.7);
            layoutParams.height = (int) (AutoSizeConfig.getInstance().getScreenHeight() * 0.4);
            getWindow().setAttributes(layoutParams);
        }
        initRecyclerViews();
    }

    /**
     * Runs on a pool thread from onEpisodeClick. episodeIndex is stored before the URL and title
     * are fetched from VodPlayback. Nothing happens unless currentData is a DataDiversityNew.
     */
    private void playEpisode(int index) {
        VodPlayback.episodeIndex = index;
        if (VodPlayback.currentData instanceof DataDiversityNew) {
            String vodIcon = ((DataDiversityNew) VodPlayback.currentData).getData().getItems().get(VodPlayback.itemIndex).getVod_pic();
            String playUrl=VodPlayback.getPlayUrl();
            String atlasTitle=VodPlayback.getTitleWithEpisode();
            AndroidUtils.sendPushNotification("pushVideo",playUrl,atlasTitle,vodIcon,"", 0);
            dismiss();
        }
    }

    /**
     * Runs on a pool thread from show(). The record is looked up by the first item's vod_cid and
     * sid, and its JSON is parsed only when it is non-empty; otherwise playRecords stays an empty
     * TreeMap. VodPlayback.position gets the item count and episodeCount gets the size of item 0's
     * first group. Example: 3 items whose first has 12 episodes give S1 to S3 and EP1 to EP12. A
     * single episode instead sends the push for that episode and dismisses, so the root hidden by
     * show() is never revealed.
     */
    public final void loadVodData() {
        if (VodPlayback.currentData instanceof DataDiversityNew) {
            DataDiversityNew vod =((DataDiversityNew)VodPlayback.currentData);
            this.playRecords = new TreeMap<>();
            vodCid = vod.getData().getItems().get(0).getVod_cid();
            sid = vod.getData().getItems().get(0).getSid();
            VodRecordBean vodRecord = MyDB.getInstance(context).getVodRecordDao().getByVodId(MyApp.account.anyName, vodCid, sid);
            if (null != vodRecord && !TextUtils.isEmpty(vodRecord.getPlayRecord())) {
                this.playRecords = new Gson().fromJson(vodRecord.getPlayRecord(), new TypeToken<TreeMap<Integer, TreeMap<Integer, Integer>>>() {
                }.getType());
            }
            VodPlayback.itemIndex = 0;
            VodPlayback.episodeIndex = 0;
            VodPlayback.position = vod.getData().getItems().size();
            VodPlayback.episodeCount = vod.getData().getItems().get(VodPlayback.itemIndex).getGroupLinks().getItems().get(0).getItems().size();
            if(VodPlayback.episodeCount>1){
                // This method runs on a pool thread, so styling the root and making it visible is
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(this::showProgress);
                MyApp.lastMessage = "series";
                buildSeasons();
                buildEpisodes();
            }else {
                MyApp.lastMessage = "movie";
                String vodIcon = vod.getData().getItems().get(VodPlayback.itemIndex).getVod_pic();
                String playUrl=VodPlayback.getPlayUrl();
                String atlasTitle=VodPlayback.getTitleWithEpisode();
                AndroidUtils.sendPushNotification("pushVideo",playUrl,atlasTitle,vodIcon,"",0);
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        // super.show() comes first because on the first show it triggers onCreate, which creates
        // binding.
        super.show();
        // The root starts GONE and only loadVodData's series branch reveals it, so a
        // single-episode item never shows the picker.
        binding.getRoot().setVisibility(View.GONE);
        ThreadPoolUtil.getInstance().execute(this::loadVodData);
    }

    /**
     * Runs on the main thread. Keys of the current season's record become selected indexes: a
     * record {0:{2:..,5:..}} with itemIndex 0 marks EP3 and EP6. A season with no record passes an
     * empty list.
     */
    private void bindEpisodeAdapter(PartAdapter episodeAdapter) {
        binding.episodeList.setAdapter(episodeAdapter);
        List<Integer> episodeIndices=new ArrayList<>();
        TreeMap<Integer,Integer>currentSeasonRecords=playRecords.get(VodPlayback.itemIndex);
        if(null!=currentSeasonRecords){
            for (Map.Entry<Integer,Integer> entity:currentSeasonRecords.entrySet())
                episodeIndices.add(entity.getKey());
        }
        episodeAdapter.setSelectedIndexes(episodeIndices);
    }

    /**
     * Labels are 1-based while indexes stay 0-based. The adapter is created on the calling thread
     * and only its attachment is posted to the handler.
     */
    public final void buildEpisodes() {
        episodes = new ArrayList<>();
        for (int i = 0; i < VodPlayback.episodeCount; i++) {
            episodes.add("EP" + (i + 1));
        }
        PartAdapter episodeAdapter = new PartAdapter(this.context, episodes, this::onEpisodeClick);
        handler.post(() -> bindEpisodeAdapter(episodeAdapter));
    }

    private void onEpisodeClick(View view, int position) {
        ThreadPoolUtil.getInstance().execute(() -> playEpisode(position));
    }

    /**
     * Runs on the main thread. episodeCount is recomputed from the clicked item's first group
     * before the episode row is rebuilt, so the labels match the new season.
     */
    private void onSeasonClick(View view, int position) {
        VodPlayback.itemIndex = position;
        if (VodPlayback.currentData instanceof DataDiversityNew) {
            VodPlayback.episodeCount = ((DataDiversityNew) (VodPlayback.currentData)).getData().getItems().get(VodPlayback.itemIndex).getGroupLinks().getItems().get(0).getItems().size();
        }
        buildEpisodes();
    }

    private void bindSeasonAdapter(PartAdapter seasonAdapter) {
        binding.seasonList.setAdapter(seasonAdapter);
        seasonAdapter.setSelectedPosition(0);
    }

    public final void buildSeasons() {
        this.seasons = new ArrayList<>();
        for (int i = 0; i < VodPlayback.position; i++) {
            seasons.add("S" + (i + 1));
        }
        PartAdapter seasonAdapter = new PartAdapter(this.context, this.seasons, this::onSeasonClick);
        handler.post(() -> bindSeasonAdapter(seasonAdapter));
    }

    /**
     * Both rows use horizontal LinearLayoutManagers (orientation 0) and a decoration that puts
     * 16.7pt of right spacing after every item except the last. The decorations read the episodes
     * and seasons fields when offsets are computed, so they follow whichever list was built most
     * recently.
     */
    public final void initRecyclerViews() {
        int spacing = AutoSizeUtils.pt2px(context, 16.7f);
        LinearLayoutManager episodeLayoutManager = new LinearLayoutManager(context);
        episodeLayoutManager.setOrientation(0);
        binding.episodeList.setLayoutManager(episodeLayoutManager);
        binding.episodeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.setEmpty();
                if (parent.getChildAdapterPosition(view) != episodes.size() - 1) {
                    outRect.setEmpty();
                    outRect.right = spacing;
                }
            }
        });
        LinearLayoutManager seasonLayoutManager = new LinearLayoutManager(context);
        seasonLayoutManager.setOrientation(0);
        binding.seasonList.setLayoutManager(seasonLayoutManager);
        binding.seasonList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) != seasons.size() - 1) {
                    outRect.setEmpty();
                    outRect.right = spacing;
                }
            }
        });
    }
}
