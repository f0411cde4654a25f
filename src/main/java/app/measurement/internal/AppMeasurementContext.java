package app.measurement.internal;

/**
 * Activity-side context of the measurement front end; its tasks report to this measurement.
 */
public final class AppMeasurementContext {

    public final AppMeasurementImpl measurement;

    public AppMeasurementContext(AppMeasurementImpl measurement) {
        this.measurement = measurement;
    }
}
