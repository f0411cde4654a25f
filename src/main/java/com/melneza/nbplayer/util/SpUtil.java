package com.melneza.nbplayer.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. Readers are getX2(key, default), writers putX(key, value)
 * (applied asynchronously).
 */
public final class SpUtil {
    /**
     * The running application's context. MyApp calls no init before its first read (initSdk reads
     * a preference first), so it is taken from the running process each time; FileUtils uses it
     * too.
     */
    @SuppressLint("PrivateApi")
    static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    private static SharedPreferences sp() {
        return context().getSharedPreferences("nbplayer", Context.MODE_PRIVATE);
    }

    public static String getString2(String key, String def) {
        return sp().getString(key, def);
    }

    public static int getInt2(String key, int def) {
        return sp().getInt(key, def);
    }

    public static long getLong2(String key, long def) {
        return sp().getLong(key, def);
    }

    public static boolean getBoolean2(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
