/*
 * Remote callback that receives logged events and reports an integer identifier for itself.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface EventHandler extends IInterface {
    int getHandlerId() throws RemoteException;

    void onEvent(String origin, String name, Bundle params, long timestamp) throws RemoteException;
}
