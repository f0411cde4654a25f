/*
 * Receives the getDebugFlag reply and discards it: both callbacks are empty and the fetcher
 * reference is never read.
 */
package app.account;

import com.melneza.nbplayer.util.HttpUtil;

import okhttp3.Request;

class DebugFlagResponseHandler extends HttpUtil.HttpCallback<String> {

    private final DebugFlagFetcher fetcher;

    DebugFlagResponseHandler(DebugFlagFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onFailure2(Request request, Exception e) {
    }

}
