/*
 * Receiving side of the event handler callback, which dispatches incoming Binder transactions by
 * code. Code 1 reads origin, name, a params Bundle and a timestamp in that fixed order, which must
 * match the sender's write order, and then calls onEvent. Code 2 writes the handler id after the
 * no-exception header, and other codes report the transaction as unhandled.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class EventHandlerStub extends StubBase implements EventHandler {

    public EventHandlerStub() {
        super("com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                String origin = data.readString();
                String name = data.readString();
                Bundle params = (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR);
                long timestamp = data.readLong();
                ParcelUtils.finishRead(data);
                this.onEvent(origin, name, params, timestamp);
                reply.writeNoException();
                return true;
            case 2:
                int handlerId = this.getHandlerId();
                reply.writeNoException();
                reply.writeInt(handlerId);
                return true;
            default:
                return false;
        }
    }
}
