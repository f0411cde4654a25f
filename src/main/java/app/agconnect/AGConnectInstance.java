package app.agconnect;

import android.content.Context;
import android.util.Log;

import app.agconnect.core.AGConnectInstanceImpl;

public abstract class AGConnectInstance {

    /**
     * Initialize the instance.
     *
     * @param context
     *            上下文。
     */
    public synchronized static void initialize(Context context) {
        Log.i("AGConnectInstance", "AGConnectInstance#initialize");
        AGConnectInstanceImpl.initialize(context);
    }

    /**
     * Obtain the {@link AGConnectInstance} object.
     * 
     * @return {@link AGConnectInstance}
     */
    public static AGConnectInstance getInstance() {
        return AGConnectInstanceImpl.getInstance();
    }

   public abstract Context getContext();

}
