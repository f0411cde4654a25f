/*
 * Local EventHandler that the event handler tasks register with the measurement service and later
 * unregister, built from a ServiceContext.
 */
package app.measurement.internal;

import android.os.Bundle;

import v4.ServiceContext;

public final class EventHandlerProxy extends EventHandlerStub {

    public EventHandlerProxy(ServiceContext context) {
    }

    @Override
    public final int getHandlerId() {
        return System.identityHashCode(null);
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        throw null;
    }
}
