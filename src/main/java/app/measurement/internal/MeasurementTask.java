/*
 * Base for work queued against AppMeasurementImpl. The constructor reads both clocks once, and run
 * then either skips, executes, or reports a failure to handleError and skips afterwards.
 */
package app.measurement.internal;

import android.os.RemoteException;

public abstract class MeasurementTask implements Runnable {

    public final AppMeasurementImpl service;
    /**
     * startTime is wall-clock milliseconds and endTime is elapsed realtime, both fixed at
     * construction and not at run.
     */
    public final long startTime;
    public final long endTime;
    public final boolean force;

    public abstract void execute() throws RemoteException;

    /**
     * Subclasses that hold a BundleResultHolder override this to deliver null, so a waiting caller
     * wakes instead of running out its timeout.
     */
    public void onSkipped() {
    }

    public MeasurementTask(AppMeasurementImpl service, boolean force) {
        this.service = service;
        this.startTime = service.clock.currentTimeMillis();
        this.endTime = service.clock.elapsedRealtime();
        this.force = force;
    }

    @Override
    public final void run() {
        if (AppMeasurementImpl.isDisabled(this.service)) {
            this.onSkipped();
        } else {
            try {
                this.execute();
            } catch (Exception e) {
                AppMeasurementImpl.handleError(this.service, e, false, this.force);
                this.onSkipped();
            }

        }
    }
}
