/*
 * Offers static get and put helpers over one lazily created SharedPreferences file named "aegis";
 * writes use apply, so they return before reaching disk.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PrefsStore {

    /**
     * Cached instance, null until getPreferences first runs.
     */
    public static SharedPreferences prefs = null;

    public static String getString(String key, String value, Context context) {
        return getPreferences(context).getString(key,value);
    }

    public static void putString(String key, String value, Context context) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static long getLong(String key, long value, Context context) {
        return getPreferences(context).getLong(key, value);
    }

    public static void putLong(String key, long value, Context context) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * Synchronized so that concurrent first calls create the instance only once. From Android N it
     * lives in device-protected storage, which can be read before the user unlocks; earlier
     * versions go through the application context. The context argument is ignored after the first
     * call.
     */
    public synchronized static SharedPreferences getPreferences(Context context)
    {
        if (prefs == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                prefs = context.createDeviceProtectedStorageContext()
                        .getSharedPreferences("aegis", Context.MODE_PRIVATE);
            } else {
                prefs = context.getApplicationContext()
                        .getSharedPreferences("aegis", Context.MODE_PRIVATE);
            }
        }
        return prefs;
    }
}
