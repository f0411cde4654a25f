/*
 * Queued task that removes a previously registered EventHandlerProxy from the service. A failure
 * is passed to handleError with force true, and the inherited empty skip handler means nothing is
 * reported back.
 */
package app.measurement.internal;

import android.os.RemoteException;

import services.MeasurementServiceRegistry;

public final class UnregisterEventHandlerTask extends MeasurementTask {

    public final AppMeasurementImpl measurement;
    public final EventHandlerProxy handler;

    public UnregisterEventHandlerTask(AppMeasurementImpl measurement, EventHandlerProxy handler) {
        super(measurement, true);
        this.measurement = measurement;
        this.handler = handler;
    }

    @Override
    public final void execute() throws RemoteException {
        MeasurementServiceRegistry.require(AppMeasurementImpl.getService(this.measurement)).unregisterEventHandler(this.handler);
    }
}
