/*
 * onTouchEvent passes every event to a GestureDetector, whose callbacks decide the drag kind in
 * the gesture field and forward each movement to the listener. onDown resets the kind, the first
 * onScroll fixes it, and onTouchEvent clears it on up or cancel after the detector has run. Every
 * event is consumed, so the detector sees each touch sequence from down to up.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Player root that reads touch gestures: a drag's first direction decides its kind for the whole
 * drag (horizontal: progress; vertical: brightness on the left half, volume on the right half),
 * and lifting the finger after a progress drag ends it. Taps and double taps are passed on.
 */
public class GestureConstraintLayout extends ConstraintLayout {

    public interface VideoGestureListener {
        void onDown(MotionEvent e);

        void onProgressGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onProgressGestureEnd(MotionEvent e);

        void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onDoubleTap(MotionEvent e);

        void onSingleTap(MotionEvent e);
    }

    private static final int NONE = 0, PROGRESS = 1, VOLUME = 2, BRIGHTNESS = 3;
    private VideoGestureListener listener;
    private GestureDetector detector;
    /**
     * The kind of the current drag; it stays fixed from the first scroll until the next down or
     * the end of a progress drag.
     */
    private int gesture = NONE;

    public GestureConstraintLayout(Context context) {
        super(context);
        init(context);
    }

    public GestureConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Reset on each new touch so the previous drag's kind does not carry over.
                gesture = NONE;
                if (listener != null) listener.onDown(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 can be null when the detector has no down event for this sequence.
                if (listener == null || e1 == null) return false;
                if (gesture == NONE) {
                    // Only the first scroll step's distances decide the kind, and a tie counts as
                    // horizontal. Example: dx 5 and dy 3 give PROGRESS.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) gesture = PROGRESS;
                    else gesture = e1.getX() < getWidth() / 2f ? BRIGHTNESS : VOLUME;
                }
                if (gesture == PROGRESS) listener.onProgressGesture(e1, e2, distanceX, distanceY);
                else if (gesture == VOLUME) listener.onVolumeGesture(e1, e2, distanceX, distanceY);
                else listener.onBrightnessGesture(e1, e2, distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The detector confirms a single tap only after the double-tap timeout, so a
                // double tap does not also report a single tap.
                if (listener != null) listener.onSingleTap(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) listener.onDoubleTap(e);
                return true;
            }
        });
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so the last onScroll reaches the listener before
        // onProgressGestureEnd.
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Only progress drags have an end callback; volume and brightness drags simply stop.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gesture == PROGRESS) {
            gesture = NONE;
            if (listener != null) listener.onProgressGestureEnd(event);
        }
        return true;
    }
}
