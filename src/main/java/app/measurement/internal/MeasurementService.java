/*
 * Binder interface of the measurement service, which RemoteMeasurementProxy implements by
 * marshalling each method into a numbered transaction. Methods that take a BundleReceiver return
 * nothing directly; the service answers by calling the receiver, and the tasks here always supply
 * a BundleResultHolder for it. The long parameters are times chosen by the callers: the tasks pass
 * the wall-clock capture for events, user properties and screen names, and elapsed realtime for
 * activity lifecycle calls.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzcl;

import wrapper.IObjectWrapper;

public interface MeasurementService extends IInterface {
    void getConditionalUserProperties(String name, BundleReceiver receiver) throws RemoteException;

    void getAppInstanceId(BundleReceiver receiver) throws RemoteException;

    /**
     * persist and realtime are forwarded unchanged, and timestamp is either the caller's value or
     * the task's construction time.
     */
    void logEventInternal(String name, String origin, Bundle params, boolean persist, boolean realtime, long timestamp) throws RemoteException;

    void getCurrentScreenName(Bundle bundle, BundleReceiver receiver, long timestamp) throws RemoteException;

    void beginAdUnitExposure(IObjectWrapper wrapper, long timestamp) throws RemoteException;

    void setUserPropertyInternal(String origin, String name, IObjectWrapper value, boolean persist, long timestamp) throws RemoteException;

    void setDefaultEventParameters(Bundle bundle, long timestamp) throws RemoteException;

    void getGmpAppId(BundleReceiver receiver) throws RemoteException;

    void clearConditionalUserProperty(String name, String origin, Bundle params) throws RemoteException;

    void getUserProperties(String name, String value, boolean persist, BundleReceiver receiver) throws RemoteException;

    void getCachedAppInstanceId(BundleReceiver receiver) throws RemoteException;

    void endAdUnitExposure(String name, long timestamp) throws RemoteException;

    void getCurrentScreenClass(IObjectWrapper wrapper, BundleReceiver receiver, long timestamp) throws RemoteException;

    void resetAnalyticsData(String name, long timestamp) throws RemoteException;

    void onActivityResumed(IObjectWrapper activity, long timestamp) throws RemoteException;

    void logHealthData(int level, String message, IObjectWrapper first, IObjectWrapper second, IObjectWrapper third) throws RemoteException;

    void setConsent(IObjectWrapper wrapper, zzcl params, long timestamp) throws RemoteException;

    void getSessionId(BundleReceiver receiver) throws RemoteException;

    void onActivityPaused(IObjectWrapper activity, long timestamp) throws RemoteException;

    void unregisterEventHandler(EventHandler handler) throws RemoteException;

    /**
     * savedState is null, or a Bundle holding at most the screen service entry, as built by
     * SetActivityScreenTask.
     */
    void onActivityCreated(IObjectWrapper activity, Bundle savedState, long timestamp) throws RemoteException;

    void getTestFlag(BundleReceiver receiver) throws RemoteException;

    void getMaxUserProperties(String name, String origin, BundleReceiver receiver) throws RemoteException;

    /**
     * In the tasks shown, the handlers passed here and to unregisterEventHandler are
     * EventHandlerProxy instances.
     */
    void registerEventHandler(EventHandler handler) throws RemoteException;

    void onActivityStarted(IObjectWrapper activity, long timestamp) throws RemoteException;

    void setCurrentScreen(IObjectWrapper activity, String screenName, String screenClass, long timestamp) throws RemoteException;

    void onActivityStopped(IObjectWrapper activity, long timestamp) throws RemoteException;

    void setSessionTimeout(Bundle bundle, long timestamp) throws RemoteException;
}
