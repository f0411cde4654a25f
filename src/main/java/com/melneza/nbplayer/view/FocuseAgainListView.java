/*
 * Restores the selected row at its current offset when the list regains focus. It also offers a
 * one-shot hook that fires after the list processes an adapter data change. The focus logic reads
 * the selected position before the superclass runs, then finds that row's child view among those
 * on screen. A registered listener is notified at most once and then cleared.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class FocuseAgainListView extends ListView {

    public FocuseAgainListView(Context context) {
        super(context);
    }

    public FocuseAgainListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocuseAgainListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        int selectedItemPosition = getSelectedItemPosition();
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            try {
                // Child index is the position minus the first visible position. Example: position
                // 7 with first visible 5 gives child 2; an off-screen row yields null and no
                // change.
                View childAt = getChildAt(selectedItemPosition - getFirstVisiblePosition());
                if (childAt != null) {
                    int top = childAt.getTop();
                    // A negative top means the row is cut off above the list, so setSelection
                    // snaps it fully into view instead of keeping that offset.
                    if (top < 0) {
                        setSelection(selectedItemPosition);
                    } else {
                        // Passing the row's own top keeps it exactly where it sits, while still
                        // making it the list selection.
                        setSelectionFromTop(selectedItemPosition, top);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface DataChangeSuccessListener {
        void onDataChangeSuccess();
    }

    /**
     * Holds a single listener; a second call to setDataChangeSuccessListener replaces the first
     * before it fires.
     */
    public DataChangeSuccessListener mListener;

    @Override
    public void handleDataChanged() {
        // The superclass finishes its data-change bookkeeping first, so the listener sees the
        // list's updated state.
        super.handleDataChanged();
        if (mListener != null) {
            mListener.onDataChangeSuccess();

        }
        // Cleared on every call, even when already null, so each registration gives at most one
        // notification and must be renewed for the next change.
        mListener = null;
    }

    public void setDataChangeSuccessListener(DataChangeSuccessListener listener) {
        mListener = listener;
    }
}
