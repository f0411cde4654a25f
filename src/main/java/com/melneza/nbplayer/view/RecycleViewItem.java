/*
 * Makes a list or grid item that plays click sounds and, only on large screens, grows slightly
 * while focused. onFocusChanged first lets the superclass handle focus. It then checks the static
 * FileExplorerActivity.isLargeScreen flag, updates the selected state and calls
 * DeviceUtils.scaleView to animate between normal and 1.06 scale.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import logging.AppLog;

import com.melneza.nbplayer.activity.FileExplorerActivity;

import files.DeviceUtils;

public class RecycleViewItem extends RelativeLayout {

    public RecycleViewItem(Context context) {
        super(context);
        // Sound effects are enabled in every constructor, so clicks play the system sound whether
        // the item comes from code or XML.
        setSoundEffectsEnabled(true);
    }

    public RecycleViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSoundEffectsEnabled(true);
    }

    public RecycleViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSoundEffectsEnabled(true);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // The flag is read on every focus change; on small screens neither the selected state nor
        // the scale changes.
        if (!FileExplorerActivity.isLargeScreen) {
            return;
        }

        if (gainFocus) {
            setSelected(true);
            AppLog.log("onFocusChanged_gain");
            // Example: a 300 px tile appears about 318 px wide (300 × 1.06) while focused.
            DeviceUtils.scaleView(1.0f, 1.06f, 1.0f, 1.06f, this);
        } else {
            setSelected(false);
            AppLog.log("onFocusChanged_lost");
            // Runs from 1.06 back to 1.0, the reverse of the gain animation.
            DeviceUtils.scaleView(1.06f, 1.0f, 1.06f, 1.0f, this);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }
}
