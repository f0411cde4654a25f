// Stand-in for me.jessyan.autosize.onAdaptListener (AndroidAutoSize), which no registry here serves.
package me.jessyan.autosize;

import android.app.Activity;

public interface onAdaptListener {
    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
