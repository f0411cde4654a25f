package wrapper;

import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for Play services' ObjectWrapper (com.google.android.gms.dynamic): a local Binder that
 * holds the wrapped object.
 */
public final class ObjectWrapper<T> extends Binder implements IObjectWrapper {

    public final T wrapped;

    private ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<>(object);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
