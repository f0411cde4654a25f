package cache;

import android.content.Context;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.LiveDataBean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.tv.bean.PlayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The current account's channel list in live_data: typeSf/tvSf are stored as category_id and
 * channel_id, the favourite mark as flag 1. A snapshot read from the table is kept until clear.
 */
public final class ChannelCache {
    private static List<PlayBean> channels;

    private ChannelCache() {
    }

    /**
     * Replaces the account's channels with the given list; false when it could not be stored.
     */
    public static boolean saveList(Context context, List<PlayBean> beans) {
        final String user = MyApp.account.anyName;
        final List<LiveDataBean> rows = new ArrayList<>();
        try {
            for (PlayBean bean : beans) {
                rows.add(new LiveDataBean(user, bean.titleType, bean.typeSf, bean.title, bean.tvSf,
                        Integer.parseInt(bean.id), bean.urls == null || bean.urls.isEmpty() ? null : bean.urls.get(0),
                        bean.logo, bean.extra, bean.isFavorite ? 1 : 0));
            }
            final MyDB db = MyDB.getInstance(context);
            db.runInTransaction(() -> {
                db.getLiveDataDao().deleteByUser(user);
                db.getLiveDataDao().insertAll(rows);
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        refresh(context);
        return true;
    }

    public static void saveFavorite(Context context, int typeSf, int tvSf, boolean favorite) {
        MyDB.getInstance(context).getLiveDataDao().updateFlag(MyApp.account.anyName, typeSf, tvSf, favorite ? 1 : 0);
        synchronized (ChannelCache.class) {
            if (channels != null) {
                for (PlayBean bean : channels) {
                    if (bean.typeSf == typeSf && bean.tvSf == tvSf) {
                        bean.isFavorite = favorite;
                    }
                }
            }
        }
    }

    /**
     * The account's channels, read from live_data on the first call after clear or refresh.
     */
    public static synchronized List<PlayBean> load(Context context) {
        if (channels == null) {
            refresh(context);
        }
        return new ArrayList<>(channels);
    }

    public static synchronized void refresh(Context context) {
        List<PlayBean> list = new ArrayList<>();
        for (LiveDataBean row : MyDB.getInstance(context).getLiveDataDao().getAll(MyApp.account.anyName)) {
            PlayBean bean = new PlayBean();
            bean.titleType = row.getCategory();
            bean.typeSf = row.getCategoryId();
            bean.title = row.getChannel();
            bean.tvSf = row.getChannelId();
            bean.id = String.valueOf(row.getTvId());
            bean.urls = new ArrayList<>();
            bean.urls.add(row.getPlayUrl());
            bean.logo = row.getLogoUrl();
            bean.extra = row.getEpgName();
            bean.isFavorite = row.getFlag() == 1;
            list.add(bean);
        }
        channels = list;
    }

    /**
     * Drops the snapshot (for example after another account logs in); the table is kept.
     */
    public static synchronized void clear(Context context) {
        channels = null;
    }
}
