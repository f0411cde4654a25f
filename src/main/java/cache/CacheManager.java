package cache;

import android.content.Context;

/**
 * Entry point for dropping cached channel data when the provider sends no new list.
 */
public final class CacheManager {
    private static CacheManager instance;
    private final Context context;

    private CacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public void clear() {
        ChannelCache.clear(context);
    }
}
