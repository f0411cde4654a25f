/*
 * Queued task that reports an activity start to the service. It wraps the activity and sends the
 * elapsed realtime captured at construction, so a delayed run still reports the time the task was
 * built.
 */
package app.measurement.internal;

import android.app.Activity;
import android.os.RemoteException;

import services.MeasurementServiceRegistry;
import wrapper.ObjectWrapper;

public final class SetActivityTask extends MeasurementTask {

    public final AppMeasurementContext context;
    public final Activity activity;

    public SetActivityTask(AppMeasurementContext context, Activity activity) {
        super(context.measurement, true);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void execute() throws RemoteException {
        MeasurementServiceRegistry.require(AppMeasurementImpl.getService(this.context.measurement)).onActivityStarted(ObjectWrapper.wrap(this.activity), this.endTime);
    }
}
