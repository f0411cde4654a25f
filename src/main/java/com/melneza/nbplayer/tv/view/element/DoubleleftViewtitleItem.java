/*
 * A focusable title row that inflates a layout with a left icon, a title and an arrow. It reads
 * the icon, name and arrow from styled attributes, and updateViews then pushes them into the child
 * views. Build-flavor flags in AppBuildInfo decide the label: some flavors show the history title
 * as search, with a search icon. A row with no title shows the app label in upper case at a fixed
 * pixel size. The row takes focus as a whole and blocks its children from taking it.
 */
package com.melneza.nbplayer.tv.view.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melneza.nbplayer.R;

import app.ads.AppBuildInfo;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class DoubleleftViewtitleItem extends LinearLayout {
    public Drawable iconDrawable;
    public String titleName;
    public Drawable arrowDrawable;

    public DoubleleftViewtitleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.element_oklist_title, this);

        // Children never get focus, so the selector background on this row follows focus, and
        // D-pad navigation stops on the row rather than inside it.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setBackgroundResource(R.drawable.double_right_item_selector);

        if (attrs != null) {
            // The values come from the DoubleLeftTitleItem styleable, and each must be read before
            // recycle, after which the array can no longer be used.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DoubleLeftTitleItem);
            iconDrawable = a.getDrawable(R.styleable.DoubleLeftTitleItem_Icon);
            titleName = a.getString(R.styleable.DoubleLeftTitleItem_name);
            arrowDrawable =  a.getDrawable(R.styleable.DoubleLeftTitleItem_arror);
            a.recycle();
        }

        // Only rows with a title become clickable and focusable; a row without one stays a
        // non-interactive header.
        if(!TextUtils.isEmpty(titleName)){
            setClickable(true);
            setFocusable(true);
        }

        // Runs after the attributes are read, so the fields are already set. It is public, so a
        // caller can change the fields and call it again to refresh the children.
        updateViews();
    }

    public final void updateViews() {
        // Null drawables are skipped, so the layout's own image stays. Setting a field back to
        // null and calling again does not clear an image that was applied earlier.
        if (iconDrawable != null) {
            ImageView left_icon = findViewById(R.id.element_left_logo);
            left_icon.setImageDrawable(iconDrawable);
        }

        if (arrowDrawable != null) {
            ImageView left_arror = findViewById(R.id.element_left_arrow);
            left_arror.setImageDrawable(arrowDrawable);
            // The arrow view is made visible only when an arrow drawable was given; otherwise it
            // keeps its visibility from the layout.
            findViewById(R.id.element_left_arrow).setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(titleName)) {
            // The match is against the localized history string. On the IPTV flavors here and on
            // the live flavor in the next branch, the title is replaced by the search string and
            // search icon; on other flavors it is shown as given.
            if (getContext().getString(R.string.history).equals(titleName) && (AppBuildInfo.isIptvFlavor || AppBuildInfo.isIptvLegacyFlavor)) {
                TextView element_left_title = findViewById(R.id.element_left_title);
                element_left_title.setText(getContext().getString(R.string.search));
                ImageView element_left_logo = findViewById(R.id.element_left_logo);
                element_left_logo.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_live_search));
            } else if(getContext().getString(R.string.history).equals(titleName) && AppBuildInfo.isLiveFlavor){
                TextView element_left_title = findViewById(R.id.element_left_title);
                element_left_title.setText(getContext().getString(R.string.search));
                ImageView element_left_logo = findViewById(R.id.element_left_logo);
                element_left_logo.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_live_search));
            } else {
                TextView element_left_title = findViewById(R.id.element_left_title);
                element_left_title.setText(titleName);
            }
        }else{
            // With no title, the app's label from the package manager, upper-cased, is shown
            // instead.
            String str = getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString().toUpperCase();
            TextView element_left_title = findViewById(R.id.element_left_title);
            element_left_title.setText(str);
            // 13.3pt is converted to pixels by AutoSizeUtils, then applied with COMPLEX_UNIT_PX,
            // so the system font scale does not enlarge it further.
            int width = AutoSizeUtils.pt2px(getContext(), 13.3f);
            ((TextView) findViewById(R.id.element_left_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, width);
        }
        // Only the live flavor left-aligns the title; other flavors keep the gravity from the
        // layout.
        if(AppBuildInfo.isLiveFlavor){
            ((TextView) findViewById(R.id.element_left_title)).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
}
