// Stand-in for me.jessyan.autosize.AutoSizeConfig (AndroidAutoSize), which no registry here serves.
// Holds the settings MyApp makes and the screen size, read from the DisplayMetrics.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.unit.UnitsManager;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private Application application;
    private final UnitsManager unitsManager = new UnitsManager();
    /**
     * These are fixed defaults here. The library reads the design size from the manifest's
     * meta-data in init.
     */
    private int designWidthInDp = 360;
    private int designHeightInDp = 640;
    private boolean baseOnWidth = true;
    private onAdaptListener onAdaptListener;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    AutoSizeConfig init(Application application) {
        if (this.application == null) {
            // As in the library: each created activity is adapted, with the listener told before and after.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (onAdaptListener != null) {
                        onAdaptListener.onAdaptBefore(activity, activity);
                    }
                    AutoSize.autoConvertDensity(activity.getResources(), baseOnWidth ? designWidthInDp : designHeightInDp, baseOnWidth);
                    if (onAdaptListener != null) {
                        onAdaptListener.onAdaptAfter(activity, activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        this.application = application;
        return this;
    }

    private DisplayMetrics metrics() {
        Resources res = application != null ? application.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    public Application getApplication() {
        return application;
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }

    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        this.designWidthInDp = designWidthInDp;
        return this;
    }

    public AutoSizeConfig setDesignHeightInDp(int designHeightInDp) {
        this.designHeightInDp = designHeightInDp;
        return this;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        // Font scale is not applied by this stand-in.
        return this;
    }

    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        // The metrics' size is the device size here.
        return this;
    }

    /**
     * The flag is ignored here, whereas in the library it turns the library's logging on or off.
     */
    public AutoSizeConfig setLog(boolean log) {
        return this;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener onAdaptListener) {
        this.onAdaptListener = onAdaptListener;
        return this;
    }
}
