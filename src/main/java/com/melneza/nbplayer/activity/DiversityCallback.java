/*
 * Forwards the response of the episode request that SearchActivity.playItem issues: a parsed
 * DataDiversityNew goes to handleDiversity, while a failure sends message 5, which hides the
 * search progress bar, and shows the exception message as a toast.
 */
package com.melneza.nbplayer.activity;

import com.melneza.nbplayer.bean.data.DataDiversityNew;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.ToastUtil;

import okhttp3.Request;

public class DiversityCallback extends HttpUtil.HttpCallback<DataDiversityNew> {
    private final SearchActivity activity;

    public DiversityCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DataDiversityNew resp) {
        activity.handleDiversity(resp);
    }

    @Override
    public void onFailure2(Request req, Exception e) {
        activity.handler.sendEmptyMessage(5);
        ToastUtil.showShortOnUiThread(e.getMessage());
    }
}
