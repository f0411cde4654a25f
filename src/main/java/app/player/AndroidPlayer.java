/*
 * Plays one stream URL at a time with the platform MediaPlayer on a SurfaceView, and reloads it
 * when playback stalls or fails. setPlayUrl stores the URL and calls startPlayback, which starts a
 * fresh background thread. Under the instance lock, that thread makes or pauses the player in
 * ensurePlayer, then opens the URL in openStream, and it loops while needRetry is set. The
 * listeners report loading state to the PlaybackPanel and schedule message 0 on a main-thread
 * Handler, which reloads the panel's current URL through setPlayUrl. stopPlayback, which also runs
 * when the surface is destroyed, releases the player, so the next pass builds a new one.
 */
package app.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.activity.LiveActivity;
import com.melneza.nbplayer.tv.view.element.ScreenSurfaceView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import panel.PlaybackPanel;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;

import logging.AppLog;

public class AndroidPlayer
{
    /**
     * Static, so every instance shares one count; startPlayback resets it and uses it to count its
     * one-second waits.
     */
    public static int retryCount = 0;

    public Context context;
    public ScreenSurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public MediaPlayer mediaPlayer;
    public String playUrl;
    /**
     * Volatile because the caller's thread writes these flags while the play thread reads them
     * between passes.
     */
    public volatile boolean stopped = false;
    public volatile boolean needRetry = false;
    /**
     * Only the surface callbacks change this; onPrepared attaches the display only while it is
     * true.
     */
    public boolean surfaceReady = false;
    public PlaybackPanel callback;

    public MyApp app;

    /**
     * 回调方法，用于监听SurfaceView的状态变化
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback()
    {
        // Attaches a player that already exists to the new surface; if there is none yet,
        // openStream attaches the display when it opens a URL.
        public void surfaceCreated(SurfaceHolder holder)
        {
            surfaceReady = true;
            if (mediaPlayer != null)
            {
                try
                {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
        }

        // Losing the surface releases the player and sets stopped, so nothing plays again until
        // startPlayback runs, usually through setPlayUrl.
        public void surfaceDestroyed(SurfaceHolder holder)
        {
            stopPlayback();
            surfaceReady = false;
        }
    };

    /**
     * 准备播放接口
     */
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener()
    {
        @Override
        public void onPrepared(MediaPlayer player)
        {
            // Sizes the view to the stream's video dimensions before the display is attached.
            surfaceView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            AppLog.debug("RK_Player---", "onPrepared");
            if (surfaceReady)
            {
                mediaPlayer.setDisplay(surfaceHolder);
            }

            callback.setLoading(false);
            // Cancels the reload message that openStream scheduled, because the stream prepared in
            // time.
            handler.removeMessages(0);
            // Starts only when the app's elapsedTime is past its lastRetryTime; otherwise the
            // player is left prepared but not started.
            if (MyApp.getInstance().elapsedTime > MyApp.getInstance().lastRetryTime)//大于最后一次的重试时间
            {
                mediaPlayer.start();
            }

        }
    };

    /**
     * 信息监听回调
     */
    public MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener()
    {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra)
        {
            // Returns true for every code, so each info event counts as handled.
            switch (what)
            {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    EventBus.getDefault().post(new EventBean("showLiveLoading", ""));
                    callback.setLoading(true);
                    if (app.getNetworkType() == 1)
                    {
                        // Sets a 16-second reload timer, but only when the network type is 1; if
                        // buffering has not ended by then, message 0 replays the current URL.
                        handler.sendEmptyMessageDelayed(0, 16000L);
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    EventBus.getDefault().post(new EventBean("hideLiveLoading", ""));
                    callback.setLoading(false);
                    // Buffering end cancels that timer along with any pending error reload, since
                    // both use message 0.
                    handler.removeMessages(0);
                    callback.showMessage(false, "");
                    break;
                // Clears the view background once frames render; the case then falls through to
                // default, which does nothing.
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START://第一次视频显示出来
                    if (surfaceView != null)
                    {
                        surfaceView.setBackgroundResource(R.drawable.trans);
                    }
                    if (callback != null)
                    {
                        callback.onFirstFrame();
                    }
                default:
                    break;
            }
            return true;
        }
    };

    public long lastErrorTime = 0L;
    public int errorCount = 0;

    /**
     * 播放异常接口
     */
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener()
    {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
        {
            // Errors are acted on only when the network type is 1; with any other type they are
            // ignored.
            if (app.getNetworkType() == 1)
            {
                switch (what)
                {
                    // A timeout reloads at once, with no throttling.
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        handler.sendEmptyMessage(0);
                        break;
                    default:
                        // Other errors reload after 2.5 s, at most once per 10 s: an error at 0 s
                        // schedules a reload, one at 6 s is dropped, and one at 11 s schedules
                        // again.
                        if (System.currentTimeMillis() - lastErrorTime > 10 * 1000L)
                        {
                            handler.sendEmptyMessageDelayed(0, 2500L);
                            lastErrorTime = System.currentTimeMillis();
                        }
                        break;
                }
            }
            // Returning true stops MediaPlayer from going on to call an OnCompletionListener for
            // this error.
            return true;
        }
    };

    /**
     * 播放url的异步线程
     */
    public Runnable playRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                // openStream clears needRetry. It sets it again only on an unexpected exception or
                // while MyApp.isProjecting is true. setPlayUrl and stopPlayback also write it from the
                // caller's thread; stopPlayback releases the player only between passes.
                do
                {
                    // Holding the lock makes stopPlayback wait until the current pass has finished
                    // before it releases the player.
                    synchronized (AndroidPlayer.this)
                    {
                        if (stopped)
                        {
                            break;
                        }
                        ensurePlayer();
                        openStream();
                    }
                }
                while (needRetry);
            }
            catch (Exception e)
            {
                // An exception thrown out of a pass, for example from prepareAsync, ends the
                // thread; it is only logged here.
                AppLog.error("RK_Player---", "r_ready error!\n" + e.toString());
                e.printStackTrace();
            }
        }
    };
    /**
     * A Thread cannot be started twice, so startPlayback replaces this field with a new one on
     * each start.
     */
    public Thread playThread = new Thread(playRunnable);
    public Handler handler = null;
    /**
     * Holds the last value that setPlayUrl read from app.getProgress().
     */
    public int parseStatus = 0;

    /**
     * Registers the surface callback at once through the view's holder, and builds the Handler on
     * the context's main looper.
     */
    public AndroidPlayer(Context context, ScreenSurfaceView surface)
    {
        this.context = context;
        this.surfaceView = surface;

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.UNKNOWN);
        surfaceHolder.addCallback(surfaceCallback);
        initHandler();
        app = (MyApp) context.getApplicationContext();
    }

    /**
     * 开启播放
     */
    public final void startPlayback()
    {
        // While a play thread is alive, this only logs. A new URL still plays, because setPlayUrl
        // has set needRetry: if that happens after openStream cleared the flag, the running loop
        // makes one more pass with the new playUrl.
        if (!playThread.isAlive())
        {
            int count = 120;
            // sCounter is set to 1 just before the loop, so the loop normally exits at once. If
            // another thread sets it to 0, the loop sleeps one second per check and starts anyway
            // after 120 checks. A value of 2 returns without starting, and any other value is
            // checked again with no sleep. These waits block the calling thread, which is the main
            // thread when message 0 triggers them.
            LiveActivity.sCounter = 1;
            retryCount = 0;
            while (true)
            {
                int counter = LiveActivity.sCounter;
                if (counter == 0)
                {
                    // 等待状态就绪，最多等待count秒
                    if (++retryCount <= count)
                    {
                        try
                        {
                            Thread.sleep(1000L);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        continue;
                    }
                }
                else if (counter != 1)
                {
                    if (counter == 2)
                    {
                        return;
                    }
                    continue;
                }
                break;
            }

            // Cleared before the thread starts, so its first stopped check does not end it at
            // once.
            stopped = false;

            playThread = new Thread(playRunnable);

            playThread.start();
        }
        else
        {
            AppLog.debug("RK_Player---", "Play zyb readyPlay.is  Alive");
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback()
    {
        // run() checks stopped before each pass, and clearing needRetry ends a running retry loop
        // after its current pass. After this, ensurePlayer builds a fresh player.
        stopped = true;
        needRetry = false;
        synchronized (this)
        {
            if (mediaPlayer != null)
            {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    public final void initHandler()
    {
        if (handler == null)
        {
            // Runs on the main looper, so every message, including the reload in case 0, is
            // handled on the main thread.
            handler = new Handler(context.getMainLooper())
            {
                @Override
                public void handleMessage(Message msg)
                {
                    AppLog.debug("RK_Player---", "" + msg.what);
                    switch (msg.what)
                    {
                        // Reload message: first removes any other pending reload, so stacked
                        // delays fire only once, then replays the panel's current URL.
                        case 0:
                            handler.removeMessages(0);
                            try
                            {
                                setPlayUrl(callback.getCurrentUrl());
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            // Sent by setPlayUrl so the panel shows loading while the new URL
                            // opens.
                            callback.setLoading(true);
                            break;
                        // Sent after a data source is set without error. When nextOkKey is not
                        // empty, the view background is set to the drawable at that path. The case
                        // then falls through to default.
                        case 2:
                            if (!TextUtils.isEmpty(MyApp.getInstance().nextOkKey()))
                            {
                                surfaceView.setBackground(Drawable.createFromPath(MyApp.getInstance().nextOkKey()));
                            }
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * 主动创建或暂停播放
     */
    public final void ensurePlayer()
    {
        // A player kept from an earlier pass is paused, not rebuilt; openStream then resets it for
        // the next URL.
        if (mediaPlayer != null)
        {
            AppLog.debug("RK_Player---", "mMediaPlayer !=null");
            try
            {
                if (mediaPlayer.isPlaying())
                {
                    mediaPlayer.pause();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                AppLog.debug("RK_Player---", "mMediaPlayer =null");
                // A new player gets all three listeners and the music stream type before any
                // source is set.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnInfoListener(infoListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when a player exists and reports that it is not playing; false when there is no
     * player or when isPlaying throws.
     */
    public boolean isPaused()
    {
        if (mediaPlayer != null)
        {
            boolean playing;
            try
            {
                playing = mediaPlayer.isPlaying();
            }
            catch (Exception e)
            {
                return false;
            }
            return !playing;
        }
        return false;
    }

    /**
     * Stops playback, then removes every pending message and sets handler to null.
     */
    public void release()
    {
        stopPlayback();
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Pausing also removes every pending message, so no scheduled reload restarts the stream while
     * it is paused.
     */
    public void pausePlayback()
    {
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying()))
        {
            mediaPlayer.pause();
        }
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        errorCount = 0;
    }

    public void setCallback(PlaybackPanel callback)
    {
        this.callback = callback;
    }

    /**
     * Null or empty URLs are ignored. needRetry is set before the switch in every remaining case.
     * Progress 1 clears playUrl and starts nothing; every other value stores the URL and calls
     * startPlayback.
     */
    public void setPlayUrl(String url)
    {
        AppLog.debug("RK_Player---", "setPlayURL url---:" + url);
        if (TextUtils.isEmpty(url))
        {
            return;
        }
        handler.sendEmptyMessage(1);
        needRetry = true;
        parseStatus = app.getProgress();
        AppLog.debug("RK_Player---", "setPlayURL parseletv_stat:" + parseStatus);
        switch (parseStatus)
        {
            case 0:
            case 2:
                playUrl = url;

                startPlayback();
                break;
            case 1:
                playUrl = null;
                break;
            default:
                playUrl = url;

                startPlayback();
                break;
        }
    }

    /**
     * 播放url的开启
     */
    public void openStream()
    {
        // While MyApp.isProjecting is true, nothing is opened and needRetry is set, so run() calls
        // this again at once.
        if (!MyApp.isProjecting)
        {
            // reset returns a reused player to its idle state, so a new data source can be set.
            mediaPlayer.reset();
            // Sets a 16-second reload timer; onPrepared or buffering end cancels it.
            handler.sendEmptyMessageDelayed(0, 16000L);
            try
            {
                needRetry = false;
                AppLog.info("RK_Player---", "zyb url=" + playUrl);
                mediaPlayer.setDisplay(surfaceHolder);

                // A URL of the form "a&_rf=b" opens "a" and sends "b" as the Referer header.
                if (playUrl.contains("&_rf="))
                {
                    String[] videoPlayUrl = playUrl.split("&_rf=");
                    Map<String, String> map = new HashMap<String, String>();
                    // 添加Referer
                    String reffer = videoPlayUrl[1];
                    map.put("Referer", reffer);
                    mediaPlayer.setDataSource(context, Uri.parse(videoPlayUrl[0]), map);
                }
                else if (playUrl.contains("v3ttumJWVd"))
                {
                    // The marker text, and every "APK" in the URL, are replaced with the app's
                    // auth key before the URL is opened.
                    String br2MacUrl = MyApp.getInstance().getAuthKey();
                    String playUr = playUrl.replace("v3ttumJWVd", br2MacUrl);
                    playUr = playUr.replace("APK", br2MacUrl);
                    AppLog.log("br2MacUrl---" + playUr);
                    mediaPlayer.setDataSource(context, Uri.parse(playUr));
                }
                else
                {
                    mediaPlayer.setDataSource(context, Uri.parse(playUrl));
                }
                // Message 2 is sent only when setting the source threw nothing.
                handler.sendEmptyMessage(2);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            catch(IllegalStateException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                // Exceptions not listed above set needRetry, so run() repeats the pass at once;
                // the listed ones only log and leave the reload to the timer.
                needRetry = true;
            }
            try
            {
                // Waits 100 ms before preparing; this sleep happens while the instance lock is
                // held.
                Thread.sleep(100L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            // Runs whether or not the source was set; onPrepared or onError then reports the
            // outcome.
            mediaPlayer.prepareAsync();
        }
        else
        {
            needRetry = true;
        }
    }
}
