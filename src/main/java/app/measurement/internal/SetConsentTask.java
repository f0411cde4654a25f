/*
 * Queued task that requests the session id, delivered into a BundleResultHolder. When the task is
 * skipped or its call fails, null is delivered instead, so a caller blocked in getResultBundle
 * wakes at once.
 */
package app.measurement.internal;

import android.os.RemoteException;

import services.MeasurementServiceRegistry;

public final class SetConsentTask extends MeasurementTask {

    public final AppMeasurementImpl measurement;
    public final BundleResultHolder receiver;

    public SetConsentTask(AppMeasurementImpl measurement, BundleResultHolder receiver) {
        super(measurement, true);
        this.measurement = measurement;
        this.receiver = receiver;
    }

    @Override
    public final void execute() throws RemoteException {
        MeasurementServiceRegistry.require(AppMeasurementImpl.getService(this.measurement)).getSessionId(receiver);
    }

    @Override
    public final void onSkipped() {
        this.receiver.onBundleReceived(null);
    }
}
