/*
 * Turns getAccount replies into AccountCallback calls: an error field of "success" passes the
 * whole bean on, other error text becomes the message, and a transport failure becomes the
 * localized other_error string.
 */
package app.account;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.DataAccountBean;
import com.melneza.nbplayer.util.HttpUtil;

import okhttp3.Request;

class AccountResponseHandler extends HttpUtil.HttpCallback<DataAccountBean>{

    private final AccountFetcher fetcher;
    private final AccountFetcher.AccountCallback callback;

    AccountResponseHandler(AccountFetcher fetcher, AccountFetcher.AccountCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onSuccess(DataAccountBean result) {
        // Comparing from the literal side sends a null error field to onError with a null message
        // instead of throwing.
        if ("success".equals(result.getError())) {
            callback.onSuccess(result);
        } else {
            callback.onError(result.getError());
        }
    }

    @Override
    public void onFailure2(Request request, Exception e) {
        callback.onError(MyApp.getInstance().getString(R.string.other_error));
    }
}
