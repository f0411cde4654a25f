/*
 * Makes a seek bar that ignores touch input until setTouch(true) is called. onTouchEvent checks
 * the touchEnabled flag before handing events to SeekBar. Only touch is gated; onDraw just
 * delegates.
 */
package com.melneza.nbplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public class MySeekBar extends SeekBar {

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts false, so a freshly built bar does not respond to touches by default.
     */
    public boolean touchEnabled = false;

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            return super.onTouchEvent(event);
        }
        // Returning false leaves the touch unconsumed, so the thumb does not move and the event
        // passes back up the view tree.
        return false;
    }

    public void setTouch(boolean enable){
        touchEnabled = enable;
    }
}
