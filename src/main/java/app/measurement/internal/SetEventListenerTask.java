/*
 * Queued task that fetches the app instance id into a BundleResultHolder. It delivers null when
 * the task is skipped or fails, so the waiting caller gets null rather than waiting until its
 * timeout.
 */
package app.measurement.internal;

import android.os.RemoteException;

import services.MeasurementServiceRegistry;

public final class SetEventListenerTask extends MeasurementTask {

    public final AppMeasurementImpl measurement;
    public final BundleResultHolder receiver;

    public SetEventListenerTask(AppMeasurementImpl measurement, BundleResultHolder receiver) {
        super(measurement, true);
        this.measurement = measurement;
        this.receiver = receiver;
    }

    @Override
    public final void execute() throws RemoteException {
        MeasurementServiceRegistry.require(AppMeasurementImpl.getService(this.measurement)).getAppInstanceId(receiver);
    }

    @Override
    public final void onSkipped() {
        this.receiver.onBundleReceived(null);
    }
}
