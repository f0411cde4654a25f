/*
 * Handles the getClientToken reply. A non-empty token is cached in AppBuildInfo.cachedString
 * before success is signalled, so the channel-list request can read it. Otherwise the server's
 * error text is passed on, or "Other Error!" when both fields are empty, and a transport failure
 * becomes "Unable to connect to server!".
 */
package app.account;

import android.text.TextUtils;

import app.ads.AppBuildInfo;
import com.melneza.nbplayer.bean.TokenBean;
import com.melneza.nbplayer.util.HttpUtil;

import okhttp3.Request;

class TokenResponseHandler extends HttpUtil.HttpCallback<TokenBean> {

    private final ClientTokenFetcher fetcher;
    private final ClientTokenFetcher.TokenCallback callback;

    TokenResponseHandler(ClientTokenFetcher fetcher, ClientTokenFetcher.TokenCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onSuccess(TokenBean result) {
        if (!TextUtils.isEmpty(result.getToken())) {
            AppBuildInfo.cachedString = result.getToken();
            callback.onSuccess();
        } else if (!TextUtils.isEmpty(result.getError())) {
            callback.onError(result.getError());
        } else {
            callback.onError("Other Error!");
        }
    }

    @Override
    public void onFailure2(Request request, Exception e) {
        callback.onError("Unable to connect to server!");
    }
}
