/*
 * Holds the on-demand item being played in static fields and answers questions about it for the
 * rest of the app. Most lookups branch on the runtime type of currentData: a DataDiversityNew is
 * read at the list item picked by itemIndex, while movie and series beans are read from the bean
 * itself or from the local database. Callers must set currentData, itemIndex and vodId first,
 * because getVodCid and vodId together with the account name form the key for every play-record
 * lookup. Saving merges the new position into a JSON map of item to episode to position, and
 * switchEpisode moves episodeIndex before it rebuilds the play URL.
 */
package app.ads;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.VodCategoryBean;
import com.melneza.nbplayer.bean.VodRecordBean;
import com.melneza.nbplayer.bean.data.DataDiversityNew;
import com.melneza.nbplayer.bean.data.DataPlayUrl;
import com.melneza.nbplayer.bean.movie_info_xc_bean;
import com.melneza.nbplayer.bean.series_info_xc_bean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class VodPlayback {
    /**
     * Read by switchEpisode and getTitleWithEpisode; a value of zero or less blocks moving
     * forward, and 1 or less hides the episode suffix in the title.
     */
    public static int episodeCount;          // 总剧集数
    /**
     * Zero-based: the title shows it plus one, and it indexes both the group-link episode list and
     * the series episode list.
     */
    public static int episodeIndex;          // 当前剧集索引
    public static int position;
    /**
     * Indexes the DataDiversityNew item list, and is the outer key of the saved play-record map.
     */
    public static int itemIndex;             // 当前条目 / 季索引
    /**
     * Any other type, including null, makes the accessors below return "" or -1 and makes
     * getPlayUrl return "".
     */
    public static Object currentData;        // 当前播放的原始数据对象，可为 DataDiversityNew、movie_info_xc_bean、series_info_xc_bean
    /**
     * Combined with the account name and getVodCid() to find this item's rows in the database.
     */
    public static int vodId;                 // 当前点播内容的 ID

    /**
     * 获取当前点播类型字符串。
     * DataDiversityNew 返回 items 中对应项的 vod_type，movie_info_xc_bean、series_info_xc_bean 返回数据库中记录的分类。
     *
     * @return 点播类型字符串，若无法获取则返回空字符串
     */
    public static String getVodType() {
        // The item is read at itemIndex, so an index outside the item list throws here, because
        // this method has no catch.
        if (currentData instanceof DataDiversityNew) {
            DataDiversityNew.DataBean.ItemsBean bean = ((DataDiversityNew) currentData).getData().getItems().get(itemIndex);
            return bean.getVod_type();
        }
        if (currentData instanceof movie_info_xc_bean || currentData instanceof series_info_xc_bean) {
            // Row is looked up by account name, category id (1 or 2 on this branch) and vodId.
            return MyDB.getInstance(MyApp.getInstance()).getVodDataDao().findByUserVodAndType(MyApp.account.anyName, getVodCid(), vodId).getCategory();
        }
        return "";
    }

    /**
     * 获取最后播放的剧集索引（从播放记录中读取）。
     * @return 最后播放的剧集索引，无记录时返回 0
     */
    public static int getLastEpisode() {
        VodRecordBean vod = MyDB.getInstance(MyApp.getInstance()).getVodRecordDao().getByVodId(MyApp.account.anyName, getVodCid(), vodId);
        // A missing record and a record at episode 0 both give 0.
        return vod == null ? 0 : vod.getLastEpisode();
    }

    /**
     * 获取最后播放的时间位置（从播放记录中读取）。
     * @return 最后播放位置，无记录时返回 0
     */
    public static int getLastPlayTime() {
        VodRecordBean vod = MyDB.getInstance(MyApp.getInstance()).getVodRecordDao().getByVodId(MyApp.account.anyName, getVodCid(), vodId);
        return vod == null ? 0 : vod.getLastPlayTime();
    }

    /**
     * 查询分类记录的标志。
     * @param categoryId 分类ID
     * @param itemId 项目ID
     * @return 若存在对应记录且标志为 1 则返回 true，否则 false
     */
    public static boolean isCategoryFlagged(int categoryId, int itemId) {
        // Only a stored flag of exactly 1 counts; a missing row gives false.
        VodCategoryBean bean = MyDB.getInstance(MyApp.getInstance()).getVodCategoryDao().findById(MyApp.account.anyName, categoryId, itemId);
        if (bean != null) {
            return bean.getFlag() == 1;
        } else {
            return false;
        }
    }

    /**
     * 获取该类型的所有分类名
     */
    public static List<String> getCategoryNames(int categoryId) {
        // Names come back in the order the DAO returns the rows; with no rows the list is empty.
        List<VodCategoryBean> vodCategories = MyDB.getInstance(MyApp.getInstance()).getVodCategoryDao().findAll(MyApp.account.anyName, categoryId);
        List<String> categoryNames = new ArrayList<>();

        for (VodCategoryBean category : vodCategories) {
            categoryNames.add(category.getCategoryName());
        }

        return categoryNames;
    }

    /**
     * 按分类名查询分类记录的标志。
     * @param categoryName 分类名
     * @param itemId 项目ID
     * @return 若存在对应记录且标志为 1 则返回 true，否则 false
     */
    public static boolean isCategoryFlaggedByName(String categoryName, int itemId) {
        VodCategoryBean bean = MyDB.getInstance(MyApp.getInstance()).getVodCategoryDao().findByName(MyApp.account.anyName, categoryName, itemId);
        if (bean != null) {
            return bean.getFlag() == 1;
        } else {
            return false;
        }
    }

    /**
     * 移除分类标志。
     * @param categoryName 分类名
     * @param itemId 项目ID
     */
    public static void removeCategoryFlag(String categoryName, int itemId) {
        MyDB.getInstance(MyApp.getInstance()).getVodCategoryDao().removeFlag(MyApp.account.anyName, categoryName, itemId);
    }

    /**
     * 设置分类标志。
     * @param categoryName 分类名
     * @param itemId 项目ID
     */
    public static void setCategoryFlag(String categoryName, int itemId) {
        MyDB.getInstance(MyApp.getInstance()).getVodCategoryDao().setFlag(MyApp.account.anyName, categoryName, itemId);
    }

    /**
     * 将当前记录的标志设为 1，无记录时新建
     */
    public static void markRecordWatched() {
        // Rebuilds the record with flag 1 and keeps the last season, episode, time and play-record
        // JSON, while type, name and poster are refreshed from the current data.
        VodRecordBean record = MyDB.getInstance(MyApp.getInstance()).getVodRecordDao().getByVodId(MyApp.account.anyName, getVodCid(), vodId);
        if (record == null) {
            // No record yet: flag 1, season, episode and time all 0, and an empty play-record
            // string.
            record = new VodRecordBean(MyApp.account.anyName, getVodCid(), vodId, getVodType(), getVodName(), getPosterUrl(), 1, 0, 0, 0, "");
        } else {
            int lastSeason = record.getLastSeason();
            int lastEpisode = record.getLastEpisode();
            int lastPlayTime = record.getLastPlayTime();
            String playRecord = record.getPlayRecord();
            record = new VodRecordBean(MyApp.account.anyName, getVodCid(), vodId, getVodType(), getVodName(), getPosterUrl(), 1, lastSeason, lastEpisode, lastPlayTime, playRecord);
        }
        // insert is called for a new record and for an existing one alike.
        MyDB.getInstance(MyApp.getInstance()).getVodRecordDao().insert(record);
    }

    /**
     * 将当前记录的标志设为 0，无记录时新建
     */
    public static void resetRecordFlag() {
        VodRecordBean record = MyDB.getInstance(MyApp.getInstance()).getVodRecordDao().getByVodId(MyApp.account.anyName, getVodCid(), vodId);
        if (record == null) {
            // Uses the seven-argument constructor, so only the identity, display fields and flag
            // are given.
            record = new VodRecordBean(MyApp.account.anyName, getVodCid(), vodId, getVodType(), getVodName(), getPosterUrl(), 0);
        } else {
            // Unlike markRecordWatched, the existing type, name and poster are left as stored.
            record.setFlag(0);
        }
        MyDB.getInstance(MyApp.getInstance()).getVodRecordDao().insert(record);
    }

    /**
     * 获取记录标志
     * @return true 已标记，false 未标记
     */
    public static boolean isRecordFlagged() {
        VodRecordBean record = MyDB.getInstance(MyApp.getInstance()).getVodRecordDao().getByVodId(MyApp.account.anyName, getVodCid(), vodId);
        if (record != null) {
            return record.getFlag() == 1;
        } else {
            return false;
        }
    }

    /**
     * 同步保存当前播放记录。
     *
     * @param positionMs 当前播放位置
     */
    public static void savePlayRecord(int positionMs) {
        // Runs on the caller's thread; for movie and series beans, getVodType and getPosterUrl
        // each make a database lookup.
        int category = getVodCid();
        int vod_id = vodId;
        String type = getVodType();
        String name = getVodName();
        String posterUrl = getPosterUrl();
        writePlayRecord(category, vod_id, type, name, posterUrl, itemIndex, episodeIndex, positionMs);
    }

    private static void writePlayRecord(int category, int vod_id, String type, String name, String posterUrl, int item, int episode, int positionMs) {
        VodRecordBean existedRecord = MyDB.getInstance(MyApp.getInstance()).getVodRecordDao().getByVodId(MyApp.account.anyName, category, vod_id);
        // Empty defaults are kept when there is no earlier record or its JSON is empty.
        TreeMap<Integer, TreeMap<Integer, Integer>> recordMap = new TreeMap<>();
        TreeMap<Integer, Integer> episodeMap = new TreeMap<>();

        // The flag is carried over so that saving a position does not clear a flag set by
        // markRecordWatched or resetRecordFlag.
        int flag = 0;
        if (existedRecord != null) {
            flag = existedRecord.getFlag();
        }
        if (existedRecord != null && !TextUtils.isEmpty(existedRecord.getPlayRecord())) {
            // The TypeToken subclass gives Gson the full generic type, so the map keys come back
            // as Integer and not as String.
            recordMap = new Gson().fromJson(existedRecord.getPlayRecord(), new PlayRecordTypeToken().getType());
            // Null when this item has no saved episodes yet, which the next check handles.
            episodeMap = recordMap.get(item);
        }

        if (episodeMap == null) {
            episodeMap = new TreeMap<>();
        }
        // Example: stored {"0":{"2":5000}}, item 0, episode 3, position 12000 gives
        // {"0":{"2":5000,"3":12000}}; saving episode 2 again would overwrite 5000.
        episodeMap.put(episode, positionMs);

        recordMap.put(item, episodeMap);

        // The record also stores item, episode and positionMs as the last season, episode and play
        // time that getLastEpisode and getLastPlayTime read.
        MyDB.getInstance(MyApp.getInstance()).getVodRecordDao().insert(new VodRecordBean(
                MyApp.account.anyName,
                category,
                vod_id,
                type,
                name,
                posterUrl,
                flag,
                item,
                episode,
                positionMs,
                new Gson().toJson(recordMap)));
    }

    /**
     * 通过线程池异步保存当前播放记录。
     *
     * @param positionMs 当前播放位置
     */
    public static void savePlayRecordAsync(int positionMs) {
        // currentData, itemIndex, episodeIndex and vodId are read when the task is queued, not
        // when it runs.
        final Object data = currentData;
        final int item = itemIndex;
        final int episode = episodeIndex;
        final int vod_id = vodId;
        // Category id and name are worked out now, on the caller's thread, from the data captured
        // above.
        final int category = getVodCid();
        final String name = getVodName();
        // Type and poster of a DataDiversityNew come from memory and are read now; for movie and
        // series beans they are fetched inside the task.
        final boolean local = data instanceof DataDiversityNew;
        final String localType = local ? getVodType() : "";
        final String localPoster = local ? getPosterUrl() : "";
        // The task works only on the captured values, so changes to the static fields after
        // queuing do not affect what it writes.
        ThreadPoolUtil.getInstance().execute(() -> {
            String type = localType;
            String posterUrl = localPoster;
            if (data instanceof movie_info_xc_bean || data instanceof series_info_xc_bean) {
                // Both lookups use the captured category and vod id, not the static fields.
                type = MyDB.getInstance(MyApp.getInstance()).getVodDataDao().findByUserVodAndType(MyApp.account.anyName, category, vod_id).getCategory();
                posterUrl = MyDB.getInstance(MyApp.getInstance()).getVodDataDao().findByUserVodAndType(MyApp.account.anyName, category, vod_id).getPosterUrl();
            }
            writePlayRecord(category, vod_id, type, name, posterUrl, item, episode, positionMs);
        });
    }


    /**
     * 获取带集数的标题。
     * @return 若有多集返回 "名称 - 当前集/总集数"，否则仅返回名称
     */
    public static String getTitleWithEpisode() {
        // Example: episodeCount 10 and episodeIndex 2 give "Name - 3/10".
        if (episodeCount > 1) {
            return getVodName() + " - " + (episodeIndex + 1) + "/" + episodeCount;
        }
        return getVodName();
    }

    /**
     * 获取海报URL，仅当 currentData 为 DataDiversityNew、movie_info_xc_bean、series_info_xc_bean 时有效。
     * DataDiversityNew 返回 vod_pic，movie_info_xc_bean、series_info_xc_bean 返回数据库中记录的 posterUrl。
     * @return 若无法获取则返回空字符串
     */
    public static String getPosterUrl() {
        if (currentData instanceof DataDiversityNew) {
            DataDiversityNew.DataBean.ItemsBean bean = ((DataDiversityNew) currentData).getData().getItems().get(itemIndex);
            return bean.getVod_pic();
        }
        if (currentData instanceof movie_info_xc_bean || currentData instanceof series_info_xc_bean) {
            // Same database row as getVodType, keyed by account name, category id and vodId.
            return MyDB.getInstance(MyApp.getInstance()).getVodDataDao().findByUserVodAndType(MyApp.account.anyName, getVodCid(), vodId).getPosterUrl();
        }
        return "";
    }

    /**
     * 切换上一集或下一集，并更新播放URL。
     *
     * @param toNext true 表示下一集，false 表示上一集
     * @return 新的播放URL，若越界则返回空字符串
     */
    public static String switchEpisode(boolean toNext) {
        if (toNext) {
            // Example: episodeCount 5 and episodeIndex 4 return "" and leave the index at 4; a
            // count of 0 or less also stops here.
            if (episodeCount <= 0 || episodeIndex >= episodeCount - 1) {
                return "";
            }

            episodeIndex++;

        } else {
            // At the first episode the index stays at 0 and "" is returned.
            if (episodeIndex <= 0) {
                return "";
            }

            episodeIndex--;
        }

        // The index has already changed, so if building the URL fails the method returns "" with
        // the new index kept.
        return getPlayUrl();
    }

    /**
     * 获取当前点播内容的分类ID。
     * DataDiversityNew 返回 vod_cid，movie_info_xc_bean 返回 1，series_info_xc_bean 返回 2。
     * @return 分类ID，若无法获取则返回 -1
     */
    public static int getVodCid() {
        if (currentData instanceof DataDiversityNew) {
            DataDiversityNew.DataBean.ItemsBean bean = ((DataDiversityNew) currentData).getData().getItems().get(itemIndex);
            return bean.getVod_cid();
        }
        // Movies and series get the fixed ids 1 and 2, which then act as the category in every
        // database key.
        if (currentData instanceof movie_info_xc_bean) {
            return 1;
        }
        if (currentData instanceof series_info_xc_bean) {
            return 2;
        }
        // -1 covers a null or unknown currentData.
        return -1;
    }

    /**
     * 获取当前点播内容的名称。
     * @return 点播名称，若无法获取则返回空字符串
     */
    public static String getVodName() {
        if (currentData instanceof DataDiversityNew) {
            DataDiversityNew.DataBean.ItemsBean bean = ((DataDiversityNew) currentData).getData().getItems().get(itemIndex);
            return bean.getVod_name();
        }
        if (currentData instanceof movie_info_xc_bean) {
            // Read straight from the bean, with no database lookup.
            return ((movie_info_xc_bean) currentData).info.name;
        }
        if (currentData instanceof series_info_xc_bean) {
            return ((series_info_xc_bean) currentData).info.name;
        }
        return "";
    }

    /**
     * 根据当前数据源类型，获取播放URL。
     * <p>
     * 若当前数据为 {@link DataDiversityNew}，按剧集索引取得分组链接地址并请求最终播放地址，
     * 再将其中的用户名、密码替换为当前账号的；若当前为 {@link movie_info_xc_bean} 或
     * {@link series_info_xc_bean}，则根据服务器地址、用户名、密码及内容id构建播放地址。
     * </p>
     *
     * @return 播放URL字符串，若获取失败或数据类型不匹配则返回空字符串
     */
    public static String getPlayUrl() {
        // Any exception along the way (HTTP, JSON, a missing field, an index out of range) is
        // printed and turns into "".
        try {
            if (currentData instanceof DataDiversityNew) {
                DataDiversityNew.DataBean.ItemsBean itemsBean = ((DataDiversityNew) currentData).getData().getItems().get(itemIndex);
                List<DataDiversityNew.DataBean.ItemsBean.GroupLinksBean.ItemsBeans> items2 = itemsBean.getGroupLinks().getItems();
                // Only the first link group is used; episodeIndex then picks the episode inside
                // it.
                DataDiversityNew.DataBean.ItemsBean.GroupLinksBean.ItemsBeans itemsBeans2 = items2.get(0);
                List<DataDiversityNew.DataBean.ItemsBean.GroupLinksBean.ItemsBeans.ItemsBeanss> items3 = itemsBeans2.getItems();
                DataDiversityNew.DataBean.ItemsBean.GroupLinksBean.ItemsBeans.ItemsBeanss itemsBeans3 = items3.get(episodeIndex);
                // AppBuildInfo.cachedString is appended to the episode's self link before the
                // request.
                String encURL = itemsBeans3.get_links().getSelf().getHref() + AppBuildInfo.cachedString;
                // Blocking network call; on Android this must not run on the main thread.
                String json = HttpUtil.getInstance().syncGet(encURL);
                String url = new Gson().fromJson(json, DataPlayUrl.class).getData().getUrl();
                String[] parts = url.split("/");
                // URLs with fewer than five parts are returned as the server gave them.
                if (parts.length > 4) {
                    StringBuilder sb = new StringBuilder();
                    // On a movie or series path the credentials sit in segments 4 and 5 and are
                    // replaced with the account's URI-encoded username and password.
                    if ("movie".equals(parts[3]) || "series".equals(parts[3])) {
                        for (int i = 0; i < parts.length; i++) {
                            if (i == 4) parts[i] = Uri.encode(MyApp.account.username);
                            else if (i == 5) parts[i] = Uri.encode(MyApp.account.password);
                            // Rejoins with "/" and no trailing slash; the empty part after "http:"
                            // keeps the "//" intact.
                            if (i != parts.length - 1) {
                                sb.append(parts[i]).append("/");
                            } else {
                                sb.append(parts[i]);
                            }
                        }
                    } else {
                        for (int i = 0; i < parts.length; i++) {
                            if (i == 3) parts[i] = Uri.encode(MyApp.account.username);
                            else if (i == 4) parts[i] = Uri.encode(MyApp.account.password);
                            if (i != parts.length - 1) {
                                sb.append(parts[i]).append("/");
                            } else {
                                sb.append(parts[i]);
                            }
                        }
                    }
                    url = sb.toString();
                }
                return url;
            } else if (currentData instanceof movie_info_xc_bean) {
                movie_info_xc_bean movie_info_xc_bean = (movie_info_xc_bean) currentData;
                // Builds Url/movie/user/password/streamId.extension from the account and the bean,
                // with no network call.
                return MyApp.account.Url + "/movie/" + Uri.encode(MyApp.account.username) + "/" + Uri.encode(MyApp.account.password) + "/" + movie_info_xc_bean.movieData.streamId + "." + movie_info_xc_bean.movieData.containerExtension;
            } else if (currentData instanceof series_info_xc_bean) {
                series_info_xc_bean series_info_xc_bean = (series_info_xc_bean) currentData;
                // Builds Url/series/user/password/id.extension for the episode at episodeIndex in
                // seriesBeanList.
                return MyApp.account.Url + "/series/" + Uri.encode(MyApp.account.username) + "/" + Uri.encode(MyApp.account.password) + "/" + series_info_xc_bean.seriesBeanList.get(episodeIndex).id + "." + series_info_xc_bean.seriesBeanList.get(episodeIndex).containerExtension;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
