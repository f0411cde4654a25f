package app.measurement.internal;

/**
 * The measurement front end API that FrontendApiHolder hands out.
 */
public interface FrontendApi {
}
