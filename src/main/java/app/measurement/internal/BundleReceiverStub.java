/*
 * Receiving side of the bundle callback. A Binder transaction with code 1 is unpacked into a
 * Bundle and passed to onBundleReceived, and then an empty success reply is written. Any other
 * code returns false, so the Binder framework treats that transaction as unhandled.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BundleReceiverStub extends StubBase implements BundleReceiver {

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                Bundle bundle = (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR);
                ParcelUtils.finishRead(data);
                this.onBundleReceived(bundle);
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }

    public BundleReceiverStub() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }
}
