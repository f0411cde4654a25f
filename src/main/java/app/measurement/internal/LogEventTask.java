/*
 * Queued task that sends a health log entry to the measurement service. It passes force as false
 * to the base task, so a failure reaches handleError with that setting. Execute sends level 5, the
 * event name and the wrapped payload, with wrapped nulls in the two remaining object slots.
 */
package app.measurement.internal;

import android.os.RemoteException;

import services.MeasurementServiceRegistry;
import wrapper.ObjectWrapper;

public final class LogEventTask extends MeasurementTask {

    public final AppMeasurementImpl measurement;
    public final Object payload;
    public final String eventName;

    public LogEventTask(AppMeasurementImpl measurement, boolean flag, int level, String eventName, Object payload, Object secondPayload, Object thirdPayload) {
        super(measurement, false);
        this.measurement = measurement;
        this.eventName = eventName;
        this.payload = payload;
    }

    @Override
    public final void execute() throws RemoteException {
        MeasurementServiceRegistry.require(AppMeasurementImpl.getService(this.measurement)).logHealthData(5, this.eventName, ObjectWrapper.wrap(this.payload), ObjectWrapper.wrap(null), ObjectWrapper.wrap(null));
    }
}
