/*
 * Holds one process-wide instance wrapping a Context. initialize creates it once, and getInstance
 * returns it, or null before any initialize call.
 */
package app.agconnect.core;

import android.content.Context;

import app.agconnect.AGConnectInstance;

/**
 * The single instance, built by the first initialize call on the application context.
 */
public final class AGConnectInstanceImpl extends AGConnectInstance {

    public static AGConnectInstanceImpl instance;
    public final Context context;

    public AGConnectInstanceImpl(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            // Prefers the application context and falls back to the given one when that is null.
            // Later calls keep the first instance.
            Context app = context.getApplicationContext();
            instance = new AGConnectInstanceImpl(app != null ? app : context);
        }
    }

    public static synchronized AGConnectInstance getInstance() {
        return instance;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
