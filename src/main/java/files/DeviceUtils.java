/*
 * Static helpers that read the system-wide configuration to tell a TV or a tablet, and run a short
 * scale animation on a view.
 */
package files;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class DeviceUtils {

    public static boolean isTvDevice() {
        // Masking keeps only the UI type bits of uiMode, because the night-mode bits share the
        // same field.
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** Large and extra-large screens count as tablets. */
    public static boolean isTablet() {
        // Resources.getSystem reads the system configuration, not an activity's, so configuration
        // overrides made in an app context do not show here.
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Scales the view about its centre and keeps the end scale. */
    public static void scaleView(float fromX, float toX, float fromY, float toY, View view) {
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A view animation changes only how the view is drawn, not its layout bounds or touch
        // area.
        animation.setDuration(150);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
