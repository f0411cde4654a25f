/*
 * Client-side marshalling of MeasurementService calls onto an IBinder. Each method starts with a
 * parcel that already carries the interface token, writes its arguments in a fixed order, and
 * sends a synchronous transaction under a method-specific code; only an exception status is read
 * back. The argument order and the code of each method must stay in step with the service side.
 * The data parcel is recycled inside transactAndRead, so it is never touched after the call.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzcl;

import wrapper.IObjectWrapper;

public final class RemoteMeasurementProxy extends RemoteProxy implements MeasurementService {

    public RemoteMeasurementProxy(IBinder binder) {
        super(binder, "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    }

    /**
     * Code 6. Name first, then the receiver, whose onBundleReceived carries the answer instead of
     * the reply parcel.
     */
    @Override
    public final void getConditionalUserProperties(String name, BundleReceiver receiver) throws RemoteException {
        Parcel data = this.newParcel();
        data.writeString(name);
        ParcelUtils.writeInterface(data, receiver);
        this.transactAndRead(6, data);
    }

    /**
     * Code 22. The receiver is the only argument after the token.
     */
    @Override
    public final void getAppInstanceId(BundleReceiver receiver) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeInterface(data, receiver);
        this.transactAndRead(22, data);
    }

    /**
     * Code 2. Layout is name, origin, params Bundle, the two flags in the order persist then
     * realtime, and the timestamp last.
     */
    @Override
    public final void logEventInternal(String name, String origin, Bundle params, boolean persist, boolean realtime, long timestamp) throws RemoteException {
        Parcel data = this.newParcel();
        data.writeString(name);
        data.writeString(origin);
        ParcelUtils.writeParcelable(data, params);
        ParcelUtils.writeBoolean(data, persist);
        ParcelUtils.writeBoolean(data, realtime);
        data.writeLong(timestamp);
        this.transactAndRead(2, data);
    }

    /**
     * Code 32. The Bundle precedes the receiver, and the timestamp comes last, as in every timed
     * call here.
     */
    @Override
    public final void getCurrentScreenName(Bundle bundle, BundleReceiver receiver, long timestamp) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeParcelable(data, bundle);
        ParcelUtils.writeInterface(data, receiver);
        data.writeLong(timestamp);
        this.transactAndRead(32, data);
    }

    /**
     * Code 26. The wrapped object is written before the timestamp.
     */
    @Override
    public final void beginAdUnitExposure(IObjectWrapper wrapper, long timestamp) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeInterface(data, wrapper);
        data.writeLong(timestamp);
        this.transactAndRead(26, data);
    }

    /**
     * Code 4. Origin precedes name, and the value travels as an object wrapper rather than as a
     * typed field.
     */
    @Override
    public final void setUserPropertyInternal(String origin, String name, IObjectWrapper value, boolean persist, long timestamp) throws RemoteException {
        Parcel data = this.newParcel();
        data.writeString(origin);
        data.writeString(name);
        ParcelUtils.writeInterface(data, value);
        ParcelUtils.writeBoolean(data, persist);
        data.writeLong(timestamp);
        this.transactAndRead(4, data);
    }

    /**
     * Code 8. A Bundle followed by the timestamp, the same layout setSessionTimeout uses under
     * code 44.
     */
    @Override
    public final void setDefaultEventParameters(Bundle bundle, long timestamp) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeParcelable(data, bundle);
        data.writeLong(timestamp);
        this.transactAndRead(8, data);
    }

    /**
     * Code 21. Receiver only.
     */
    @Override
    public final void getGmpAppId(BundleReceiver receiver) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeInterface(data, receiver);
        this.transactAndRead(21, data);
    }

    /**
     * Code 9. The only call here that carries a Bundle without a timestamp; the Bundle is written
     * after name and origin.
     */
    @Override
    public final void clearConditionalUserProperty(String name, String origin, Bundle params) throws RemoteException {
        Parcel data = this.newParcel();
        data.writeString(name);
        data.writeString(origin);
        ParcelUtils.writeParcelable(data, params);
        this.transactAndRead(9, data);
    }

    /**
     * Code 5. The boolean sits between the two strings and the receiver.
     */
    @Override
    public final void getUserProperties(String name, String value, boolean persist, BundleReceiver receiver) throws RemoteException {
        Parcel data = this.newParcel();
        data.writeString(name);
        data.writeString(value);
        ParcelUtils.writeBoolean(data, persist);
        ParcelUtils.writeInterface(data, receiver);
        this.transactAndRead(5, data);
    }

    /**
     * Code 19. Receiver only, like codes 16, 17, 21 and 22.
     */
    @Override
    public final void getCachedAppInstanceId(BundleReceiver receiver) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeInterface(data, receiver);
        this.transactAndRead(19, data);
    }

    /**
     * Code 23. A string and a timestamp, the same layout resetAnalyticsData uses under code 24, so
     * on the service side only the code tells the two apart.
     */
    @Override
    public final void endAdUnitExposure(String name, long timestamp) throws RemoteException {
        Parcel data = this.newParcel();
        data.writeString(name);
        data.writeLong(timestamp);
        this.transactAndRead(23, data);
    }

    /**
     * Code 31. Two interfaces, the wrapper and then the receiver, followed by the timestamp.
     */
    @Override
    public final void getCurrentScreenClass(IObjectWrapper wrapper, BundleReceiver receiver, long timestamp) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeInterface(data, wrapper);
        ParcelUtils.writeInterface(data, receiver);
        data.writeLong(timestamp);
        this.transactAndRead(31, data);
    }

    /**
     * Code 24. Shares its layout with endAdUnitExposure, so the code is the only distinguishing
     * field.
     */
    @Override
    public final void resetAnalyticsData(String name, long timestamp) throws RemoteException {
        Parcel data = this.newParcel();
        data.writeString(name);
        data.writeLong(timestamp);
        this.transactAndRead(24, data);
    }

    /**
     * Code 30. The activity lifecycle calls use codes 25 to 30, and each sends the wrapped
     * activity and a timestamp; code 27 also carries a Bundle.
     */
    @Override
    public final void onActivityResumed(IObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeInterface(data, activity);
        data.writeLong(timestamp);
        this.transactAndRead(30, data);
    }

    /**
     * Code 33. Whatever level the caller passes, the service sees the same value, so callers
     * cannot change it through this proxy.
     */
    @Override
    public final void logHealthData(int level, String message, IObjectWrapper first, IObjectWrapper second, IObjectWrapper third) throws RemoteException {
        Parcel data = this.newParcel();
        // The level is always sent as 5.
        data.writeInt(5);
        data.writeString(message);
        ParcelUtils.writeInterface(data, first);
        ParcelUtils.writeInterface(data, second);
        ParcelUtils.writeInterface(data, third);
        this.transactAndRead(33, data);
    }

    /**
     * Code 1. The zzcl parameters are written as a parcelable between the wrapper and the
     * timestamp.
     */
    @Override
    public final void setConsent(IObjectWrapper wrapper, zzcl params, long timestamp) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeInterface(data, wrapper);
        ParcelUtils.writeParcelable(data, params);
        data.writeLong(timestamp);
        this.transactAndRead(1, data);
    }

    /**
     * Code 17. Receiver only.
     */
    @Override
    public final void getSessionId(BundleReceiver receiver) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeInterface(data, receiver);
        this.transactAndRead(17, data);
    }

    /**
     * Code 29. Same two-field layout as the other lifecycle calls without saved state.
     */
    @Override
    public final void onActivityPaused(IObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeInterface(data, activity);
        data.writeLong(timestamp);
        this.transactAndRead(29, data);
    }

    /**
     * Code 36, the counterpart of registerEventHandler under code 35. The handler is written as an
     * interface.
     */
    @Override
    public final void unregisterEventHandler(EventHandler handler) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeInterface(data, handler);
        this.transactAndRead(36, data);
    }

    /**
     * Code 27. The saved-state Bundle sits between the activity and the timestamp, which makes
     * this the only lifecycle call with three fields.
     */
    @Override
    public final void onActivityCreated(IObjectWrapper activity, Bundle savedState, long timestamp) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeInterface(data, activity);
        ParcelUtils.writeParcelable(data, savedState);
        data.writeLong(timestamp);
        this.transactAndRead(27, data);
    }

    /**
     * Code 16. Receiver only.
     */
    @Override
    public final void getTestFlag(BundleReceiver receiver) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeInterface(data, receiver);
        this.transactAndRead(16, data);
    }

    /**
     * Code 10. Two strings, then the receiver.
     */
    @Override
    public final void getMaxUserProperties(String name, String origin, BundleReceiver receiver) throws RemoteException {
        Parcel data = this.newParcel();
        data.writeString(name);
        data.writeString(origin);
        ParcelUtils.writeInterface(data, receiver);
        this.transactAndRead(10, data);
    }

    /**
     * Code 35. Writes the handler exactly as unregisterEventHandler does, so the two differ only
     * by code.
     */
    @Override
    public final void registerEventHandler(EventHandler handler) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeInterface(data, handler);
        this.transactAndRead(35, data);
    }

    /**
     * Code 25. Wrapped activity, then the timestamp.
     */
    @Override
    public final void onActivityStarted(IObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeInterface(data, activity);
        data.writeLong(timestamp);
        this.transactAndRead(25, data);
    }

    /**
     * Code 15. Activity, screen name, screen class and timestamp, in that order.
     */
    @Override
    public final void setCurrentScreen(IObjectWrapper activity, String screenName, String screenClass, long timestamp) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeInterface(data, activity);
        data.writeString(screenName);
        data.writeString(screenClass);
        data.writeLong(timestamp);
        this.transactAndRead(15, data);
    }

    /**
     * Code 28. Wrapped activity, then the timestamp.
     */
    @Override
    public final void onActivityStopped(IObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeInterface(data, activity);
        data.writeLong(timestamp);
        this.transactAndRead(28, data);
    }

    /**
     * Code 44. Bundle then timestamp, as in setDefaultEventParameters.
     */
    @Override
    public final void setSessionTimeout(Bundle bundle, long timestamp) throws RemoteException {
        Parcel data = this.newParcel();
        ParcelUtils.writeParcelable(data, bundle);
        data.writeLong(timestamp);
        this.transactAndRead(44, data);
    }

}
