/*
 * Groups a flat list of live channels into playlists, keeps a favourites playlist as the last
 * group, and tracks which group, channel and stream URL is playing. loadPlayList has to fill the
 * static playGroups first; until then most play methods show a restart toast and return "" or
 * "null". Navigation methods move groupIndex, itemIndex and urlIndex, store the group and item
 * positions through SpUtil, set currentBean and return its URL through UrlDecoder. tmpGroupIndex
 * follows the group the user is browsing, which can differ from the playing groupIndex. The
 * favourite toggles edit the last group in place and persist each flag through ChannelCache.
 */
package player;

import android.content.Context;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.tv.bean.PlayBean;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ToastUtil;

import app.ads.LiveChannelRepo;

import cache.ChannelCache;

import channel.ChannelItem;

import logging.AppLog;

import codec.UrlDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * All callers of getInstance share this mutable state; getInstance, loadPlayList and the two
 * favourite toggles are the synchronized members.
 */
public class PlaylistManager {
    public static PlaylistManager instance;

    /**
     * Index of the group that is playing; together with itemIndex it addresses currentBean in
     * playGroups.
     */
    public int groupIndex = 0;
    public PlayBean currentBean;
    /**
     * loadPlayList and the toggles keep this equal to the last index of playGroups, whether or not
     * that group holds favourites, so it is -1 when no group exists.
     */
    public volatile int favoriteIndex = 0;//我的最爱标签位置
    /**
     * Group the list view is showing; when it differs from groupIndex, getItemIndex returns -1.
     */
    public volatile int tmpGroupIndex = 0;
    public volatile int itemIndex = 0;
    /**
     * Position in currentBean.urls; every channel change resets it to 0 and the URL methods cycle
     * it.
     */
    public int urlIndex = 0;
    /**
     * Static, so the groups outlive a single instance; each inner list is one non-empty group,
     * with the favourites group last while hasFavorite is true.
     */
    public static List<List<PlayBean>> playGroups; // 播放列表集合
    /**
     * Flat channel list in group order; when it is null or empty, loadPlayList fetches it again
     * from LiveChannelRepo.
     */
    public List<PlayBean> allBeans;
    /**
     * True while the last group of playGroups holds favourites; the toggles clear it when that
     * group empties.
     */
    public boolean hasFavorite = false; //是否有我的最爱

    /**
     * Application context from getInstance, used for ChannelCache writes and string resources.
     */
    public final Context context;


    public PlaylistManager(Context context) {

        this.context = context;

    }

    /**
     * The one manager, bound to MyApp and made on first use; every caller shares its indexes and
     * favourite state. A non-null context marks a caller about to (re)load: the next loadPlayList
     * reads the channel table again.
     */
    public static synchronized PlaylistManager getInstance(Context context) {

        if (instance == null) {
            // The caller's context is not kept; the manager always holds the application context.
            instance = new PlaylistManager(MyApp.getInstance());
        } else if (context != null) {
            // Only the source list is dropped; playGroups and the indexes stay as they are until
            // loadPlayList rebuilds them.
            instance.allBeans = null;
        }

        return instance;
    }

    /**
     * 标记是否存在我的最爱，如果有，则必为最后一个位置
     */
    public boolean getHasFavorite() {
        return hasFavorite;
    }

    /**
     * 播放当前位置的内容
     */
    public String playCurrentItem() {


        if (playGroups == null) {
            showRestartMessage();
            return "";
        }

        // Replays the current position from its first URL without saving it; an out-of-range
        // groupIndex or itemIndex throws IndexOutOfBoundsException to the caller.
        urlIndex = 0;

        currentBean = playGroups.get(groupIndex).get(itemIndex);


        return getCurrentUrl();
    }

    /**
     * 获取上个播放地址
     */
    public String playPrevious() {
        if (playGroups == null) {
            showRestartMessage();
            return "";
        }

        try {
            // Steps back one channel, wrapping to the last channel of the previous group, and from
            // group 0 to the last group, which is the favourites group when one exists. With 3
            // groups at group 0, item 0, the result is group 2, its last item.
            if (itemIndex > 0) {

                itemIndex--;

            } else {

                int lastGroup = playGroups.size() - 1;

                if (groupIndex > 0) {
                    groupIndex--;
                } else {
                    groupIndex = lastGroup;
                }

                itemIndex = playGroups.get(groupIndex).size() - 1;

            }

            saveLastPlayInfo();

            urlIndex = 0;

            currentBean = playGroups.get(groupIndex).get(itemIndex);

        } catch (Exception e) {
            // On a failure only a toast is shown; the URL returned below comes from whatever
            // currentBean still holds.
            ToastUtil.showShortOnUiThread("Sorry, something went wrong, please try again!");

        }

        return getCurrentUrl();
    }

    public String previousUrl() {
        if (playGroups == null) {
            showRestartMessage();
            return "";
        }

        // max stays 0 when the lookup fails, so a missing channel and a single-URL channel both
        // return null.
        int max = 0;
        try {
            max = playGroups.get(groupIndex).get(itemIndex).urls.size() - 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (max == 0) return null;
        // Cycles backwards through the URLs: with 3 URLs, index 0 goes to 2.
        if (urlIndex > 0) {
            urlIndex--;
        } else {
            urlIndex = max;
        }
        currentBean = playGroups.get(groupIndex).get(itemIndex);

        return getCurrentUrl();
    }

    public String playNext() {
        if (playGroups == null) {
            showRestartMessage();
            return "";
        }

        try {
            // Last item index of the playing group; moving past it goes to item 0 of the next
            // group, and the last group wraps to group 0.
            int max = playGroups.get(groupIndex).size() - 1;


            if (itemIndex < max)
                itemIndex++;
            else {


                if (groupIndex < (playGroups.size() - 1)) {
                    groupIndex++;
                } else {
                    groupIndex = 0;
                }

                itemIndex = 0;

            }


            // Saves the group and item indexes under keys from MyApp, so resumeLastPlay can come
            // back to this channel.
            saveLastPlayInfo();

            urlIndex = 0;

            currentBean = playGroups.get(groupIndex).get(itemIndex);

        } catch (Exception e) {
            ToastUtil.showShortOnUiThread("Sorry, something went wrong, please try again!");

        }

        return getCurrentUrl();
    }

    /**
     * get next url
     */
    public String nextUrl() {
        if (playGroups == null) {
            showRestartMessage();
            return "";
        }

        // Unlike previousUrl, a failed lookup returns "" here; null means the channel has a single
        // URL and there is no other stream to try.
        int max = 0;
        try {
            max = playGroups.get(groupIndex).get(itemIndex).urls.size() - 1;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        if (max == 0) return null;


        // Cycles forward: with 3 URLs, index 2 goes back to 0.
        if (urlIndex < max) {
            urlIndex++;
        } else {
            urlIndex = 0;
        }
        currentBean = playGroups.get(groupIndex).get(itemIndex);


        return getCurrentUrl();
    }

    /**
     * Every play method returns through here, so callers get the decoded form of currentBean.urls
     * at urlIndex, or "" when that fails.
     */
    public final String getCurrentUrl() {
        return getDecodedUrl();
    }

    /**
     * Decode url if needed.
     */
    public final String getDecodedUrl() {
        // Any failure, including a null currentBean, an out-of-range urlIndex or a decoder
        // exception, yields "" instead of an exception.
        try {

            UrlDecoder decoder = new UrlDecoder();
            String encode = currentBean.urls.get(urlIndex);
            // Get decoded url
            return decoder.decode(encode);
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Returns the literal string "null", not null, when nothing is loaded or nothing matches.
     */
    public String playByName(String name) {
        if (playGroups == null) return "null";

        // Matching is case-insensitive and by substring, scanning groups in order and stopping at
        // the first hit: "news" matches "World News HD" in a regular group before any copy in the
        // favourites group.
        String method_title = name.toLowerCase();

        for (int i = 0; i < playGroups.size(); i++) {
            for (int j = 0; j < playGroups.get(i).size(); j++) {
                String title = playGroups.get(i).get(j).title.toLowerCase();
                if (title.contains(method_title)) {
                    currentBean = playGroups.get(i).get(j);

                    urlIndex = 0;
                    itemIndex = j;
                    groupIndex = i;
                    // The list view jumps to the new channel's group, so the favourite state is
                    // recomputed against it.
                    tmpGroupIndex = groupIndex;
                    AppLog.info("Orin11", tmpGroupIndex + " " + AppLog.timestamp());
                    updateFavoriteTitle(true);
                    saveLastPlayInfo();

                    return getCurrentUrl();
                }
            }
        }

        return "null";
    }

    /**
     * 根据Id播放
     */
    public String playById(int pos) {

        if (playGroups == null) return "null";


        // Ids are strings, so the int is compared by its decimal text: 7 matches id "7" but not
        // "07".
        String smethod_sfbh = "" + pos;

        for (int i = 0; i < playGroups.size(); i++) {
            for (int j = 0; j < playGroups.get(i).size(); j++) {

                boolean b = smethod_sfbh.equals(playGroups.get(i).get(j).id);
                // A match on the channel already playing is skipped, as is any favourites copy
                // with the same id, so asking for the current id returns "null".
                if (b && (currentBean == null || !smethod_sfbh.equals(currentBean.id))) {
                    currentBean = playGroups.get(i).get(j);

                    urlIndex = 0;
                    itemIndex = j;
                    groupIndex = i;

                    tmpGroupIndex = groupIndex;

                    updateFavoriteTitle(true);

                    saveLastPlayInfo();

                    return getCurrentUrl();
                }

            }
        }


        return "null";
    }


    /**
     * 保存播放类型和播放的位置
     */
    public final void saveLastPlayInfo() {
        // Only group and item indexes are stored; restoreLastPlayInfo reads them back.
        AppLog.debug("DoPlayListA2M", "saveLastPlayInfo -- " + groupIndex + " -- " + itemIndex);
        SpUtil.putInt(MyApp.getInstance().getMtypesfType(), groupIndex);
        SpUtil.putInt(MyApp.getInstance().getMtvsfType(), itemIndex);
    }

    /**
     * Exact, case-sensitive title match. The loop does not stop at a match, so the last match
     * wins, which is the favourites copy when the title is a favourite. Unlike the play methods it
     * leaves tmpGroupIndex unchanged.
     */
    public void savePositionByName(String name) {
        for (int i = 0; i < getGroups().size(); i++) {
            for (int i1 = 0; i1 < getGroups().get(i).size(); i1++) {
                PlayBean playBean = getGroups().get(i).get(i1);
                if (name.equals(playBean.title)) {
                    SpUtil.putInt(MyApp.getInstance().getMtypesfType(), i);
                    SpUtil.putInt(MyApp.getInstance().getMtvsfType(), i1);
                    groupIndex = i;
                    itemIndex = i1;
                    urlIndex = 0;
                    currentBean = playGroups.get(groupIndex).get(itemIndex);
                }
            }
        }
    }

    /**
     * 添加/删除我的最爱
     *
     * @return 0 -- 删除 1 -- 添加 -1 -- 未找到
     */
    public synchronized int toggleFavoriteItem(ChannelItem item) {
        PlayBean tempBean = null;
        try {
            // The item's stored indexes are tried first; after a rebuild they can be out of range,
            // which is caught and leaves tempBean null.
            tempBean = playGroups.get(item.getGroupIndex()).get(item.getItemIndex());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tempBean == null) {//查找不到电视数据
            // Fallback search: a group is chosen by comparing its first channel's titleType with
            // the item's group name, then the channel by exact title. Groups are never left empty,
            // so get(0) has an element.
            for (int i = 0; i < playGroups.size(); i++) {
                if (tempBean != null) break;
                List<PlayBean> list = playGroups.get(i);
                if (list.get(0).titleType.equals(item.getGroupName())) {
                    for (int j = 0; j < playGroups.get(i).size(); j++) {
                        if (playGroups.get(i).get(j).title.equals(item.getTitle())) {
                            tempBean = playGroups.get(i).get(j);
                            break;
                        }
                    }
                }
            }
        }

        // Return -1 after dropping MyApp.historyChannels whose title or group name matches the item.
        if (tempBean == null) {//查找不到电视数据
            // 异常情况取消收藏
            if (MyApp.getInstance().historyChannels != null) {
                for (int i = 0; i < MyApp.getInstance().historyChannels.size(); i++) {
                    if (MyApp.getInstance().historyChannels.get(i).getTitle().equals(item.getTitle()) || MyApp.getInstance().historyChannels.get(i).getGroupName().equals(item.getGroupName())) {
                        MyApp.getInstance().historyChannels.remove(i);
                        // Stepping back after a removal re-checks the element that shifted into
                        // slot i.
                        i--;
                    }
                }
            }
            return -1;
        }
        boolean isFavorite = tempBean.isFavorite;
        isFavorite = !isFavorite;
        // The flag is written on the bean that typeSf and tvSf point to, so those two fields serve
        // as the channel's group and item position in the regular groups.
        playGroups.get(tempBean.typeSf).get(tempBean.tvSf).isFavorite = isFavorite;

        if (isFavorite) {
            // First favourite: a one-item group is appended and favoriteIndex advances to it,
            // keeping it the last index.
            if (!hasFavorite) {
                List<PlayBean> list = new ArrayList<>();
                list.add(tempBean);
                playGroups.add(list);
                favoriteIndex++;
                hasFavorite = true;
            } else {
                if (playGroups.size() > favoriteIndex)
                    playGroups.get(favoriteIndex).add(tempBean);
            }
        } else {
            if (hasFavorite) {
                // Removal matches by title only and drops the first such entry; an emptied
                // favourites group is removed and favoriteIndex steps back to the new last group.
                for (int i = 0; i < playGroups.get(favoriteIndex).size(); i++) {
                    if (tempBean.title.equals(playGroups.get(favoriteIndex).get(i).title)) {
                        playGroups.get(favoriteIndex).remove(i);
                        break;
                    }
                }
                if (playGroups.get(favoriteIndex).size() < 1) {
                    hasFavorite = false;
                    playGroups.remove(favoriteIndex);
                    favoriteIndex--;
                }
            }
        }
        // Persists the flag under the channel's regular coordinates, not its position in the
        // favourites group.
        ChannelCache.saveFavorite(context, tempBean.typeSf, tempBean.tvSf, tempBean.isFavorite);

        return isFavorite ? 1: 0;
    }

    /**
     * 将位置为position的节目加入或取消我的最爱
     */
    public synchronized boolean toggleFavoriteAt(int position) {
        boolean isFavorite = false;
        // Three cases: the browsed group is the favourites group, so position indexes into it and
        // the channel is always unfavourited; another group is browsed while favourites exist, so
        // its flag is flipped; or no favourites group exists yet.
        if (hasFavorite) {
            if (tmpGroupIndex == favoriteIndex) {//处于在我的最爱位置,取消我的最爱
                AppLog.verbose("Changge Favorite curr pos -- " + position);
                PlayBean playBean = playGroups.get(tmpGroupIndex).get(position);
                isFavorite = false;
                playGroups.get(playBean.typeSf).get(playBean.tvSf).isFavorite = isFavorite;
                ChannelCache.saveFavorite(context, playBean.typeSf, playBean.tvSf, isFavorite);
                // Here the favourites copy is found by its typeSf and tvSf pair, while the branch
                // below matches by title and titleType.
                for (int i = 0; i < playGroups.get(favoriteIndex).size(); i++) {
                    PlayBean tmpBean = playGroups.get(favoriteIndex).get(i);
                    if (tmpBean.tvSf == playBean.tvSf && tmpBean.typeSf == playBean.typeSf) {
                        playGroups.get(favoriteIndex).remove(i);
                        AppLog.verbose("mtypesf_total changge 4 ---" + favoriteIndex);
                        break;
                    }
                }
                if (playGroups.get(favoriteIndex).size() < 1) {
                    hasFavorite = false;
                    playGroups.remove(favoriteIndex);
                    favoriteIndex--;
                }
            } else {
                // position indexes the browsed group; after the flip, the bean is added to or
                // removed from the favourites group to match.
                isFavorite = !playGroups.get(tmpGroupIndex).get(position).isFavorite;
                playGroups.get(tmpGroupIndex).get(position).isFavorite = isFavorite;
                PlayBean playBean = playGroups.get(tmpGroupIndex).get(position);
                ChannelCache.saveFavorite(context, playBean.typeSf, playBean.tvSf, isFavorite);
                if (!isFavorite) {
                    for (int i = 0; i < playGroups.get(favoriteIndex).size(); i++) {
                        PlayBean tmpBean = playGroups.get(favoriteIndex).get(i);
                        if (tmpBean.title.equals(playBean.title) && tmpBean.titleType.equals(playBean.titleType)) {
                            playGroups.get(favoriteIndex).remove(i);
                            break;
                        }
                    }
                    if (playGroups.get(favoriteIndex).size() < 1) {
                        hasFavorite = false;
                        playGroups.remove(favoriteIndex);
                        favoriteIndex--;
                    }
                } else {
                    if (playGroups != null && playGroups.size() > favoriteIndex)
                        playGroups.get(favoriteIndex).add(playBean);
                }
            }
        } else {
            // With no favourites group, the bean is flagged and a one-item group is appended after
            // the regular groups, becoming favoriteIndex.
            if (!playGroups.get(tmpGroupIndex).get(position).isFavorite)
                isFavorite = true;
            playGroups.get(tmpGroupIndex).get(position).isFavorite = isFavorite;
            PlayBean playBean = playGroups.get(tmpGroupIndex).get(position);
            ChannelCache.saveFavorite(context, playBean.typeSf, playBean.tvSf, playBean.isFavorite);
            List<PlayBean> list = new ArrayList<>();
            list.add(playBean);
            playGroups.add(list);
            favoriteIndex++;
            hasFavorite = true;         //设置有我的最爱
        }
        return isFavorite;
    }

    /**
     * now picks which group is tested against favoriteIndex: true uses the browsed tmpGroupIndex,
     * false the playing groupIndex. The result is also passed to MyApp.setConnected.
     */
    public final boolean updateFavoriteTitle(boolean now) {

        try {
            AppLog.debug("setFavoriteTitle", "has_favorite---" + hasFavorite + "mtypesf_tmp ---" + tmpGroupIndex + "mtypesf_total---" + favoriteIndex + AppLog.timestamp());
            if ((!now && groupIndex == favoriteIndex && hasFavorite) || (now && hasFavorite && tmpGroupIndex == favoriteIndex)) {
                MyApp.getInstance().setConnected(true);
                return true;
            } else {
                MyApp.getInstance().setConnected(false);
                // After a reload that left fewer groups, the position is rebuilt from currentBean:
                // with groupIndex 5, 4 groups and currentBean at typeSf 2, tvSf 7, it becomes
                // group 2, item 7.
                if (playGroups != null && groupIndex >= playGroups.size() && currentBean != null) { //更新数据后，选定的播放列表位置超过新的播放列表，修改为对应播放列表
                    groupIndex = getCurrentGroupIndex();
                    itemIndex = currentBean.tvSf;
                }
                return false;
            }
        } catch (Exception e) {
            // Any exception counts as not being on the favourites group.
            e.printStackTrace();
            return false;
        }
    }

    public boolean saveBeanList(ArrayList<PlayBean> beans) {
        return ChannelCache.saveList(context, beans);
    }

    /**
     * 设置tmpGroupIndex并更新我的最爱按钮显示
     */
    public void setTmpGroupIndex(int typePos) {
        // Called when the user browses to another group; it changes what is shown, not what plays.
        tmpGroupIndex = typePos;
        updateFavoriteTitle(true);
    }

    public void showRestartMessage() {


        ToastUtil.showShortOnUiThread("Sorry ,Please restart app！");

    }

    public String getCurrentGroupName() {

        if (currentBean != null) {
            return currentBean.titleType;
        }

        return "";
    }

    /**
     * 从历史列表播放
     */
    public String playFromHistory(ChannelItem item) {
        PlayBean mHistoryBean = null;
        AppLog.verbose("mHistoryBean--" + item.getGroupName() + "--" + item.getTitle());
        // Returns "null" when nothing is loaded or when the history entry is already playing,
        // compared by typeSf and tvSf.
        if (playGroups == null || playGroups.size() == 0) return "null";
        if (currentBean != null && item.getItemIndex() == currentBean.tvSf && item.getGroupIndex() == currentBean.typeSf)
            return "null";
        try {
            // The fallback search runs only when the stored indexes are out of range; an in-range
            // index is taken as it is.
            mHistoryBean = playGroups.get(item.getGroupIndex()).get(item.getItemIndex());
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.verbose("未找到历史数据中对应pos的PlayBean");
            for (int i = 0; i < playGroups.size(); i++) {
                if (mHistoryBean != null) break;
                List<PlayBean> list = playGroups.get(i);
                if (list.get(0).titleType.equals(item.getGroupName())) {
                    for (int j = 0; j < playGroups.get(i).size(); j++) {
                        if (playGroups.get(i).get(j).title.equals(item.getTitle())) {
                            mHistoryBean = playGroups.get(i).get(j);
                            break;
                        }
                    }
                }
            }
        }
        if (mHistoryBean == null) {
            return "null";
        }
        // The position comes from the bean's own typeSf and tvSf, not from the indexes used to
        // find it.
        currentBean = mHistoryBean;
        urlIndex = 0;
        itemIndex = mHistoryBean.tvSf;
        groupIndex = mHistoryBean.typeSf;
        tmpGroupIndex = groupIndex;
        updateFavoriteTitle(true);
        saveLastPlayInfo();
        return getCurrentUrl();
    }

    /**
     * 选择所选列表内的播放项
     */
    public String selectItem(int position) {

        // Returns null when the chosen item of the browsed group is already playing; otherwise the
        // browsed group becomes the playing group.
        if (groupIndex == tmpGroupIndex && this.itemIndex == position) return null;


        try {
            groupIndex = tmpGroupIndex;
            itemIndex = position;

            saveLastPlayInfo();

            urlIndex = 0;

            currentBean = playGroups.get(groupIndex).get(itemIndex);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return getCurrentUrl();
    }

    public String nextUrlReplaced(String replace) {
        // Cycles urlIndex forward like nextUrl: with 2 URLs, index 1 goes back to 0.
        int max = playGroups.get(groupIndex).get(itemIndex).urls.size() - 1;


        if (urlIndex < max) {
            urlIndex++;
        } else {
            urlIndex = 0;
        }
        currentBean = playGroups.get(groupIndex).get(itemIndex);


        String realUrl = getCurrentUrl();

        if (max == 0) {
            if (replace.contains("http://media.example:8880")) {
                return realUrl.replace("http://media.example:8880", "http://media.example:8880");
            } else if (replace.contains("http://media.example:8880"))
                return realUrl.replace("http://media.example:8880", "http://media.example:8880");
            else return realUrl.replace("http://media.example:8880", "http://media.example:8880");
        }
        return realUrl;
    }

    /**
     * 恢复最后的播放内容
     */
    public String resumeLastPlay() {


        // "" means nothing is loaded; "error" means an empty list or a failed lookup.
        if (playGroups == null) {

            showRestartMessage();
            return "";
        }
        if (playGroups.size() < 1) return "error";

        try {

            // restoreLastPlayInfo falls back to group 0, item 0 when the saved position no longer
            // fits.
            restoreLastPlayInfo();

            currentBean = playGroups.get(groupIndex).get(itemIndex);


        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return "error";
        } catch (Exception e) {
            return "error";
        }

        return getCurrentUrl();
    }

    /**
     * Regroups the channels before searching; allBeans is fetched again only if it was cleared or
     * is empty.
     */
    public String playByTypeAndName(String type, String name) {
        loadPlayList();
        AppLog.debug("DoPlayListA2M", "getFromTypeToPlay 1");
        if (playGroups == null || playGroups.size() < 1) return "error";

        // The group matches case-insensitively on its first channel's titleType; the name is
        // trimmed and must equal a trimmed, lowercased title exactly.
        type = type.toLowerCase();
        name = name.trim().toLowerCase();

        AppLog.debug("DoPlayListA2M", "getFromTypeToPlay 2");

        try {
            for (int i = 0; i < playGroups.size(); i++) {
                AppLog.debug("DoPlayListA2M", "getFromTypeToPlay " + playGroups.get(i).get(0).titleType);

                if (type.equals(playGroups.get(i).get(0).titleType.toLowerCase())) {
                    groupIndex = i;
                    List<PlayBean> list = playGroups.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        PlayBean bean = list.get(j);
                        AppLog.verbose("getFromTypeAndNameToPlay -- " + name + " - " + bean.title.toLowerCase().trim());
                        if (name.equals(bean.title.toLowerCase().trim())) {
                            currentBean = bean;
                            urlIndex = 0;
                            itemIndex = j;
                            tmpGroupIndex = groupIndex;
                            AppLog.info("Orin11", tmpGroupIndex + " " + AppLog.timestamp());
                            updateFavoriteTitle(true);
                            saveLastPlayInfo();

                            return getCurrentUrl();
                        }
                    }
                    // A matching group without the named channel plays its first item; this path
                    // neither saves the position nor moves tmpGroupIndex.
                    itemIndex = 0;
                    AppLog.debug("DoPlayListA2M", "getFromTypeToPlay");
                    currentBean = playGroups.get(groupIndex).get(itemIndex);

                    return getCurrentUrl();
                }


            }
            // No group matched, so the saved position is played.
            restoreLastPlayInfo();

            currentBean = playGroups.get(groupIndex).get(itemIndex);


        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return "error";
        } catch (Exception e) {
            return "error";
        }

        return getCurrentUrl();
    }

    /**
     * Same lookup as playByTypeAndName without a name: the first group whose first channel's
     * titleType equals type, ignoring case, plays from item 0; otherwise the saved position is
     * restored.
     */
    public String playByType(String type) {
        loadPlayList();
        AppLog.debug("DoPlayListA2M", "getFromTypeToPlay 1");
        if (playGroups == null || playGroups.size() < 1) return "error";

        type = type.toLowerCase();

        AppLog.debug("DoPlayListA2M", "getFromTypeToPlay 2");

        try {
            for (int i = 0; i < playGroups.size(); i++) {
                AppLog.debug("DoPlayListA2M", "getFromTypeToPlay " + playGroups.get(i).get(0).titleType);
                if (type.equals(playGroups.get(i).get(0).titleType.toLowerCase())) {
                    groupIndex = i;
                    itemIndex = 0;
                    AppLog.debug("DoPlayListA2M", "getFromTypeToPlay");

                    currentBean = playGroups.get(groupIndex).get(itemIndex);

                    return getCurrentUrl();
                }

            }

            restoreLastPlayInfo();

            currentBean = playGroups.get(groupIndex).get(itemIndex);


        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return "error";
        } catch (Exception e) {
            return "error";
        }

        return getCurrentUrl();
    }

    /**
     * 获取当前播放编号
     */
    public String getCurrentId() {

        if (currentBean != null) {
            return currentBean.id;
        }

        return "";
    }

    public final void restoreLastPlayInfo() {
        AppLog.debug("DoPlayListA2M", "getLastPlayInfo");
        // Both positions default to 0 when nothing was saved.
        int typesf = SpUtil.getInt2(MyApp.getInstance().getMtypesfType(), 0);
        int tvsf = SpUtil.getInt2(MyApp.getInstance().getMtvsfType(), 0);
        // A saved group is used only if it exists, is non-empty and its first titleType does not
        // contain "vip" in any case; otherwise play starts at group 0, item 0.
        if (typesf < playGroups.size() && playGroups.get(typesf).size() > 0 && !playGroups.get(typesf).get(0).titleType.toLowerCase().contains("vip")) {
            if (tvsf >= playGroups.get(typesf).size()) {
                itemIndex = 0;
                // Saved item out of range: the first item of the group that the saved group's
                // first channel belongs to.
                groupIndex = playGroups.get(typesf).get(0).typeSf;
            } else {
                PlayBean playBean = playGroups.get(typesf).get(tvsf);
                // Using the bean's own typeSf and tvSf maps a saved favourites position back to
                // the regular group: saved (4, 1) with that bean at typeSf 2, tvSf 5 gives group
                // 2, item 5.
                itemIndex = playBean.tvSf;
                groupIndex = playBean.typeSf;
            }
        } else {
            groupIndex = 0;
            itemIndex = 0;
        }

    }

    /**
     * 获取当前播放海报
     */
    public String getCurrentPoster() {

        if (currentBean != null) {
            return currentBean.logo;
        }

        return "";
    }

    public int getCurrentGroupIndex() {
        if (currentBean != null)
            return currentBean.typeSf;
        else
            return 0;
    }

    /**
     * 获取列表播放类型
     */
    public List<PlayBean> getCurrentGroup() {


        // Besides returning the playing group, this resets the browsed group to it and refreshes
        // the favourite state; it returns null when nothing is loaded or groupIndex is out of
        // range.
        try {
            tmpGroupIndex = groupIndex;
            updateFavoriteTitle(true);

            if (playGroups != null)
                return playGroups.get(groupIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public int getCurrentNumber() {
        AppLog.debug("DoPlayListA2M", "getTVsf");
        if (currentBean == null) return 0;

        // id is parsed as a decimal int, so a non-numeric id throws NumberFormatException.
        return Integer.parseInt(currentBean.id);
    }

    /**
     * 获取当前播放的节目名称
     */
    public String getCurrentTitle() {

        if (currentBean != null)
            return currentBean.title;

        return "";
    }

    public int getGroupSize() {

        try {
            // 0 when nothing is loaded or groupIndex is out of range.
            AppLog.debug("DoPlayListA2M", "getTypesTotal" + playGroups.get(groupIndex).size());
            return playGroups.get(groupIndex).size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * While the playing group is the favourites group, the favourites label replaces the channel's
     * group name.
     */
    public String getCurrentDisplayName() {
        //判断是否需要设置为我的最爱
        if (this.updateFavoriteTitle(false)) {
            //设置我的最爱
            return context.getResources().getString(R.string.playListViewFavorite);
        }

        if (currentBean != null)
            return currentBean.titleType;

        return "";
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    public String getCurrentSubtitle() {
        if (currentBean != null)
            return currentBean.extra;

        return "";
    }

    public List<List<PlayBean>> getGroups() {
        if (playGroups == null) {
            // A fresh empty list, so additions to it never reach playGroups.
            return new ArrayList<>();
        }
        return playGroups;
    }

    public PlayBean getCurrentBean() {
        return currentBean;
    }

    /**
     * 更新当前列表时候获取选中项的位置信息
     * 如果当前选中和播放列表不一致（例如播放我的最爱、在历史列表中切换），则不返回任何位置
     */
    public int getItemIndex() {
        // The two differ when the user browses a group other than the one playing.
        if (tmpGroupIndex == groupIndex) {
            AppLog.verbose(" getposition ---  " + itemIndex);
            return itemIndex;
        }
        return -1;
    }

    public int getUrlCount() {
        if (currentBean != null) {
            return currentBean.urls.size();
        }
        return 0;
    }

    /**
     * Rebuilds the grouped playlist from the channel list, with favorites appended as the last group
     */
    public synchronized boolean loadPlayList() {
        // allBeans is reused unless getInstance cleared it or it is empty.
        if (allBeans == null || allBeans.size() == 0) {
            allBeans = LiveChannelRepo.getLiveChannels();
        }
        // A new outer list replaces playGroups, so favourites groups appended by the toggles are
        // rebuilt from LiveChannelRepo.
        playGroups = new ArrayList<>();
        List<PlayBean> children = new ArrayList<>(); //每个播放列表
        int mtypesf_last_include = -1;
        for (int i = 0; i < allBeans.size(); i++) {
            int typesf = allBeans.get(i).typeSf;
            // A group ends where typeSf changes between neighbours, so beans of one typeSf must be
            // adjacent: the typeSf sequence 0,0,1,1,1,2 yields groups of 2, 3 and 1 channels. Only
            // non-empty groups are added.
            if (typesf != mtypesf_last_include) {
                if (children.size() > 0) {
                    playGroups.add(children);
                    children = new ArrayList<>();
                }
                mtypesf_last_include = typesf;
            }
            children.add(allBeans.get(i));
            // The last bean closes the final group, since no later typeSf change does.
            if (i == allBeans.size() - 1) {
                typesf = children.size();
                playGroups.add(children);
            }
        }

        // favoriteIndex ends as the last group index either way: with 3 regular groups it is 3
        // when favourites exist and 2 when none do; with no channels and no favourites it is -1.
        favoriteIndex = playGroups.size() - 1;
        List<PlayBean> playBeans = LiveChannelRepo.getFavoriteChannels();
        if (playBeans.size() > 0) {
            hasFavorite = true;
            playGroups.add(playBeans);
            favoriteIndex++;
        } else {
            hasFavorite = false;
        }

        // False when neither channels nor favourites produced a group.
        if (playGroups.size() > 0)
            return true;
        return false;

    }

}
