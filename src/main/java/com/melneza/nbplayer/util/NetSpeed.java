/*
 * Reports the app's download rate once a second through a callback. A single-thread scheduled
 * executor samples TrafficStats received bytes for this UID, divides the change by the elapsed
 * time and formats the result. start writes the last byte count and timestamp before scheduling,
 * and each tick updates them after that. The lifecycle is start, any number of pause and resume
 * pairs, then stop; start builds a new executor if the old one was shut down, so a stopped
 * instance can run again. Callbacks run on the executor thread, not on the UI thread.
 */
package com.melneza.nbplayer.util;

import android.net.TrafficStats;
import android.os.Process;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class NetSpeed {
    /**
     * Baseline that the next tick subtracts from.
     */
    private long mLastAppRxBytes = 0;
    private long mLastAppRxTimeStamp = 0;

    private final SpeedCallback mCallback;
    private ScheduledExecutorService mExecutorService;
    private ScheduledFuture<?> mScheduledFuture;
    private boolean mIsPaused;
    private boolean mIsStopped;

    public interface SpeedCallback {
        void onSpeedUpdate(String netSpeed);
    }

    public NetSpeed(final SpeedCallback callback) {
        mCallback = callback;
        mExecutorService = Executors.newSingleThreadScheduledExecutor();
        mIsPaused = false;
        // A new instance counts as stopped, so pause and resume do nothing until start is called.
        mIsStopped = true;
    }

    /**
     * 得到网速字符串
     */
    private String formatFileSize(final long size) {
        // A negative rate, which happens if the byte count goes down, formats as "0 Kb".
        if (size < 0) {
            return "0 Kb";
        }

        float result;
        String suffix;
        // Steps are powers of 1024, and %.0f rounds: 3000 bytes gives 2.93, shown as "3 K".
        if (size < 1024) {
            result = size;
            suffix = " B";
        } else if (size < 1048576) {
            result = size / 1024.0F;
            suffix = " K";
        } else if (size < 1073741824) {
            result = size / 1048576.0F;
            suffix = " M";
        } else {
            result = size / 1073741824.0F;
            suffix = " G";
        }

        return String.format(Locale.ENGLISH, "%.0f", result) + suffix;
    }

    /**
     * 获取当前应用的接收流量
     */
    private long getAppReceiveBytes() {
        final int uid = Process.myUid();
        // UNSUPPORTED maps to 0, so without per-UID stats every tick reports 0 B/s.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0
                : TrafficStats.getUidRxBytes(uid);
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    public boolean isStopped() {
        return mIsStopped;
    }

    public void pause() {
        if (!mIsPaused && !mIsStopped) {
            // cancel(false) lets a tick that is already running finish; the executor stays alive
            // so resume can reschedule on it.
            mScheduledFuture.cancel(false);
            mIsPaused = true;
        }
    }

    public void resume() {
        if (mIsPaused && !mIsStopped) {
            // Same sampler as in start, but the baseline is not reset, so the first tick after a
            // pause averages over the whole pause: 10,000,000 bytes over 10,000 ms gives
            // 1,000,000, shown as "977 K/s".
            mScheduledFuture =
                    mExecutorService.scheduleWithFixedDelay(
                            () -> {
                                final long rxBytes = getAppReceiveBytes();
                                final long nowTimestamp = System.currentTimeMillis();

                                final long rxSpeed =
                                        (rxBytes - mLastAppRxBytes)
                                                * 1000
                                                / (nowTimestamp - mLastAppRxTimeStamp);

                                mLastAppRxTimeStamp = nowTimestamp;
                                mLastAppRxBytes = rxBytes;

                                mCallback.onSpeedUpdate(formatFileSize(rxSpeed) + "/s");
                            },
                            1,
                            1,
                            TimeUnit.SECONDS);
            mIsPaused = false;
        }
    }

    public void start() {
        if (mIsStopped) {
            // stop shuts the executor down, and a shut-down executor refuses new tasks, so a
            // restart needs a fresh one.
            if (mExecutorService.isShutdown()) {
                mExecutorService = Executors.newSingleThreadScheduledExecutor();
            }
            // Takes a fresh baseline, so the first tick measures only the first second.
            mLastAppRxBytes = getAppReceiveBytes();
            mLastAppRxTimeStamp = System.currentTimeMillis();
            mScheduledFuture =
                    mExecutorService.scheduleWithFixedDelay(
                            () -> {
                                final long rxBytes = getAppReceiveBytes();
                                final long nowTimestamp = System.currentTimeMillis();

                                // Bytes times 1000 over milliseconds gives bytes per second:
                                // 51,200 bytes in 1000 ms gives 51,200, shown as "50 K/s".
                                final long rxSpeed =
                                        (rxBytes - mLastAppRxBytes)
                                                * 1000
                                                / (nowTimestamp - mLastAppRxTimeStamp);

                                mLastAppRxTimeStamp = nowTimestamp;
                                mLastAppRxBytes = rxBytes;

                                mCallback.onSpeedUpdate(formatFileSize(rxSpeed) + "/s");
                            },
                            1,
                            1,
                            TimeUnit.SECONDS);
            mIsPaused = false;
            mIsStopped = false;
        }
    }

    public void stop() {
        if (!mIsStopped) {
            // cancel(true) may interrupt a tick that is running, and shutdown then stops the
            // executor from taking new tasks.
            mScheduledFuture.cancel(true);
            mExecutorService.shutdown();
            mIsPaused = false;
            mIsStopped = true;
        }
    }
}
