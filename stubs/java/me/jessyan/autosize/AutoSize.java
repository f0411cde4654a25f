// Stand-in for me.jessyan.autosize.AutoSize (AndroidAutoSize), which no registry here serves.
// Scales the pt unit like the library: 1pt = screen side / design side * 72 xdpi.
package me.jessyan.autosize;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.unit.Subunits;

public final class AutoSize {
    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
        AutoSizeConfig.getInstance().init((Application) context.getApplicationContext());
    }

    public static void autoConvertDensityBaseOnHeight(Resources resources, float designHeightInDp) {
        autoConvertDensity(resources, designHeightInDp, false);
    }

    static void autoConvertDensity(Resources resources, float designSize, boolean baseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        // AndroidAutoSize also rewrites density, densityDpi and scaledDensity. This stub changes
        // only xdpi, and only when the pt subunit is chosen.
        if (config.getUnitsManager().getSupportSubunits() != Subunits.PT || designSize <= 0) {
            return;
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        dm.xdpi = (baseOnWidth ? dm.widthPixels : dm.heightPixels) * 72f / designSize;
        if (config.getApplication() != null) {
            config.getApplication().getResources().getDisplayMetrics().xdpi = dm.xdpi;
        }
    }
}
