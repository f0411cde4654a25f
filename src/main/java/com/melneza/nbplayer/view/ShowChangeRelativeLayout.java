/*
 * Shows a short-lived overlay with an icon and an optional progress bar, and hides it again after
 * a delay. init inflates the layout, finds the icon and the bar, and starts the overlay hidden.
 * Each show() makes it visible and reschedules the hide task, so repeated calls keep it on screen
 * until duration ms after the last call. The setters change the icon, the progress and the delay.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melneza.nbplayer.R;

/**
 * 进度指示控件
 */
public class ShowChangeRelativeLayout extends RelativeLayout {
    /**
     * Delay in milliseconds before hideTask hides the view. It is read on each show(), so a change
     * takes effect from the next call.
     */
    public int duration = 1000;
    public ProgressBar progressBar;
    public ImageView typeIcon;
    public HideRunnable hideTask;

    public ShowChangeRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public ShowChangeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.element_show_change, this);
        typeIcon = (ImageView) findViewById(R.id.showChange_iv_type);
        progressBar = (ProgressBar) findViewById(R.id.showChange_progressBar);
        // A single shared instance, so that removeCallbacks in show() can find and cancel the
        // pending hide.
        hideTask = new HideRunnable();
        setVisibility(View.GONE);
    }

    public class HideRunnable implements Runnable {
        @Override
        public void run() {
            ShowChangeRelativeLayout.this.setVisibility(View.GONE);
        }
    }

    public void show(boolean isShowProgressBar) {
        if (isShowProgressBar) {
            //显示进度条
            progressBar.setVisibility(VISIBLE);
        } else {
            //隐藏进度条
            progressBar.setVisibility(GONE);
        }
        this.setVisibility(View.VISIBLE);
        // Cancelling the earlier hide before posting a new one stops a stale hide from closing the
        // view early. For example, calls at 0 ms and 600 ms with a duration of 1000 hide the view
        // at 1600 ms, not at 1000 ms.
        removeCallbacks(hideTask);
        postDelayed(hideTask, duration);
    }

    /**
     * 设置持续时间 默认1000毫秒
     *
     * @param duration 毫秒
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setImageResource(int id) {
        typeIcon.setImageResource(id);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
