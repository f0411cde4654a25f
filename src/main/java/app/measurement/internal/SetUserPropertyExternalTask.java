/*
 * Queued task that sets a user property on the service, sending the value as an object wrapper and
 * stamping it with the wall-clock time captured at construction. Note that the constructor takes
 * origin before name. It keeps the inherited empty skip handler, so nothing is reported back when
 * it is skipped or fails.
 */
package app.measurement.internal;

import android.os.RemoteException;

import services.MeasurementServiceRegistry;
import wrapper.ObjectWrapper;

public final class SetUserPropertyExternalTask extends MeasurementTask {

    public final AppMeasurementImpl measurement;
    public final String name;
    public final String origin;
    public final Object value;
    public final boolean persist;

    public SetUserPropertyExternalTask(AppMeasurementImpl measurement, String origin, String name, Object value, boolean persist) {
        super(measurement, true);
        this.measurement = measurement;
        this.origin = origin;
        this.name = name;
        this.value = value;
        this.persist = persist;
    }

    @Override
    public final void execute() throws RemoteException {
        MeasurementServiceRegistry.require(AppMeasurementImpl.getService(this.measurement)).setUserPropertyInternal(this.origin, this.name, ObjectWrapper.wrap(this.value), this.persist, this.startTime);
    }
}
