/*
 * Queued task that asks the service for the current screen name, passing the given Bundle and the
 * wall-clock time captured at construction. The answer lands in a BundleResultHolder, and a skip
 * or failure delivers null so waiting callers return promptly.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.RemoteException;

import services.MeasurementServiceRegistry;

public final class SetScreenNameTask extends MeasurementTask {

    public final Bundle bundle;
    public final AppMeasurementImpl measurement;
    public final BundleResultHolder receiver;

    public SetScreenNameTask(AppMeasurementImpl measurement, Bundle bundle, BundleResultHolder receiver) {
        super(measurement, true);
        this.measurement = measurement;
        this.bundle = bundle;
        this.receiver = receiver;
    }

    @Override
    public final void execute() throws RemoteException {
        MeasurementServiceRegistry.require(AppMeasurementImpl.getService(this.measurement)).getCurrentScreenName(this.bundle, this.receiver, this.startTime);
    }

    @Override
    public final void onSkipped() {
        this.receiver.onBundleReceived(null);
    }
}
