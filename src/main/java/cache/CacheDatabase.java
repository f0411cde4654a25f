package cache;

import android.content.Context;

import com.melneza.nbplayer.dao.MyDB;

/**
 * The channel store as a screen sees it: open() opens the database file ahead of the first query,
 * close() drops the channel snapshot. The shared MyDB stays open for the other screens.
 */
public final class CacheDatabase {
    private static CacheDatabase instance;
    private final Context context;

    private CacheDatabase(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CacheDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDatabase(context);
        }
        return instance;
    }

    public void open() {
        MyDB.getInstance(context).getOpenHelper().getWritableDatabase();
    }

    public void close() {
        ChannelCache.clear(context);
    }
}
