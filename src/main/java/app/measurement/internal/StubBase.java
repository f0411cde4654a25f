/*
 * Base for Binder objects that receive calls. For ordinary codes, onTransact checks the interface
 * token, so a mismatch throws before any argument is read. Every transaction that Binder itself
 * does not claim then goes to dispatchTransaction, which subclasses override.
 */
package app.measurement.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class StubBase extends Binder implements IInterface {

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range are offered to Binder first.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        return this.dispatchTransaction(code, data, reply, flags);
    }

    public IBinder asBinder() {
        return this;
    }

    public StubBase(String descriptor) {
        // Registers this object under the descriptor, so queryLocalInterface returns it directly
        // to callers in the same process and getInterfaceDescriptor reports that descriptor.
        this.attachInterface(this, descriptor);
    }

    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw null;
    }
}
