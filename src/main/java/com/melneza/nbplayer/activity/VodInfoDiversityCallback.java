package com.melneza.nbplayer.activity;

import com.melneza.nbplayer.bean.data.DataDiversityNew;
import com.melneza.nbplayer.util.HttpUtil;

import okhttp3.Request;

/**
 * Handles the response to VodInfoActivity's request for DataDiversityNew.
 */
public class VodInfoDiversityCallback extends HttpUtil.HttpCallback<DataDiversityNew> {

    public final VodInfoActivity activity;

    public VodInfoDiversityCallback(VodInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Order matters here: the response is stored first, because buildFilmDetail is given the
     * stored data read back from vodData. Message 1 is sent last, once the detail is set.
     */
    @Override public void onSuccess(DataDiversityNew dataDiversityNew) {
        activity.vodData = dataDiversityNew;
        activity.filmDetail = activity.buildFilmDetail((DataDiversityNew) activity.vodData, activity.url);
        activity.handler.sendEmptyMessage(1);
    }

    /**
     * A failure sends message 6 instead; no data is stored.
     */
    @Override public void onFailure2(Request request, Exception e) {
        activity.handler.sendEmptyMessage(6);
    }

}
