/*
 * Restores the selected row when the list regains focus, with the row set 39 px below the list's
 * top edge. It reads the selected position before the superclass handles focus, then finds that
 * row's child view among those on screen and repositions the list.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public final class FocusAgainListView extends ListView {
    public FocusAgainListView(Context context) {
        super(context);
    }

    public FocusAgainListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusAgainListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // Read before super.onFocusChanged so the position used is the one held when focus
        // arrived.
        int selectedItemPosition = getSelectedItemPosition();
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            try {
                // Child indexes count only rows on screen. Example: selected position 12 with
                // first visible position 10 gives child 2; if the selected row is off screen,
                // getChildAt returns null and nothing moves.
                View childAt = getChildAt(selectedItemPosition - getFirstVisiblePosition());
                if (childAt != null) {
                    int top = childAt.getTop();
                    // A negative top means the row is partly scrolled above the list; setSelection
                    // brings it fully into view at the top.
                    if (top < 0) {
                        setSelection(selectedItemPosition);
                    } else {
                        // 8 * 5 - 1 evaluates to 39, so the row is placed 39 px from the top
                        // whatever its previous position.
                        setSelectionFromTop(selectedItemPosition, 8 * 5 - 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
