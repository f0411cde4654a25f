/*
 * Scans the raw getAccount reply and calls registerAccount only when it contains "account not
 * exist" or "No account available". Any other reply and any transport failure are ignored.
 */
package app.account;

import com.melneza.nbplayer.util.HttpUtil;

import okhttp3.Request;

class RetryRegisterHandler extends HttpUtil.HttpCallback<String> {

    private final AccountRegistrar registrar;

    RetryRegisterHandler(AccountRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onSuccess(String response) {
        if (response.contains("account not exist") || response.contains("No account available")) {
            retryRegister(registrar);
        }
    }

    @Override
    public void onFailure2(Request request, Exception e) {
    }

    private static void retryRegister(AccountRegistrar registrar) {
        registrar.registerAccount();
    }

}
