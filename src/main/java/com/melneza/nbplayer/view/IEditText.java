/*
 * Makes an editable text field with slightly tightened letter spacing and an optional asset font
 * picked by the ie_font XML attribute. Each constructor runs applyAttributes. That method reads
 * the attribute, maps it through getFontPath to an assets path and loads the typeface only when
 * that path is non-empty.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.melneza.nbplayer.R;

public class IEditText extends AppCompatEditText {

    public IEditText(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public IEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public IEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    /**
     * Values 0, 1 and 2 name a font file in assets. -1, the value used when ie_font is absent, and
     * any unknown value both give an empty path, so the field keeps the default typeface.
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
        // -0.04 ems tightens spacing by 4% of the text size. This is set before the font lookup,
        // so it applies even when no font attribute is given.
        setLetterSpacing(-0.04f);

        // A null attrs, as passed by the one-argument constructor, leaves every attribute at its
        // default.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IEditText);

        int fontType = array.getInt(R.styleable.IEditText_ie_font, -1);
        String fontPath = getFontPath(fontType);
        if (!TextUtils.isEmpty(fontPath)) {
            setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), fontPath));
        }
        // Recycled after the last read; the array must not be touched after this.
        array.recycle();
    }
}
