/*
 * Links the token step to AccountSetup: a token success starts the account-data request, and a
 * token error goes straight to the setup's listener.
 */
package app.account;

public class TokenHandler implements ClientTokenFetcher.TokenCallback {

    private final AccountSetup setup;

    public TokenHandler(AccountSetup accountSetup) {
        this.setup = accountSetup;
    }

    @Override
    public void onSuccess() {
        setup.requestAccountData();
    }

    @Override
    public void onError(String errorMessage) {
        setup.listener.onError(errorMessage);
    }
}
