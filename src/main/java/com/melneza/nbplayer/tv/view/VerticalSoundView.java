/*
 * Volume bar driven by remote keys. It reads the stream maximum and current music volume from
 * AudioManager, keeps its own index in 0..maxVolume, and shows that index as a 0 to 100 progress
 * value. Most index changes go through setIndex, which clamps, tells the VolumeListener and
 * restarts a 3 s timer that calls onRefresh once no further change comes. Held up or down keys
 * speed up through stepScale, which onKeyUp resets.
 */
package com.melneza.nbplayer.tv.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import logging.AppLog;

public class VerticalSoundView extends ProgressBar {

    public Context context;
    public int volumeIndex;
    public int maxVolume = 0;
    public final int defaultVolume = 0;
    public int savedIndex;
    public boolean muted = false;
    public int volumePercent;
    public VolumeListener listener;
    /**
     * Message 0 is the delayed refresh posted by setIndex. Removing and re-posting it means
     * onRefresh runs 3 s after the last change.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    listener.onRefresh();
                    break;
            }
        }
    };
    /**
     * Step size in volume units. It grows by 0.2 on each down event of a held key and returns to 1
     * on key up.
     */
    public float stepScale = 1f;

    public VerticalSoundView(Context context) {
        super(context);
        this.context = context;

        // Runs before any listener can be set, so this first setIndex notifies no listener.
        syncVolumeFromSystem();
    }

    public interface VolumeListener {
        void onVolumeChanged(int i);

        void onLeft();

        void onRight();

        void onEnter();

        void onRefresh();
    }

    public VerticalSoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        syncVolumeFromSystem();
    }

    public VerticalSoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        syncVolumeFromSystem();
    }

    public void setVolumeListener(VolumeListener speaker) {
        listener = speaker;
    }

    private void setIndex(int i) {
        if (i > maxVolume) {
            i = maxVolume;
        } else if (i < 0) {
            i = 0;
        }
        // The listener only hears real changes; a clamped or repeated value still updates the bar
        // and restarts the timer.
        if (volumeIndex != i) {
            volumeIndex = i;
            if (listener != null) {
                listener.onVolumeChanged(i);
            }
        }
        volumePercent = toPercent(volumeIndex);

        setVolue(volumePercent);

        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    private void setVolue(int vol) {
        //设置音量
        setProgress(vol);
        invalidate();
    }

    public final int toPercent(int i) {
        int ii = i * 100;

        // A full index maps straight to 100, so rounding cannot pull it down.
        if (i == maxVolume) {
            return 100;
        } else {
            i = ii / maxVolume;
        }
        // Integer division rounds down, but a nonzero volume never shows 0. For example, maxVolume
        // 150 with index 1 gives 100/150 = 0 with a remainder, so 1 is returned; maxVolume 15 with
        // index 7 gives 700/15 = 46.
        return (i == 0) && (ii % maxVolume != 0) ? 1 : i;


    }

    public final void decreaseVolume() {
        stepScale += 0.2;

        int index = volumeIndex;
        if (index > 0) {
            // The compound assignment truncates the float result: from index 10 with stepScale now
            // 1.2, 10 - 1.2 = 8.8 becomes 8.
            index -= stepScale;
            if (index < 0) {
                index = 0;
            }
        }

        setIndex(index);
    }

    public final void increaseVolume() {
        stepScale += 0.2;
        int index = volumeIndex;
        if (index < maxVolume) {
            // The same truncation applies here: 10 + 1.2 = 11.2 becomes 11, and setIndex clamps
            // any overshoot past maxVolume.
            index += stepScale;
        }
        setIndex(index);
    }

    public final void syncVolumeFromSystem() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Reads the music stream, the one media playback uses.
        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setIndex(am.getStreamVolume(AudioManager.STREAM_MUSIC));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.d("uuu", "key =" + keyCode);
        // 20 and 19 are the D-pad down and up codes, so the arrow keys act like the volume keys.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN | keyCode == 20) {
            decreaseVolume();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP | keyCode == 19) {
            increaseVolume();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            if (!muted) {
                // Mute remembers the index and drops to 0; the next mute key restores the
                // remembered index.
                savedIndex = volumeIndex;
                muted = true;
                setIndex(0);
            } else {
                muted = false;
                setIndex(savedIndex);
            }


            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK | keyCode == 111) {
            // Back and key 111, Escape, only trigger a refresh; 21 and 22, D-pad left and right,
            // call onLeft or onRight first.
            listener.onRefresh();
        } else if (keyCode == 21) {
            listener.onLeft();
            listener.onRefresh();

        } else if (keyCode == 22) {
            listener.onRight();
            listener.onRefresh();
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            listener.onEnter();

            listener.onRefresh();
        }
        // Every key is reported as handled, including keys with no branch.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing any key ends the acceleration.
        stepScale = 1;
        return true;
    }

    public void setVolume(int i) {
        // Unlike setIndex, this does no clamping, no change check and no restart of the refresh
        // timer, and it always tells the listener.
        volumeIndex = i;
        volumePercent = toPercent(i);
        setVolue(volumePercent);
        if (listener != null) {
            listener.onVolumeChanged(i);
        }
    }
}
