/*
 * Queued task that requests user properties from the service for a name and a value with the
 * persist flag, with the results arriving in a BundleResultHolder. The constructor takes name,
 * value, persist and receiver in the same order as the service call. A skip or failure delivers
 * null, so the waiting caller is released.
 */
package app.measurement.internal;

import android.os.RemoteException;

import services.MeasurementServiceRegistry;

public final class SetUserPropertyTask extends MeasurementTask {

    public final String name;
    public final AppMeasurementImpl measurement;
    public final String value;
    public final BundleResultHolder receiver;
    public final boolean persist;

    public SetUserPropertyTask(AppMeasurementImpl measurement, String name, String value, boolean persist, BundleResultHolder receiver) {
        super(measurement, true);
        this.measurement = measurement;
        this.name = name;
        this.value = value;
        this.persist = persist;
        this.receiver = receiver;
    }

    @Override
    public final void execute() throws RemoteException {
        MeasurementServiceRegistry.require(AppMeasurementImpl.getService(this.measurement)).getUserProperties(this.name, this.value, this.persist, this.receiver);
    }

    @Override
    public final void onSkipped() {
        this.receiver.onBundleReceived(null);
    }
}
