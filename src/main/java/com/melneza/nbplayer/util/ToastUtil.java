/*
 * init must run before any show. The context is null until then, and the resId overloads look up
 * their string on the calling thread, before posting.
 */
package com.melneza.nbplayer.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts that may be asked for from any thread: they are shown through the main looper.
 */
public final class ToastUtil {
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only the application context is kept, so the static field holds no activity.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void showShortOnUiThread(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShortOnUiThread(int resId) {
        show(context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongOnUiThread(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLongOnUiThread(int resId) {
        show(context.getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(String text, int duration) {
        // The text and duration are captured, and the toast is built and shown on the main thread.
        handler.post(() -> Toast.makeText(context, text, duration).show());
    }
}
