package com.melneza.nbplayer;

import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.dao.MyDB;

import app.ads.EpgPlaybackState;
import player.PlaylistManager;

/**
 * Robolectric gives each test a new MyApp (with its own data dir) but keeps static state: this
 * clears what a new app process would start without (the database handle, the playlist, the
 * catch-up state, and MyApp's static fields such as the current account and the remote's state).
 */
public final class Fresh {
    public static void app() {
        if (MyDB.sInstance != null) MyDB.sInstance.close();
        MyDB.sInstance = null;
        PlaylistManager.instance = null;
        PlaylistManager.playGroups = null;
        EpgPlaybackState.channelList.clear();
        EpgPlaybackState.epgData = null;
        for (java.lang.reflect.Field f : MyApp.class.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!java.lang.reflect.Modifier.isStatic(m) || java.lang.reflect.Modifier.isFinal(m) || !java.lang.reflect.Modifier.isPublic(m) || f.getName().equals("instance")) continue;
            try {
                Class<?> t = f.getType();
                f.set(null, t == boolean.class ? false : t == int.class ? 0 : t == Boolean.class ? Boolean.FALSE : null);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        MyApp.account = new AccountBean();
    }
}
