package com.melneza.nbplayer.activity;

import com.melneza.nbplayer.bean.ImageAndText;

import app.account.VodLoader;

import java.util.List;

/**
 * Both callbacks are empty, so the result of fetchSeries is ignored.
 */
public class ImageAndTextReloadCallback extends VodLoader.ResultCallback<List<ImageAndText>> {
    public final IndexActivity activity;

    public ImageAndTextReloadCallback(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ImageAndText> list) {

    }

    @Override
    public void onFailure() {

    }
}
