/*
 * Process-wide volatile slot for the current FrontendApi, which starts as a no-op instance.
 */
package app.measurement.internal;

public final class FrontendApiHolder {

    public static final FrontendApi DEFAULT_API = new NoOpFrontendApi(null);
    public static volatile FrontendApi api = DEFAULT_API;

    public static FrontendApi getApi() {
        return api;
    }
}
