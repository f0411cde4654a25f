/*
 * Callback through which a remote service hands back a single result Bundle.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BundleReceiver extends IInterface {
    void onBundleReceived(Bundle bundle) throws RemoteException;
}
