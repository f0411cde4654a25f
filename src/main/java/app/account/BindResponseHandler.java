/*
 * Forwards a mobile-bind reply to BindCallback as the reply's error field plus the bean itself. On
 * a transport failure the status is "Fail" with an empty new MobileBindBean, so callers get a bean
 * in that case too.
 */
package app.account;

import com.melneza.nbplayer.bean.MobileBindBean;
import com.melneza.nbplayer.util.HttpUtil;

import okhttp3.Request;

class BindResponseHandler extends HttpUtil.HttpCallback<MobileBindBean> {
    private final MobileBindManager manager;
    private final MobileBindManager.BindCallback callback;

    BindResponseHandler(MobileBindManager manager, MobileBindManager.BindCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(MobileBindBean result) {
        callback.onResult(result.getError(), result);
    }

    @Override
    public void onFailure2(Request request, Exception e) {
        callback.onResult("Fail", new MobileBindBean());
    }
}
