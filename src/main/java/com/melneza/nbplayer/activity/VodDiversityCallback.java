package com.melneza.nbplayer.activity;

import com.melneza.nbplayer.bean.data.DataDiversityNew;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.ToastUtil;

import okhttp3.Request;

/**
 * Callback for the diversity response of a VOD item.
 * Delegates to VodActivity's onDiversityResult() method.
 */
public class VodDiversityCallback extends HttpUtil.HttpCallback<DataDiversityNew> {

    private final VodActivity activity;

    public VodDiversityCallback(VodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure2(Request request, Exception e) {
        // Hides the overlay openVodAsync raised before this request.
        activity.handler.sendEmptyMessage(VodActivity.MSG_DIVERSITY_COMPLETE);
        ToastUtil.showShortOnUiThread("Abnormal data acquisition");
    }

    @Override
    public void onSuccess(DataDiversityNew result) {
        // The activity stores the data and shows its loading dialog.
        activity.onDiversityResult(result);
    }
}
