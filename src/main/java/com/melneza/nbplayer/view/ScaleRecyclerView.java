package com.melneza.nbplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a RecyclerView with custom child drawing order turned on from every constructor. With that
 * flag set, ViewGroup asks getChildDrawingOrder which child to draw at each step, instead of
 * drawing children by index.
 */
public final class ScaleRecyclerView extends RecyclerView {
    public ScaleRecyclerView(Context context) {
        super(context);
        enableChildDrawingOrder();
    }

    public ScaleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableChildDrawingOrder();
    }

    public ScaleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        enableChildDrawingOrder();
    }

    /**
     * Shared by all three constructors, so the flag is set whether the view is created in code or
     * inflated from XML.
     */
    public final void enableChildDrawingOrder() {
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Public and starting at 0, so code outside the class can read and change it directly.
     */
    public int drawingIndex = 0;
}
