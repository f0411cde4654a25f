package app.measurement.internal;

/**
 * The default API: does nothing with the object it is given.
 */
public final class NoOpFrontendApi implements FrontendApi {

    public NoOpFrontendApi(Object unused) {
    }
}
