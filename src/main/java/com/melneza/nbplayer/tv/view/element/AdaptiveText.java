/*
 * A TextView configured by custom XML attributes that it reads once, right after superclass setup
 * in both constructors. The attributes give a text-size ratio, an aspect ratio, an endless marquee
 * and a flag that makes the view report itself as focused. When the aspect ratio is positive, the
 * view's height is derived from its width during layout and drawing.
 */
package com.melneza.nbplayer.tv.view.element;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdaptiveText extends TextView {
    /**
     * The custom attributes are looked up by this namespace URI, not through a styleable, so
     * layout XML must declare them under the same URI.
     */
    public final String namespace = "http://com.histar.tv.view.AdaptiveText";

    /**
     * Text size relative to the view height
     */
    public float textSizeRatio = 0.666666667f;

    /**
     * 0 unlimited height
     */
    public float aspectRatio = 0;

    /**
     * Static, so once any instance is built with HasFocus true, the value stays true for every
     * instance in the process; no shown code resets it.
     */
    public static boolean hasFocusAttribute = false;
    /**
     * Per-instance flag that isFocused reads.
     */
    private boolean focusAttribute = false;
    public AdaptiveText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Each lookup falls back to the same default as its field initializer, so a missing
        // attribute leaves that field unchanged.
        textSizeRatio = attrs.getAttributeFloatValue(namespace, "TextSizeRatioViewHeight", 0.666666667f);
        aspectRatio = attrs.getAttributeFloatValue(namespace, "AspectRatio", 0);
        boolean isMarquee = attrs.getAttributeBooleanValue(namespace, "Marquee", false);
        if (isMarquee) {
            setSingleLine();
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 repeats the marquee forever. TextView scrolls a marquee only while the view is
            // focused or selected, and the HasFocus flag can supply that through isFocused.
            setMarqueeRepeatLimit(-1);
        }
        boolean hasFocus = attrs.getAttributeBooleanValue(namespace, "HasFocus", false);
        if (hasFocus) {
            hasFocusAttribute = true;
            focusAttribute = true;
        }

    }
    @Override
    public boolean isFocused() {
        // Returning true makes TextView treat the view as focused even when it does not hold real
        // focus.
        if (focusAttribute) {
            return true;
        }
        return super.isFocused();
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (aspectRatio > 0) {
            setHeight((int) (getWidth() / aspectRatio));
        }
    }
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs only when the bounds changed, and the int cast truncates: a width of 301 with
        // aspectRatio 1.5 gives setHeight(200).
        if (changed && aspectRatio > 0) {
            setHeight((int) (getWidth() / aspectRatio));
        }
        super.onLayout(changed, left, top, right, bottom);
    }
    public AdaptiveText(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }
}
