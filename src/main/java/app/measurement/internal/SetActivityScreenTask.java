/*
 * Queued task that reports an activity creation to the service. It passes a trimmed copy of the
 * activity's saved state and the elapsed realtime captured when the task was built.
 */
package app.measurement.internal;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import services.MeasurementServiceRegistry;
import wrapper.ObjectWrapper;

public final class SetActivityScreenTask extends MeasurementTask {

    public final AppMeasurementContext context;
    public final Bundle bundle;
    public final Activity activity;

    public SetActivityScreenTask(AppMeasurementContext context, Bundle bundle, Activity activity) {
        super(context.measurement, true);
        this.context = context;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override
    public final void execute() throws RemoteException {
        Bundle screenBundle;
        Object screenService;
        // Only the screen service entry is passed on to the service.
        if (this.bundle != null) {
            // A non-null input always yields a non-null Bundle: if the key is missing or its value
            // is not a Bundle, the service receives an empty one, while a null input passes null.
            screenBundle = new Bundle();
            if (this.bundle.containsKey("com.google.app_measurement.screen_service")) {
                screenService = bundle.get("com.google.app_measurement.screen_service");
                if (screenService instanceof Bundle) {
                    screenBundle.putBundle("com.google.app_measurement.screen_service", (Bundle) screenService);
                }
            }
        } else {
            screenBundle = null;
        }

        // endTime is the elapsed-realtime clock, so the reported time reflects construction even
        // if the run is delayed.
        MeasurementServiceRegistry.require(AppMeasurementImpl.getService(this.context.measurement)).onActivityCreated(ObjectWrapper.wrap(this.activity), screenBundle, this.endTime);
    }
}
