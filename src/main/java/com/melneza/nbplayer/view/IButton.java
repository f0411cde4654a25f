/*
 * Makes a button with fixed text styling and an optional asset font chosen in XML. Every
 * constructor calls applyAttributes, which sets tight letter spacing, mixed-case text, focus,
 * click and centre gravity. It then reads the ib_font attribute, maps it through getFontPath to a
 * font file in assets and applies it when the path is non-empty.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.melneza.nbplayer.R;

public class IButton extends Button {

    public IButton(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public IButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public IButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    /**
     * Maps the ib_font integer to a path under assets. Values 0, 1 and 2 select a font file; -1
     * and any other value give an empty string, meaning "keep the default typeface".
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
        // Letter spacing is in ems, so -0.04 pulls characters together by 4% of the text size.
        setLetterSpacing(-0.04f);
        setAllCaps(false);
        setFocusable(true);
        setClickable(true);
        setGravity(Gravity.CENTER);


        // With attrs null, as from the one-argument constructor, no attribute is found and getInt
        // below falls back to -1.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IButton);

        int fontType = array.getInt(R.styleable.IButton_ib_font, -1);
        String fontPath = getFontPath(fontType);
        if (!TextUtils.isEmpty(fontPath)) {
            // A fresh Typeface is loaded from assets for each button built with a font set; a
            // missing file fails here at construction.
            setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), fontPath));
        }

        // The TypedArray must be recycled once the reads are done; reading from it after this line
        // is not allowed.
        array.recycle();
    }
}
