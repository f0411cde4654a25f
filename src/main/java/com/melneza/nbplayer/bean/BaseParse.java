/*
 * Connects playlist storage to a CallBack supplied at construction. UserDateBase reports success
 * when PlaylistManager loads a stored playlist, and UpDateBase saves a fetched PlayBean list,
 * stamps the time under getListTime, reloads and notifies the callback.
 */
package com.melneza.nbplayer.bean;

import logging.AppLog;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.tv.bean.PlayBean;
import com.melneza.nbplayer.util.SpUtil;
import player.PlaylistManager;

import java.util.ArrayList;

public class BaseParse {
    public CallBack _cb;


    public  BaseParse(CallBack cb) {
        this._cb = cb;
    }

    /**
     * Returns false on a failed load without calling the callback, leaving the caller to decide
     * what follows.
     */
    public boolean UserDateBase() {


        PlaylistManager mPlaylistManager = PlaylistManager.getInstance(MyApp.getInstance());

        if (mPlaylistManager.loadPlayList()) {
            _cb.LoadDataSuccess();
            return true;
        } else {
            return false;
        }


    }

    public boolean UpDateBase(ArrayList<PlayBean> list, String tag) {
        AppLog.log("MySubscriber onNext: UpDateBase");
        PlaylistManager mPlaylistManager = PlaylistManager.getInstance(null);
        // A null or empty list goes to Fail and returns false. Otherwise LoadDataSuccess runs and
        // true is returned even if saveBeanList failed, in which case the timestamp and ready flag
        // stay unchanged.
        if (list != null && list.size() > 0) {
            if (mPlaylistManager.saveBeanList(list)) {
                SpUtil.putLong("getListTime", System.currentTimeMillis());
                MyApp.getInstance().ready = true;
                AppLog.log("MySubscriber onNext 5 UpDateBase");
            }

            AppLog.log("MySubscriber onNext 4 UpDateBase");

            PlaylistManager.getInstance(MyApp.getInstance());
            mPlaylistManager.loadPlayList();

            _cb.LoadDataSuccess();
            return true;
        } else {
            _cb.Fail("Other Error.Please try again!");
        }
        return false;
    }

    public interface CallBack {

        void LoadDataSuccess();

        void showNowMsg(String s);

        void Fail(String msg);
        void ApplyNewList();
    }
}
