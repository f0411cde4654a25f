/*
 * Makes a list view that reports adapter data changes once, through a one-shot listener. When
 * inflated from XML, the two-argument constructor also keeps the selected row on screen during
 * scrolling. The scroll listener installed there posts this view as a Runnable whenever a row is
 * selected, and run later nudges the list by the amount needed. The other constructors install
 * only logging or empty scroll listeners, so that correction happens only for views built with the
 * two-argument constructor.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import logging.AppLog;

public final class MajorListView extends ListView implements Runnable {

    public interface DataChangeSuccessListener {
        void onDataChangeSuccess();
    }

    /**
     * One listener at a time; handleDataChanged clears it after a single notification.
     */
    public DataChangeSuccessListener dataChangeListener;

    @Override
    public void handleDataChanged() {
        // The superclass updates its data bookkeeping before the listener is told, so callbacks
        // see the new state.
        super.handleDataChanged();
        if (dataChangeListener != null) {
            dataChangeListener.onDataChangeSuccess();
        }
        // Cleared every time, so a caller must register again to hear about the next change.
        dataChangeListener = null;
    }

    public void setDataChangeSuccessListener(DataChangeSuccessListener listener) {
        dataChangeListener = listener;
    }

    @Override
    public View focusSearch(int direction) {
        // Delegates unchanged; focus direction handling is entirely the ListView's.
        return super.focusSearch(direction);
    }

    @Override
    public void smoothScrollByOffset(int position) {
        // Delegates unchanged to ListView's smooth scrolling.
        super.smoothScrollByOffset(position);
    }

    public MajorListView(Context context) {
        super(context);

        // Installed only by the code-only constructor; it logs scroll events and does no position
        // correction.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                AppLog.log("onScrollStateChanged - " + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                AppLog.log("onScroll -1 ");
            }
        });
    }

    public MajorListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                AppLog.log("onScrollStateChanged -2 " + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                AppLog.log("onScroll: " + firstVisibleItem + " | " + visibleItemCount + "|" + totalItemCount);
                // Posting rather than calling run directly defers the correction until after the
                // current scroll pass. A call is posted on every onScroll while a row is selected,
                // so several can queue during one fling.
                if (getSelectedView() != null) {
                    post(MajorListView.this);
                }
            }
        });

        // The empty scroll-change listener replaces any listener set earlier on this view.
        setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
    }

    public MajorListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The three-argument constructor installs empty callbacks, so neither logging nor
        // correction happens for this path.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    // Keeps the selected item inside the visible area
    @Override
    public void run() {
        View view = getSelectedView();
        if (view != null) {
            // A row is pulled back when its top lies more than one row height below the list's
            // top. Example: top 300 and height 100 scroll the list by 200, leaving the row at top
            // 100. A top of -20 scrolls by -20 and brings the row back to the top edge.
            if (view.getTop() > view.getHeight()) {
                scrollListBy(view.getTop() - view.getHeight());
            } else if (view.getTop() < 0) {
                scrollListBy(view.getTop());
            }
        }
    }
}
