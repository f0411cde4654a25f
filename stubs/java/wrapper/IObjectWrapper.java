package wrapper;

import android.os.IInterface;

/**
 * Stand-in for Play services' IObjectWrapper (com.google.android.gms.dynamic): an object handed
 * across a Binder call as an interface.
 */
public interface IObjectWrapper extends IInterface {
}
