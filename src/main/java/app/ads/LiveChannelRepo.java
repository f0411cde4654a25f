/*
 * Reads the current account's live channels and categories from the local database and from the
 * loaded playlist. It converts rows into the PlayBean and ChannelBean forms used for playback and
 * the guide. Every database query is keyed by MyApp.account.anyName, so results follow whichever
 * account is set when each method runs. buildPlayableChannels is the source that
 * EpgHelper.buildEpgData walks.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.ChannelBean;
import com.melneza.nbplayer.bean.LiveCategoryBean;
import com.melneza.nbplayer.bean.LiveDataBean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.tv.bean.PlayBean;

import java.util.ArrayList;
import java.util.List;

import player.PlaylistManager;

public final class LiveChannelRepo {

    /**
     * Maps every stored live row of the account to a PlayBean holding one play URL; isFavorite is
     * true only for flag 1.
     */
    public static List<PlayBean> getLiveChannels() {
        List<LiveDataBean> listType = MyDB.getInstance(MyApp.getInstance()).getLiveDataDao().getAll(MyApp.account.anyName);
        List<PlayBean> list = new ArrayList<>();
        for (LiveDataBean liveDataBean : listType) {
            PlayBean playBean = new PlayBean();
            playBean.titleType = liveDataBean.getCategory();
            playBean.typeSf = liveDataBean.getCategoryId();
            playBean.title = liveDataBean.getChannel();
            playBean.tvSf = liveDataBean.getChannelId();
            // The numeric id is kept as its decimal string.
            playBean.id = String.valueOf(liveDataBean.getTvId());
            ArrayList<String> urls = new ArrayList<>();
            urls.add(liveDataBean.getPlayUrl());
            playBean.urls = urls;
            playBean.logo = liveDataBean.getLogoUrl();
            // extra carries the EPG name, the field buildPlayableChannels reads from playlist
            // entries.
            playBean.extra = liveDataBean.getEpgName();
            playBean.isFavorite = liveDataBean.getFlag() == 1;
            list.add(playBean);
        }
        return list;
    }

    public static void removeCategory(String epgName) {
        MyDB.getInstance(MyApp.getInstance()).getLiveCategoryDao().removeCategory(MyApp.account.anyName, epgName);
    }

    /**
     * Same row-to-PlayBean mapping as getLiveChannels, over the favourites query; the two loops
     * must be changed together.
     */
    public static List<PlayBean> getFavoriteChannels() {
        List<LiveDataBean> listType = MyDB.getInstance(MyApp.getInstance()).getLiveDataDao().getFavorites(MyApp.account.anyName);
        List<PlayBean> list = new ArrayList<>();
        for (LiveDataBean liveDataBean : listType) {
            PlayBean playBean = new PlayBean();
            playBean.titleType = liveDataBean.getCategory();
            playBean.typeSf = liveDataBean.getCategoryId();
            playBean.title = liveDataBean.getChannel();
            playBean.tvSf = liveDataBean.getChannelId();
            playBean.id = String.valueOf(liveDataBean.getTvId());
            ArrayList<String> urls = new ArrayList<>();
            urls.add(liveDataBean.getPlayUrl());
            playBean.urls = urls;
            playBean.logo = liveDataBean.getLogoUrl();
            playBean.extra = liveDataBean.getEpgName();
            playBean.isFavorite = liveDataBean.getFlag() == 1;
            list.add(playBean);
        }
        return list;
    }

    /**
     * Builds a list of playable ChannelBean entries from the loaded playlist.
     */
    public static List<ChannelBean> buildPlayableChannels(Context context) {
        List<ChannelBean> channels = new ArrayList<>();
        // Loads the playlist first, so the groups read below reflect it as loaded now.
        PlaylistManager.getInstance(context).loadPlayList();
        for (int j = 0; j < PlaylistManager.getInstance(context).getGroups().size(); j++) {
            for (int k = 0; k < PlaylistManager.getInstance(context).getGroups().get(j).size(); k++) {
                PlayBean playBean = PlaylistManager.getInstance(context).getGroups().get(j).get(k);
                String epgName = playBean.extra;
                // Entries without an EPG name, including the literal text "null", get no guide
                // entry.
                if (TextUtils.isEmpty(epgName) || "null".equals(epgName)) {
                    continue;
                }
                // The entry's first URL is appended as the stream parameter of the account's
                // timeshift endpoint.
                String url = MyApp.account.Url + "/streaming/timeshift.php?stream=" + playBean.urls.get(0);
                // The EPG name is upper-cased to match the upper-case lookups in EpgHelper.
                channels.add(new ChannelBean(epgName.toUpperCase(), playBean.title, playBean.logo, url));
            }
        }
        return channels;
    }

    /**
     * Returns all stored category names.
     */
    public static List<String> getCategoryNames() {
        // One name per stored category, in the order the DAO returns them.
        List<LiveCategoryBean> listType = MyDB.getInstance(MyApp.getInstance())
                .getLiveCategoryDao()
                .getAll(MyApp.account.anyName);
        List<String> list = new ArrayList<>();
        for (LiveCategoryBean liveCategoryBean : listType) {
            list.add(liveCategoryBean.getCategoryName());
        }
        return list;
    }

    /**
     * Returns true if the stored category exists and its flag is 1.
     */
    public static boolean isCategoryEnabled(String epgName) {
        // A missing category counts as disabled, the same as any flag other than 1.
        LiveCategoryBean liveCategoryBean = MyDB.getInstance(MyApp.getInstance()).getLiveCategoryDao().getCategory(MyApp.account.anyName, epgName);
        if (liveCategoryBean == null) return false;
        return liveCategoryBean.getFlag() == 1;
    }

    /**
     * Keyed by account name and the given value, like removeCategory.
     */
    public static void clearCategoryData(String epgNo) {
        MyDB.getInstance(MyApp.getInstance()).getLiveCategoryDao().clearCategory(MyApp.account.anyName, epgNo);
    }
}
