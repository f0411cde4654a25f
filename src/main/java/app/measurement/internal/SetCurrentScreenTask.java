/*
 * Queued task that registers an EventHandlerProxy with the service. It keeps the inherited empty
 * skip handler, so if the task is skipped or the call fails, nothing signals the caller.
 */
package app.measurement.internal;

import android.os.RemoteException;

import services.MeasurementServiceRegistry;

public final class SetCurrentScreenTask extends MeasurementTask {

    public final AppMeasurementImpl measurement;
    public final EventHandlerProxy listener;

    public SetCurrentScreenTask(AppMeasurementImpl measurement, EventHandlerProxy listener) {
        super(measurement, true);
        this.measurement = measurement;
        this.listener = listener;
    }

    @Override
    public final void execute() throws RemoteException {
        MeasurementServiceRegistry.require(AppMeasurementImpl.getService(this.measurement)).registerEventHandler(this.listener);
    }
}
