/*
 * Receives the result of the token fetch that LiveActivity runs for message 21; neither callback
 * changes the activity it holds.
 */
package com.melneza.nbplayer.activity;

import app.account.ClientTokenFetcher;

public class LiveActivityListener implements ClientTokenFetcher.TokenCallback {
    public final LiveActivity activity;

    public LiveActivityListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String errorMessage) {
    }
}
