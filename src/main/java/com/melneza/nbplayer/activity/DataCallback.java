/*
 * Routes the result of the episode-data request that HistoryAndFavoriteActivity starts in openVod
 * back to it: on failure it hides the loading overlay with message 5 and shows a toast, and on
 * success it hands the parsed data to onDataLoaded.
 */
package com.melneza.nbplayer.activity;

import com.melneza.nbplayer.bean.data.DataDiversityNew;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.ToastUtil;

import okhttp3.Request;

class DataCallback extends HttpUtil.HttpCallback<DataDiversityNew> {
    private final HistoryAndFavoriteActivity activity;

    DataCallback(HistoryAndFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure2(final Request request, final Exception e) {
        activity.handler.sendEmptyMessage(5);
        ToastUtil.showShortOnUiThread("Abnormal data acquisition");
    }

    @Override
    public void onSuccess(DataDiversityNew response) {
        activity.onDataLoaded(response);
    }
}
