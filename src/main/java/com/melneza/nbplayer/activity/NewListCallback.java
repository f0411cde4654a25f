/*
 * Reacts to a live-channel parse started from the live tile: success opens live channels with
 * showFavorite false, and failure shows the error in a toast. Both send 3 (msgHideLoading) to
 * clear the loading cover, while a newly applied list only shows a toast.
 */
package com.melneza.nbplayer.activity;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.BaseParse;
import com.melneza.nbplayer.util.ToastUtil;

public class NewListCallback implements BaseParse.CallBack {
    public final IndexActivity activity;

    public NewListCallback(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void LoadDataSuccess() {
        activity.openLive(false);
        IndexActivity.getHandler(activity).sendEmptyMessage(3);
    }

    @Override
    public void showNowMsg(String msg) {

    }

    @Override
    public void Fail(String errMsg) {
        ToastUtil.showLongOnUiThread(errMsg);
        IndexActivity.getHandler(activity).sendEmptyMessage(3);
    }

    @Override
    public void ApplyNewList() {
        ToastUtil.showShortOnUiThread(R.string.apply_new_list);
    }

}
