package com.melneza.nbplayer.util;

import android.content.Context;

/**
 * Analytics entry point. No analytics SDK is part of this build, so init only keeps the context.
 */
public final class AppEventManager {
    private static final AppEventManager instance = new AppEventManager();
    public Context context;

    public static AppEventManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
