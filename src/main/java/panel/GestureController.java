package panel;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reads LiveActivity's touch gestures (through a GestureDetector) like its keys: a vertical swipe
 * in the middle third changes channel (up = next, as key Up), a horizontal swipe changes the
 * source URL (right = next, as key Right); a vertical drag on the left third sets brightness, on
 * the right third volume. Drag values are the finger's travel as a share of the screen height,
 * negative upwards.
 */
public class GestureController extends GestureDetector.SimpleOnGestureListener {

    public interface Callback {
        void onTap();

        /** Every touch starts here, before the drag values that are relative to it. */
        void onDragStart();

        void onDoubleTap();

        void onNext();

        void onPrevious();

        void onNextUrl();

        void onPreviousUrl();

        void onBrightnessDrag(float value);

        void onVolumeDrag(float value);

        void onLongPress();

        /** A confirmed single tap. */
        void onGestureEnd();
    }

    /** Swipe distance, in pixels, below which a fling changes nothing. */
    private static final int MIN_SWIPE = 100;
    private final Callback callback;

    public GestureController(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        callback.onDragStart();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        callback.onTap();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        callback.onGestureEnd();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        callback.onDoubleTap();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        callback.onLongPress();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        float width = Resources.getSystem().getDisplayMetrics().widthPixels;
        float value = dy / Resources.getSystem().getDisplayMetrics().heightPixels;
        if (e1.getX() < width / 3) {
            callback.onBrightnessDrag(value);
        } else if (e1.getX() > width * 2 / 3) {
            callback.onVolumeDrag(value);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        float width = Resources.getSystem().getDisplayMetrics().widthPixels;
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) < MIN_SWIPE) {
                return false;
            }
            if (dx > 0) {
                callback.onNextUrl();
            } else {
                callback.onPreviousUrl();
            }
        } else {
            if (Math.abs(dy) < MIN_SWIPE || e1.getX() < width / 3 || e1.getX() > width * 2 / 3) {
                return false;
            }
            if (dy < 0) {
                callback.onNext();
            } else {
                callback.onPrevious();
            }
        }
        return true;
    }
}
