/*
 * Builds the current account's live channel list from the local database or from the
 * player_api.php endpoints. Construction starts a background task. Stored categories are used if
 * present; otherwise they are fetched, saved and applied. Either way, the flow then checks whether
 * channels exist locally and fetches live streams when they do not. Streams are bucketed into
 * categoryChannels (one list per category id, each headed by a name-only entry), then flattened
 * into a numbered list. That list is saved to the database and handed to UpDateBase. retryCount
 * lets a failed stream fetch be retried once before Fail is reported.
 */
package app.account;

import android.net.Uri;
import android.text.TextUtils;

import logging.AppLog;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.BaseParse;
import com.melneza.nbplayer.bean.LiveCategoryBean;
import com.melneza.nbplayer.bean.LiveDataBean;
import com.melneza.nbplayer.bean.XcLiveBean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.tv.bean.PlayBean;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.HttpUtil;

import cache.ChannelCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class LiveChannelParser extends BaseParse {
    /**
     * Keys are category ids, and each value's index 0 is a header carrying only the category name.
     * Insertion order matters, because groupChannels numbers the categories in iteration order.
     */
    public LinkedHashMap<String, ArrayList<PlayBean>> categoryChannels;
    public Gson gson = new Gson();
    /**
     * Holds the last applied category list. It stays null until applyCategories receives a
     * non-empty list.
     */
    public List<LiveCategoryBean> categories = null;

    /**
     * Constructor
     *
     * @param cb Parse callback
     */
    public LiveChannelParser(CallBack cb) {
        super(cb);
        BackgroundExecutor.getInstance().execute(this::restoreFromCache);
    }

    private void restoreFromCache() {
        // Resetting here gives the stream fetch a fresh retry budget for this load.
        retryCount = 0;
        loadCategories();
    }

    public static boolean updateDatabase(LiveChannelParser parser,
                                          ArrayList<PlayBean> channels,
                                          String type) {
        return parser.UpDateBase(channels, type);
    }

    /**
     * Each bean must have a numeric id, because of Integer.parseInt, and at least one url.
     * groupChannels gives ids as running numbers "1", "2", and so on. ChannelCache is refreshed
     * only after the rows are inserted, so it sees the new data.
     */
    public static void saveLiveChannels(ArrayList<PlayBean> channels) {
        List<LiveDataBean> entries = new ArrayList<>();
        for (PlayBean bean : channels) {
            entries.add(new LiveDataBean(
                    MyApp.account.anyName,
                    bean.titleType,
                    bean.typeSf,
                    bean.title,
                    bean.tvSf,
                    Integer.parseInt(bean.id),
                    bean.urls.get(0),
                    bean.logo,
                    bean.extra,
                    bean.isFavorite ? 1 : 0
            ));
        }
        MyDB.getInstance(MyApp.getInstance()).getLiveDataDao().insertAll(entries);
        ChannelCache.refresh(MyApp.getInstance());
    }

    /**
     * Load category list from database
     */
    public final void loadCategories() {
        List<LiveCategoryBean> list = MyDB.getInstance(MyApp.getInstance())
                .getLiveCategoryDao().getByUser(MyApp.account.anyName);
        // A null list and an empty list are both treated as "nothing stored" and trigger the
        // network fetch.
        if (list == null || list.size() == 0) {
            // Database empty — fetch from network
            fetchCategories();
        } else {
            // Categories loaded successfully
            applyCategories(list);
            // Categories are applied first, so categoryChannels exists before any streams are
            // grouped.
            loadStreamsIfEmpty();
        }
    }

    public static void applyCategoriesTo(LiveChannelParser parser,
                                          List<LiveCategoryBean> categories) {
        parser.applyCategories(categories);
    }

    /**
     * 异步保存频道列表
     */
    public final void saveChannelsAsync(ArrayList<PlayBean> imsChannels) {
        BackgroundExecutor.getInstance().execute(() -> saveLiveChannels(imsChannels));
    }

    /**
     * 按分类整理频道列表
     */
    public final ArrayList<PlayBean> groupChannels(List<XcLiveBean> result) {
        // typeS and tvS are only provisional in the first pass. The second pass overwrites typeSf
        // and tvSf for every channel it emits.
        int typeS = 0;
        if (_cb != null)
            _cb.showNowMsg(MyApp.getInstance().getResources().getString(R.string.apply_new_list));
        ArrayList<PlayBean> playBeanList = new ArrayList<>();
        String id = "";
        String type = "_TV";
        Iterator<XcLiveBean> it = result.iterator();
        int tvS = 0;
        // Each grouped stream is removed from result, so the caller's list is consumed. Streams
        // whose category id is not in categoryChannels are logged, skipped and left in result. If
        // categoryChannels is null, beans go into a throwaway local list and the method later
        // returns an empty list.
        while (it.hasNext()) {
            XcLiveBean info = it.next();
            PlayBean playBean = new PlayBean();

            // 一级分类
            if (!id.equals(info.categoryId) && categoryChannels != null) {
                // The lookup happens only when the category id differs from the previous stream's.
                // A run A, A, B does two lookups, and all streams of one category append to the
                // same list.
                playBeanList = categoryChannels.get(info.categoryId);
                if (playBeanList == null) {
                    AppLog.error("PlayBeanParse is null");
                    continue;
                } else {
                    id = info.categoryId;
                    type = playBeanList.get(0).titleType.trim();
                }
            }
            // 频道数据
            playBean.tvSf = tvS++;
            playBean.title = TextUtils.isEmpty(info.name) ? "" : info.name.trim();
            playBean.typeSf = typeS;
            playBean.titleType = type;
            playBean.urls = new ArrayList<>();
            playBean.urls.add(info.streamId + "");
            playBean.logo = info.streamIcon;
            playBean.extra = String.valueOf(info.epgChannelId);

            // 添加到列表里
            if (playBeanList != null)
                playBeanList.add(playBean);
            it.remove();
        }

        // The second pass walks categories in insertion order and skips each header at index 0.
        // Example: A has 2 channels and B has 1. A's channels get typeSf 0, tvSf 0 and 1, and ids
        // "1" and "2". B's channel gets typeSf 1, tvSf 0 and id "3". A category with no channels
        // still advances typeS.
        ArrayList<PlayBean> playBeanXC = new ArrayList<>();
        int gens = 0;
        int tvSF = -1;
        typeS = -1;
        if (categoryChannels == null) return playBeanXC;
        Iterator<Map.Entry<String, ArrayList<PlayBean>>> channels = categoryChannels.entrySet().iterator();
        while (channels.hasNext()) {
            ArrayList<PlayBean> temp = channels.next().getValue();
            typeS++;
            tvSF = -1;

            for (int i = 1; i < temp.size(); i++) {
                tvSF++;
                gens++;
                PlayBean currentBean = temp.get(i);
                currentBean.typeSf = typeS;
                currentBean.tvSf = tvSF;
                currentBean.id = gens + "";
                playBeanXC.add(currentBean);
            }
            // Clear current category
            channels.remove();
        }

        // The database save runs in the background while the same list is returned for UpDateBase.
        saveChannelsAsync(playBeanXC);
        return playBeanXC;
    }

    public static void fetchStreamsOf(LiveChannelParser parser) {
        parser.fetchLiveStreams();
    }

    public static ArrayList buildChannelList(LiveChannelParser parser,
                                               List<XcLiveBean> streams) {
        return parser.groupChannels(streams);
    }

    /**
     * Shared by both failure paths of fetchLiveStreams. The first failure sets it to 1 and
     * retries; the second reaches 2 and reports Fail.
     */
    public int retryCount = 0;

    // Fetch live stream list from server
    public final void fetchLiveStreams() {
        String url = MyApp.account.Url+"/player_api.php?username=" + Uri.encode(MyApp.account.getUsername())
                + "&password=" + Uri.encode(MyApp.account.password) + "&action=get_live_streams";

        HttpUtil.getInstance().asyncGet(url, new HttpUtil.HttpCallback<List<XcLiveBean>>() {
            @Override
            public void onFailure2(Request request, Exception e) {
                retryCount++;
                if (retryCount < 2) {
                    fetchStreamsOf(LiveChannelParser.this);
                } else {
                    _cb.Fail(MyApp.getInstance().getResources().getString(R.string.illegal_user));
                }
            }

            @Override
            public void onSuccess(List<XcLiveBean> streams) {
                // Grouping and the database update run on BackgroundExecutor rather than on the
                // thread that delivered the HTTP callback.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (streams != null) {
                            ArrayList<PlayBean> channelList =
                                    buildChannelList(LiveChannelParser.this, streams);
                            // An empty list reports Fail, so the caller's loading cover comes down.
                            updateDatabase(LiveChannelParser.this,
                                    channelList, "1");
                        } else {
                            // A null body uses the same retry budget as a network failure.
                            retryCount++;
                            if (retryCount >= 2) {
                                _cb.Fail("Account error");
                            } else {
                                fetchStreamsOf(LiveChannelParser.this);
                            }
                        }
                    }
                });
            }
        });
    }

    public static void continueAfterCategories(LiveChannelParser parser) {
        parser.loadStreamsIfEmpty();
    }

    /**
     * Initialize categories from list — construct `LinkedHashMap<String, ArrayList<PlayBean>> categoryChannels`
     */
    public final void applyCategories(List<LiveCategoryBean> list) {
        // A null or empty list leaves the previous categories and categoryChannels untouched.
        if (list != null && list.size() > 0) {
            categories = list;
            categoryChannels = new LinkedHashMap<>();
            for (LiveCategoryBean bean : list) {
                ArrayList<PlayBean> temp = new ArrayList<>();
                // header entry holding the category name; channels follow from index 1
                PlayBean b0 = new PlayBean();
                // This trimmed name becomes the titleType that groupChannels copies onto every
                // channel of the category.
                b0.titleType = bean.getCategoryName().trim();
                temp.add(b0);
                categoryChannels.put(bean.getCategoryId(), temp);
            }
        }
    }

    /**
     * Streams are fetched only when UserDateBase() returns false and no live rows are stored for
     * the account.
     */
    public final void loadStreamsIfEmpty() {
        if (UserDateBase()) {
            return;
        }
        List<LiveDataBean> liveData = MyDB.getInstance(MyApp.getInstance()).getLiveDataDao().getByUser(MyApp.account.anyName);
        if (liveData.size() == 0) {
            fetchLiveStreams();
        }
    }

    // Fetch category list
    public final void fetchCategories() {
        String url = MyApp.account.Url+"/player_api.php?username=" + Uri.encode(MyApp.account.getUsername())
                + "&password=" + Uri.encode(MyApp.account.password) + "&action=get_live_categories";

        HttpUtil.getInstance().asyncGet(url, new HttpUtil.HttpCallback<List<LiveCategoryBean>>() {
            @Override
            public void onFailure2(Request request, Exception e) {
                // A failed category fetch still continues to streams. With no categories applied,
                // categoryChannels stays null and groupChannels returns an empty list.
                continueAfterCategories(LiveChannelParser.this);
            }

            @Override
            public void onSuccess(List<LiveCategoryBean> list) {
                if (list == null) {
                    continueAfterCategories(LiveChannelParser.this);
                    return;
                }
                for (LiveCategoryBean bean : list) {
                    // Tagging each category with the account name lets getByUser find them on the
                    // next launch.
                    bean.setUser(MyApp.account.anyName);
                }
                // The categories are saved before they are applied, so a later restoreFromCache
                // can load them from the database.
                MyDB.getInstance(MyApp.getInstance()).runInTransaction(() -> saveCategories(list));
                applyCategoriesTo(LiveChannelParser.this, list);
                continueAfterCategories(LiveChannelParser.this);
            }

            public static void saveCategories(List<LiveCategoryBean> list) {
                MyDB.getInstance(MyApp.getInstance()).getLiveCategoryDao().insertAll(list);
            }
        });
    }
}
