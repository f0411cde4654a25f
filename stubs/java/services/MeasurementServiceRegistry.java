package services;

/**
 * Stand-in for Play services' Preconditions.checkNotNull as the measurement tasks call it:
 * returns the service, or throws when there is none.
 */
public final class MeasurementServiceRegistry {

    public static <T> T require(T service) {
        if (service == null) {
            throw new NullPointerException("null reference");
        }
        return service;
    }
}
