/*
 * Forwards touches that fall outside a dialog's content area to the dialog itself. The content
 * view's bounds are shifted by the window frame offsets captured at construction and compared with
 * the event coordinates. Touches inside return false so normal dispatch continues. Other touches
 * are copied, adjusted and handed to Dialog.onTouchEvent, and its result is returned.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * <p>
 * ダイアログの外側へのタッチをダイアログに渡すタッチ リスナーです。
 * タッチ位置がダイアログのコンテンツ領域 (android.R.id.content) にある場合は false
 * を返します。
 * そうでない場合は、タッチ イベントを複製してダイアログの onTouchEvent に渡し、その結果を返します。
 * </p>
 */
public class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    // ウィンドウ枠のオフセット。
    public final int offsetX;
    /**
     * These offsets are read once from the frame passed in, so they do not follow the window if it
     * moves later.
     */
    public final int offsetY;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect frame) {
        this.dialog = dialog;
        this.offsetX = frame.left;
        this.offsetY = frame.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View root = v.findViewById(android.R.id.content);
        // 弹窗内容区域
        RectF dialogRectF = new RectF(
                root.getLeft() + offsetX,
                root.getTop() + offsetY,
                root.getLeft() + offsetX + root.getWidth(),
                root.getTop() + offsetY + root.getHeight()
        );

        if (dialogRectF.contains(event.getX(), event.getY())) {
            return false;
        }

        // The event is copied so that changing its action and location does not alter the event
        // still being dispatched.
        MotionEvent copy = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            copy.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // API < 28: 把事件移到弹窗范围之外
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            copy.setAction(MotionEvent.ACTION_DOWN);
            // Before API 28, any earlier OUTSIDE rewrite is replaced by an ACTION_DOWN at a point
            // beyond the slop margin, so the dialog's bounds check sees it as outside. With a slop
            // of 16 the point is (-17, -17).
            copy.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        v.performClick();

        return dialog.onTouchEvent(copy);
    }
}
