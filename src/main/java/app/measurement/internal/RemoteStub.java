/*
 * Turns a service IBinder into a MeasurementService. A same-process implementation registered
 * under the service descriptor is used directly; otherwise calls are marshalled through
 * RemoteMeasurementProxy, and a null binder yields null.
 */
package app.measurement.internal;

import android.os.IBinder;
import android.os.IInterface;

public abstract class RemoteStub extends StubBase implements MeasurementService {

    public static MeasurementService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
            return (MeasurementService) (local instanceof MeasurementService ? (MeasurementService) local : new RemoteMeasurementProxy(binder));
        }
    }

    protected RemoteStub() {
        super(null);
    }
}
