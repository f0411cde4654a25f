// Stand-in for me.jessyan.autosize.AutoSizeCompat (AndroidAutoSize), which no registry here serves.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityBaseOnHeight(Resources resources, float designHeightInDp) {
        AutoSize.autoConvertDensityBaseOnHeight(resources, designHeightInDp);
    }
}
