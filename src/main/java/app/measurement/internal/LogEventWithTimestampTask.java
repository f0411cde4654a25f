/*
 * Queued task that logs an event through the measurement service, using either a caller-supplied
 * time or the time captured when the task was built.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.RemoteException;

import services.MeasurementServiceRegistry;

public final class LogEventWithTimestampTask extends MeasurementTask {

    public final AppMeasurementImpl measurement;
    public final Long timestamp;
    public final boolean realtime;
    public final String name;
    public final Bundle params;
    public final boolean persist;
    public final String origin;

    public LogEventWithTimestampTask(AppMeasurementImpl measurement, Long timestamp, String name, String origin, Bundle params, boolean persist, boolean realtime) {
        super(measurement, true);
        this.measurement = measurement;
        this.timestamp = timestamp;
        this.name = name;
        this.origin = origin;
        this.params = params;
        this.persist = persist;
        this.realtime = realtime;
    }

    @Override
    public final void execute() throws RemoteException {
        Long timestamp1 = this.timestamp;
        long time;
        // With no timestamp given, the wall-clock time captured at construction is used rather
        // than the time of the run: a task built at 1000 ms and run at 1500 ms logs 1000.
        if (timestamp1 == null) {
            time = this.startTime;
        } else {
            time = timestamp;
        }

        MeasurementServiceRegistry.require(AppMeasurementImpl.getService(this.measurement)).logEventInternal(this.name, this.origin, this.params, this.persist, this.realtime, time);
    }
}
