/*
 * Queued task that requests conditional user properties for the given name, with the reply
 * arriving in a BundleResultHolder. Skipping or a failed call delivers null, which unblocks any
 * caller waiting in getResultBundle without a result.
 */
package app.measurement.internal;

import android.os.RemoteException;

import services.MeasurementServiceRegistry;

public final class SetListenerFilterTask extends MeasurementTask {

    public final AppMeasurementImpl measurement;
    public final String name;
    public final BundleResultHolder receiver;

    public SetListenerFilterTask(AppMeasurementImpl measurement, String name, BundleResultHolder receiver) {
        super(measurement, true);
        this.measurement = measurement;
        this.name = name;
        this.receiver = receiver;
    }

    @Override
    public final void execute() throws RemoteException {
        MeasurementServiceRegistry.require(AppMeasurementImpl.getService(this.measurement)).getConditionalUserProperties(this.name, this.receiver);
    }

    @Override
    public final void onSkipped() {
        this.receiver.onBundleReceived(null);
    }
}
