package com.melneza.nbplayer.activity;

import com.melneza.nbplayer.bean.data.DataDiversityNew;
import com.melneza.nbplayer.util.HttpUtil;

import okhttp3.Request;

/**
 * Handles the response to VodInfoActivity's request for DataDiversityNew.
 */
public class VodInfoActivity$DiversityCallback extends HttpUtil.HttpCallback<DataDiversityNew> {

    public final VodInfoActivity activity;

    public VodInfoActivity$DiversityCallback(VodInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Order matters here: the response is stored first, because buildFilmDetail is given the
     * stored data read back through getVodData. Message 1 is sent last, once the detail is set.
     */
    @Override public void onSuccess(DataDiversityNew dataDiversityNew) {
        VodInfoActivity.setVodData(activity, dataDiversityNew);
        VodInfoActivity.setFilmDetail(activity, VodInfoActivity.buildFilmDetail(activity, (DataDiversityNew) VodInfoActivity.getVodData(activity), VodInfoActivity.getUrl(activity)));
        VodInfoActivity.getHandler(activity).sendEmptyMessage(1);
    }

    /**
     * A failure sends message 6 instead; no data is stored.
     */
    @Override public void onFailure2(Request request, Exception e) {
        VodInfoActivity.getHandler(activity).sendEmptyMessage(6);
    }

}
