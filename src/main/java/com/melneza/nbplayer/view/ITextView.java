/*
 * Makes a text view with tight spacing, an optional asset font and an opt-in "always roll" mode.
 * Each constructor calls applyAttributes, which reads it_font and it_always_roll from XML. While
 * it_always_roll is set, isFocused reports true, so a marquee keeps running without real focus.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melneza.nbplayer.R;

public class ITextView extends AppCompatTextView {
    public ITextView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public ITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public ITextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    /**
     * Set only from the it_always_roll attribute during construction; being public, it can be
     * changed afterwards and isFocused follows it at once.
     */
    public boolean alwaysRoll;

    // Reports focus only when always-roll is set, so the marquee keeps scrolling
    @Override
    public boolean isFocused() {
        // This return value ignores real focus entirely: with alwaysRoll false the view reports
        // unfocused even while it holds focus.
        return alwaysRoll;
    }

    /**
     * 0, 1 and 2 select an assets font; -1 and anything else give "", which makes applyAttributes
     * keep the current typeface.
     */
    public final String getFontPath(int value) {
        switch (value) {
            case 0:
                return "fonts/gotham_bold.ttf";
            case 1:
                return "fonts/gotham_medium.ttf";
            case 2:
                return "fonts/halvar_breit_rg.ttf";
            case -1:
            default:
                return "";
        }
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        // Tighter than the button and edit field: -0.06 ems, 6% of the text size.
        setLetterSpacing(-0.06f);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ITextView);

        int fontType = array.getInt(R.styleable.ITextView_it_font, -1);
        String fontPath = getFontPath(fontType);
        if (!TextUtils.isEmpty(fontPath)) {
            setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), fontPath));
        }

        // Only the exact value 1 turns rolling on; an absent attribute (default 0) or any other
        // number leaves it off.
        alwaysRoll = 1 == array.getInt(R.styleable.ITextView_it_always_roll, 0);

        // Recycled last, after both attribute reads.
        array.recycle();
    }
}
