/*
 * Handles the notice request from IndexActivity.requestNotice: when the error field is "success",
 * it stores the notice content and version, resets the read flag, and sends 1 (msgActivate) to
 * light the notice icon. Failures are ignored.
 */
package com.melneza.nbplayer.activity;

import com.melneza.nbplayer.bean.NoticeBean;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.SpUtil;

import okhttp3.Request;

public class NoticeCallback extends HttpUtil.HttpCallback<NoticeBean> {
    public final IndexActivity activity;

    public NoticeCallback(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NoticeBean response) {
        // Any other error value leaves the stored notice data untouched.
        if ("success".equals(response.getError())) {
            SpUtil.putString("VGs5VVNVTkZYME5QVGxSRlRsUQ", response.getData().getContent());
            SpUtil.putString("VGs5VVNVTkZYMVpGVWxOSlQwNA", response.getData().getVersion());
            SpUtil.putBoolean("VGs5VVNVTkZYMGxUWDFKRlFVUQ", false);
            IndexActivity.getHandler(activity).sendEmptyMessage(1);
        }
    }

    @Override
    public void onFailure2(Request request, Exception e) {

    }
}
