/*
 * Blocking hand-off for one Bundle result. A remote call or a skipped task delivers the Bundle
 * through onBundleReceived, while the caller blocks in getResultBundle until it arrives or the
 * timeout passes. Both sides synchronize on the result reference, and the ready flag is only read
 * and written while that monitor is held.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class BundleResultHolder extends BundleReceiverStub {

    public final AtomicReference result = new AtomicReference<>();
    /**
     * Set once a result has been delivered, even a null one, so a caller that arrives afterwards
     * returns at once without waiting.
     */
    public boolean ready;

    // The result value is stored under the key "r".
    public static final Object castResult(Bundle bundle, Class type) {
        if (bundle == null) {
            return null;
        } else {
            Object value = bundle.get("r");
            if (value == null) {
                return null;
            } else {
                try {
                    return type.cast(value);
                } catch (ClassCastException e) {
                    Log.w("AM", String.format("Unexpected object type. Expected, Received: %s, %s", type.getCanonicalName(), value.getClass().getCanonicalName()), e);
                    throw e;
                }
            }
        }
    }

    public final Bundle getResultBundle(long timeoutMillis) {
        synchronized (this.result) {
            if (!this.ready) {
                try {
                    // A single timed wait: a timeout of 0 waits with no limit, and if nothing was
                    // delivered in time the reference still holds null, which is returned.
                    this.result.wait(timeoutMillis);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return (Bundle) this.result.get();
        }
    }

    @Override
    public final void onBundleReceived(Bundle bundle) {
        synchronized (this.result) {
            try {
                this.result.set(bundle);
                this.ready = true;
            } finally {
                // Notifying in finally wakes the blocked caller even if storing the result throws.
                this.result.notify();
            }
        }
    }

    public final String getResultString(long timeoutMillis) {
        return (String) castResult(this.getResultBundle(timeoutMillis), String.class);
    }
}
