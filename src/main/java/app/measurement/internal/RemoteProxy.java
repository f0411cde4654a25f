/*
 * Base for client-side Binder proxies, holding the remote IBinder and the interface descriptor.
 * Each call runs newParcel, then its argument writes, then transactAndRead.
 */
package app.measurement.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    public final String descriptor;
    public final IBinder remote;

    public RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * The token is written first so the receiving stub's enforceInterface can check it before any
     * argument is read.
     */
    public final Parcel newParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    // Sends the call and recycles both parcels, also when the remote side fails.
    public final void transactAndRead(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make this a synchronous call, and readException rethrows any exception the
            // remote side reported in the reply header.
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

}
