/*
 * Queued task that asks the service for the test flag, with the answer delivered into a
 * BundleResultHolder. When the task is skipped or its call fails, null is delivered, so the
 * waiting caller returns promptly.
 */
package app.measurement.internal;

import android.os.RemoteException;

import services.MeasurementServiceRegistry;

public final class RegisterBundleListenerTask extends MeasurementTask {

    public final AppMeasurementImpl measurement;
    public final BundleResultHolder receiver;

    public RegisterBundleListenerTask(AppMeasurementImpl measurement, BundleResultHolder receiver) {
        super(measurement, true);
        this.measurement = measurement;
        this.receiver = receiver;
    }

    @Override
    public final void execute() throws RemoteException {
        MeasurementServiceRegistry.require(AppMeasurementImpl.getService(this.measurement)).getTestFlag(receiver);
    }

    @Override
    public final void onSkipped() {
        this.receiver.onBundleReceived(null);
    }
}
