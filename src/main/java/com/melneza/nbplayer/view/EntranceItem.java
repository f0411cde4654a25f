/*
 * Makes a focusable tile that grows and shows its caption while it holds focus. On each focus
 * change, onFocusChanged looks up the child TextView on first use, updates the selected state of
 * the tile and the caption, and runs animateScale on the tile itself. animateScale plays the X and
 * Y scale animators together as one 150 ms set.
 */
package com.melneza.nbplayer.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.nbplayer.R;

public final class EntranceItem extends RelativeLayout {
    /**
     * Left null until the first focus change, then filled from the child with id R.id.text; stays
     * null if no such child exists, and the null checks below then skip caption handling.
     */
    public TextView textView;

    public interface FocusChangedCallback {
    }

    public EntranceItem(Context context) {
        this(context, null);
    }

    public EntranceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntranceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both axes start together through play(...).with(...), so the view scales evenly; the pivot
     * is the view's own pivot, which by default is its centre.
     */
    public void animateScale(float fromX, float toX, float fromY, float toY, View v) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(v, "scaleX", fromX, toX)).with
                (ObjectAnimator.ofFloat(v, "scaleY", fromY, toY));
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The lookup is done here rather than in a constructor because inflated children are not
        // yet attached when the constructor runs.
        if (textView == null) {
            textView = (TextView) findViewById(R.id.text);
        }
        if (gainFocus) {
            setSelected(true);
            // Example: a 200 px wide tile scales to about 228 px on screen (200 × 1.14); layout
            // size is unchanged, so neighbours do not move.
            animateScale(1.0f, 1.14f, 1.0f, 1.14f, this);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                // Selecting the caption lets a TextView set up for marquee start scrolling its
                // text.
                textView.setSelected(true);
            }
        } else {
            setSelected(false);
            // Runs from 1.14 back to 1.0, the exact reverse of the gain animation, so repeated
            // focus changes always settle at normal size.
            animateScale(1.14f, 1.0f, 1.14f, 1.0f, this);
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
                textView.setSelected(false);
            }
        }
    }

    public void setOnFocusChangedCallBack(FocusChangedCallback callBack) {
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }
}
