/*
 * Holds the measurement service, a clock and a one-thread executor, and records whether a startup
 * failure disabled collection. The static helpers read this state and route errors: a startup
 * error disables collection, and a later one can be queued as a health log on the executor.
 */
package app.measurement.internal;

import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Front end of the measurement service: runs each MeasurementTask on its "ScionFrontendApi" thread.
 */
public final class AppMeasurementImpl {

    public final Clock clock = new Clock();
    /**
     * One core thread, one maximum thread and an unbounded queue: tasks run one at a time in
     * submission order, and a full queue never rejects one.
     */
    public final ExecutorService executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), new ScionThreadFactory(this));
    public final MeasurementService service;
    public boolean disabled;

    public AppMeasurementImpl(MeasurementService service) {
        this.service = service;
    }

    public static MeasurementService getService(AppMeasurementImpl measurement) {
        return measurement.service;
    }

    public static boolean isDisabled(AppMeasurementImpl measurement) {
        return measurement.disabled;
    }

    /**
     * A startup failure disables collection; any other failure is logged and, when logHealth is
     * set, reported to the service as health data.
     */
    public static void handleError(AppMeasurementImpl measurement, Exception e, boolean startup, boolean logHealth) {
        // The |= makes disabling sticky, so a later non-startup error never turns collection back
        // on.
        measurement.disabled |= startup;
        if (startup) {
            Log.w("FA", "Data collection startup failed. No data will be collected.", e);
            return;
        }
        if (logHealth) {
            // The health report waits behind any queued tasks, while the Log call below runs at
            // once.
            measurement.executor.execute(new LogEventTask(measurement, false, 5, "Error with data collection. Data lost.", e, null, null));
        }
        Log.w("FA", "Error with data collection. Data lost.", e);
    }

    public static final class Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }

        public long elapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }
    }
}
