/*
 * Draws a row of vertical bars whose heights a background thread animates as a sine wave. onLayout
 * sets the baseline, fills the list with random starting heights and computes the bar spacing.
 * WaveRunnable rewrites the heights while holding the lock on bars, then sleeps pointerSpeed ms.
 * While running is true, it also sends a message to the main-thread handler, which invalidates the
 * view so onDraw paints the bars. start and stop switch running and the thread on and off, and
 * detaching and reattaching to a window ends the thread and recreates it.
 */
package com.melneza.nbplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.melneza.nbplayer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 自定义频谱视图
 */
public class SpectrumView extends View {
    public float baseY;  // Y 基线
    public int pointerColor = 0xffff0000;  // 画笔颜色，默认为红色
    public int pointerNum; // 总的频谱条的数量
    public float pointerWidth; // 单根频谱条的宽度 单位是px
    public float barSpacing;  // 相邻两根频谱条之间的距离
    public int pointerSpeed; // 绘制频谱的刷新间隔 单位：毫秒
    public Paint paint;
    public List<Bar> bars;
    public Thread waveThread;
    public volatile boolean running = false;
    /**
     * The handler is bound to the main looper, so invalidate runs on the UI thread; the worker
     * thread only sends it empty messages.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };

    public SpectrumView(Context context) {
        // This constructor reads no attributes, so the color stays red and pointerNum,
        // pointerWidth and pointerSpeed stay 0, which means onLayout creates no bars.
        super(context);
        init();
    }

    public SpectrumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpectrumView);
        pointerColor = a.getColor(R.styleable.SpectrumView_sv_pointer_color, Color.parseColor("#00FFFC"));
        pointerNum = a.getInt(R.styleable.SpectrumView_sv_pointer_num, 4);
        pointerWidth = a.getFloat(R.styleable.SpectrumView_sv_pointer_width, 5);
        pointerSpeed = a.getInt(R.styleable.SpectrumView_sv_pointer_speed, 40);
        a.recycle();
        init();
    }

    public SpectrumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpectrumView);
        pointerColor = a.getColor(R.styleable.SpectrumView_sv_pointer_color, Color.parseColor("#00FFFC"));
        pointerNum = a.getInt(R.styleable.SpectrumView_sv_pointer_num, 4);
        pointerWidth = a.getFloat(R.styleable.SpectrumView_sv_pointer_width, 5);
        pointerSpeed = a.getInt(R.styleable.SpectrumView_sv_pointer_speed, 40);
        a.recycle();
        init();
    }

    /**
     * 初始化各个变量
     */
    public final void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // The color is copied into the paint once, so later changes to pointerColor do not affect
        // drawing.
        paint.setColor(pointerColor);
        bars = new ArrayList<>();
    }

    /**
     * 开始绘制频谱
     * 仅在android 10及以上系统生效
     */
    public void start() {
        // The worker thread is created when none is running; stop() ends it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !running) {
            // An existing thread is reused instead of a second one being started.
            if (waveThread == null) {
                waveThread = new Thread(new WaveRunnable());
                waveThread.start();
            }
            // This is set after the thread has started, so the thread may compute heights first
            // but sends redraws only once this flag is true.
            running = true;
        }
    }

    /**
     * 停止绘制频谱
     */
    public void stop() {
        // Stops the redraws and the phase advance, and ends the worker thread.
        running = false;
        endWave();
        invalidate();
    }

    private void endWave() {
        if (waveThread != null) {
            // The interrupt makes sleep throw InterruptedException, which returns from run;
            // clearing the field lets start or onAttachedToWindow create a new thread.
            waveThread.interrupt();
            waveThread = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching ends the thread but leaves running true, so reattaching resumes the animation.
        if (running && waveThread == null) {
            waveThread = new Thread(new WaveRunnable());
            waveThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        endWave();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bars are laid out from the left padding, each pointerWidth wide with barSpacing between
        // them, and grow upward from baseY.
        float left = 0 + getPaddingLeft();
        float right;
        for (int i = 0; i < bars.size(); i++) {
            right = left + pointerWidth;
            canvas.drawRect(left, baseY - bars.get(i).getHeight(), right, baseY, paint);
            left = right + barSpacing;
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        baseY = getHeight() - getPaddingBottom();
        Random random = new Random();
        if (bars != null) {
            // The lock is shared with WaveRunnable, so heights are not rewritten while the list is
            // being cleared and refilled.
            synchronized (bars) {
                //清空数据
                bars.clear();
                for (int i = 0; i < pointerNum; i++) {
                    //生成最小值：0.1 * 高度  最大值：1 * 高度
                    float height = (float) ((random.nextInt(10) + 1) * 0.1 * (getHeight() - getPaddingBottom() - getPaddingTop()));
                    Bar bar = new Bar(height);
                    bars.add(bar);
                }
            }
        }
        // 计算相邻两根线频谱之间的距离
        barSpacing = (getWidth() - getPaddingLeft()- getPaddingRight() - pointerWidth * pointerNum) / (pointerNum - 1);
    }

    /**
     * 频谱条
     */
    public static class Bar {
        public float height;

        public Bar(float height) {
            this.height = height;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }
    }

    /**
     * 频谱的数据更新线程
     */
    public class WaveRunnable implements Runnable {
        @Override
        public void run() {
            float i = 0;
            while (i < Integer.MAX_VALUE) {
                try {
                    synchronized (bars) {
                        for (int j = 0; j < bars.size(); j++) {
                            // The offset j places each bar at a different point on the sine curve,
                            // and abs keeps each height between 0 and the content height. For
                            // example, with a content height of 200, i=0 and j=1, sin(1)≈0.84
                            // gives about 168.
                            float sinValue = (float) Math.abs(Math.sin(i + j));
                            float ratio = (baseY - getPaddingTop());
                            bars.get(j).setHeight(ratio * sinValue);
                        }
                    }
                    Thread.sleep(pointerSpeed);

                    // Heights are recomputed on every tick; only the redraw and the phase step
                    // depend on running.
                    if (running) {
                        handler.sendEmptyMessage(0);
                        i += 0.1;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Returning here ends the thread, which is how endWave's interrupt stops it.
                    return;
                }
            }
        }
    }
}
