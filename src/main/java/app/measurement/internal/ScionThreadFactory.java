/*
 * Thread factory that builds threads with the default factory and gives every one the same name,
 * ScionFrontendApi, so they can be picked out in thread dumps.
 */
package app.measurement.internal;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ScionThreadFactory implements ThreadFactory {

    public final ThreadFactory delegate;

    public ScionThreadFactory(AppMeasurementImpl measurement) {
        this.delegate = Executors.defaultThreadFactory();
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = this.delegate.newThread(runnable);
        thread.setName("ScionFrontendApi");
        return thread;
    }
}
