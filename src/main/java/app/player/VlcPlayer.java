/*
 * Plays stream URLs through libVLC into a VLCVideoLayout, using a background thread, retries and
 * delayed reloads. The constructor builds one LibVLC and one player attached to the layout, and
 * both live until release. setPlayUrl stores the URL and calls startPlayback, which starts a new
 * thread. Under the instance lock, that thread sets the event listener in configureMediaPlayer and
 * loads the URL in playMedia. Buffering and error events update the PlaybackPanel and schedule
 * message 0 on a main-thread Handler, which reloads the panel's current URL through setPlayUrl.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.activity.LiveActivity;
import com.melneza.nbplayer.util.SpUtil;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

import panel.PlaybackPanel;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;

import logging.AppLog;

public class VlcPlayer
{
    /**
     * Static, so every instance shares it; startPlayback resets it and uses it to count its
     * one-second waits.
     */
    public static int retryCount = 0;
    public Context context;
    public VLCVideoLayout videoLayout;
    public MediaPlayer mediaPlayer;
    public String playUrl;
    /**
     * Volatile because the caller's thread writes these flags while the play thread reads them
     * between passes.
     */
    public volatile boolean stopped = false;
    /**
     * Set by initLibVlc; every Media in playMedia is built from it, and release frees it.
     */
    public LibVLC libVlc = null;
    public volatile boolean needRetry = false;
    public int errorCount = 0;
    public long lastErrorTime = 0L;
    public PlaybackPanel callback;
    public MyApp app;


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
                // Same loop as in AndroidPlayer: playMedia clears needRetry and sets it again
                // only while MyApp.isProjecting is true.
                do
                {
                    // Holding the lock makes stopPlayback wait for the current pass to finish
                    // before it releases the player.
                    synchronized (VlcPlayer.this)
                    {
                        if (stopped)
                        {
                            break;
                        }
                        configureMediaPlayer();
                        playMedia();
                    }
                }
                while (needRetry);
            }
            catch (Exception e)
            {
                // An exception thrown out of a pass ends the thread after it is logged.
                AppLog.error("Decode_vlc---", "r_ready error!\n" + e.toString());
                e.printStackTrace();
            }
        }
    };
    /**
     * A Thread cannot be restarted, so startPlayback replaces this field with a new one on each
     * start.
     */
    public Thread playThread = new Thread(playRunnable);
    public Handler handler = null;
    public int parseStatus = 0;


    /**
     * Builds the engine and player first, then the Handler on the context's main looper.
     */
    public VlcPlayer(Context context, VLCVideoLayout layout)
    {
        this.context = context;
        this.videoLayout = layout;
        app = (MyApp) context.getApplicationContext();

        initLibVlc();
        initHandler();
    }

    /**
     * Receives every libVLC event through the listener that configureMediaPlayer sets.
     */
    private void onVlcEvent(MediaPlayer.Event event)
    {
        switch (event.type)
        {
            // A stop shows the loading indicator but schedules no reload.
            case MediaPlayer.Event.Stopped:
                AppLog.log("vlc startPlay()===isPlayError:   stop");
                EventBus.getDefault().post(new EventBean("showLiveLoading",""));
                break;

            case MediaPlayer.Event.Playing:
                AppLog.log("vlc startPlay()===isPlaying:");
                break;

            case MediaPlayer.Event.Buffering:
                AppLog.log("vlc startPlay()===event:" + event + " buffing====: " + event.getBuffering());
                // The value is a buffering percentage: 100 or more counts as done and cancels
                // pending reloads, while anything lower shows loading.
                if (event.getBuffering() >= 100.0f)
                {
                    EventBus.getDefault().post(new EventBean("hideLiveLoading",""));
                    callback.setLoading(false);
                    handler.removeMessages(0);
                    callback.showMessage(false,"");
                }
                else if (event.getBuffering() < 100.0f)
                {
                    EventBus.getDefault().post(new EventBean("showLiveLoading",""));
                    callback.setLoading(true);
                    if (app.getNetworkType() == 1)
                    {
                        // When the network type is 1, every event under 100 queues another
                        // 20-second message 0; the first one to fire removes the rest, and
                        // reaching 100 removes them all.
                        handler.sendEmptyMessageDelayed(0,20000L);
                    }
                }
                break;

            case MediaPlayer.Event.EncounteredError:
                AppLog.log("vlc startPlay()===event:" + event);
                if (app.getNetworkType() == 1)
                {
                    // Reloads after 2.5 s, at most once per 10 s: an error at 0 s schedules a
                    // reload, one at 4 s is dropped, and one at 12 s schedules again.
                    if (System.currentTimeMillis() - lastErrorTime > 10 * 1000L)
                    {
                        handler.sendEmptyMessageDelayed(0, 2500L);
                        lastErrorTime = System.currentTimeMillis();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 开启播放
     */
    public final void startPlayback()
    {
        Log.d("Decode_vlc---", "Play zyb" + mediaPlayer);
        // While a thread is alive, this only logs. setPlayUrl has already set needRetry, so if
        // that happened after playMedia cleared the flag, the running loop makes one more pass
        // with the new URL.
        if (!playThread.isAlive())
        {
            int count = 120;
            // sCounter is set to 1 just before the loop, so the loop normally exits at once. A
            // value of 0 sleeps one second per check and starts anyway after 120 checks. A value
            // of 2 returns without starting, and any other value is checked again at once. The
            // waits block the calling thread.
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

            // Cleared before the new thread starts, so its first check does not end it.
            stopped = false;

            playThread = new Thread(playRunnable);

            playThread.start();
            // Calls play on the calling thread right after starting the play thread; playMedia
            // calls play again after it sets the media.
            mediaPlayer.play();
        }
        else
        {
            AppLog.debug("Decode_vlc---", "Play zyb readyPlay.is  Alive");
        }

    }

    public void stopPlayback()
    {
        // mediaPlayer is created only in initLibVlc, so after this the instance cannot play until
        // initLibVlc runs again. The flags are set before the lock, so a retrying play thread ends.
        stopped = true;
        needRetry = false;
        synchronized (this)
        {
            if (mediaPlayer != null)
            {
                mediaPlayer.stop();
                mediaPlayer.detachViews();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Removes every pending message and callback, including queued reloads.
     */
    public void clearHandler()
    {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * handler消息机制相关处理
     */
    public final void initHandler()
    {
        if (handler == null)
        {
            // Runs on the main looper, so each reload in case 0 calls setPlayUrl on the main
            // thread.
            handler = new Handler(context.getMainLooper())
            {
                @Override
                public void handleMessage(Message msg)
                {
                    AppLog.log("Decode_vlc---" + msg.what);
                    switch (msg.what)
                    {
                        case 0:
                            // Removes all other pending reloads first, so several queued delays
                            // result in a single reload.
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
                            callback.setLoading(true);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * Runs at the start of every pass. String.valueOf(16f / 9f) yields "1.7777778" as the aspect
     * ratio. The listener is set again on each pass and sends every event to onVlcEvent.
     */
    public final void configureMediaPlayer()
    {

        mediaPlayer.setAspectRatio(String.valueOf(16.0f / 9.0f));
        mediaPlayer.setEventListener(new MediaPlayer.EventListener()
        {
            @Override
            public void onEvent(MediaPlayer.Event event)
            {
                onVlcEvent(event);
            }
        });
    }

    /**
     * Builds the engine from a fixed option list, creates the only player this class makes, and
     * attaches it to the layout. It then applies the zoom mode saved under the key that
     * setZoomMode writes, or 0 when nothing is saved.
     */
    public final void initLibVlc()
    {
        // 初始化VLC
        ArrayList<String> options = new ArrayList<>();
        options.add("--avcodec-threads=4");
        options.add("--drop-late-frames");
        options.add("--skip-frames");
        options.add("--auto-preparse");
        options.add("--rtsp-tcp");
        options.add("--aout=opensles");
        options.add("--audio-time-stretch");
        options.add("--file-caching=10000");//设置文件缓存ms
        options.add("--live-caching=10000");//设置直播流的缓存ms
        options.add("--network-caching=10000");//设置网络缓存ms
        options.add("--snapshot-sequential");
        options.add("--deinterlace=1");
        options.add("--deinterlace-mode=blend");
        options.add("--grayscale");
        options.add("--sout-keep");
        options.add("--sout-all");
        options.add("--quiet-synchro");
        options.add("--codec=mediacodec,iomx,all");
        options.add("--vout=android_display");

        libVlc = new LibVLC(context, options);

        mediaPlayer = new MediaPlayer(libVlc);
        mediaPlayer.attachViews(videoLayout, null, true, false);

        setZoomMode(SpUtil.getInt2("VEVsV1JWOWFUMDlO", 0));
    }

    /**
     * True only when a player exists and is not playing; false when there is no player.
     */
    public boolean isNotPlaying()
    {
        if (mediaPlayer != null)
        {
            return !mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Releases the player through stopPlayback before releasing the LibVLC it was built from, then
     * drops pending messages and the handler.
     */
    public void release()
    {
        stopPlayback();
        if (libVlc != null)
        {
            libVlc.release();
            libVlc = null;
        }
        if (handler != null)
        {
            clearHandler();
            handler = null;
        }
    }

    /**
     * Pausing removes every pending message as well, so no queued reload restarts the stream.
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
     * Null or empty URLs are ignored. needRetry is set in every other case. Progress 1 clears
     * playUrl and starts nothing; every other value stores the URL and calls startPlayback.
     */
    public void setPlayUrl(String url)
    {
        Log.d("Decode_vlc---", "setPlayURL url---:" + url);
        if (TextUtils.isEmpty(url))
        {
            return;
        }
        handler.sendEmptyMessage(1);
        needRetry = true;
        parseStatus = app.getProgress();
        Log.d("Decode_vlc---","setPlayURL parseletv_stat:" + parseStatus);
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
     * Values 0 to 3 pick a scale type. Any other value leaves the player unchanged but is still
     * saved, and the next initLibVlc reads it back.
     */
    public void setZoomMode(int zoomMode)
    {
        Log.e("TAG", "setVLCZoomMode: " + zoomMode);
        switch (zoomMode)
        {
            case 0:
                mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_FILL);//拉伸
                break;
            case 1:
                mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_ORIGINAL);//原始比率
                break;
            case 2:
                mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_16_9);//16：9
                break;
            case 3:
                mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_4_3);//4：3
                break;
        }
        SpUtil.putInt("VEVsV1JWOWFUMDlO", zoomMode);
    }

    /**
     * 播放url的开启
     */
    public void playMedia()
    {
        // While MyApp.isProjecting is true, no media is set and needRetry makes run() call this again
        // at once.
        if (!MyApp.isProjecting)
        {
            // Sets a 20-second reload timer; a buffering event at 100 cancels it.
            handler.sendEmptyMessageDelayed(0,20000L);
            try
            {
                // Cleared up front. Every catch keeps it false and ends the loop; the watchdog
                // reloads later.
                needRetry = false;
                Log.i("Decode_vlc---", "zyb url=" + playUrl);
                if (playUrl.contains("&_rf="))
                {
                    // "a&_rf=b" opens "a". A URL ending in the marker splits into one element, so
                    // index 1 throws and the generic catch leaves it to the watchdog.
                    String[] videoPlayUrl = playUrl.split("&_rf=");
                    // 添加Referer
                    String reffer = videoPlayUrl[1];
                    // The Referer is passed as a per-media libVLC option, not as a header map.
                    Media media = new Media(libVlc, Uri.parse(videoPlayUrl[0]));
                    media.addOption(":http-referrer=" + reffer);
                    mediaPlayer.setMedia(media);
                    if (mediaPlayer.getMedia() != null)
                    {
                        // Hardware decoding is enabled on the media the player now holds, with
                        // both arguments true.
                        mediaPlayer.getMedia().setHWDecoderEnabled(true,
                                true);
                    }
                    // The local Media reference is released once the player has been given it.
                    media.release();
                }
                else if (playUrl.contains("v3ttumJWVd"))
                {
                    // The marker text, and every "APK" in the URL, are replaced with the app's
                    // auth key.
                    String br2MacUrl = MyApp.getInstance().getAuthKey();
                    String playUr = playUrl.replace("v3ttumJWVd", br2MacUrl);
                    playUr = playUr.replace("APK", br2MacUrl);
                    AppLog.log("br2MacUrl---" + playUr);
                    Media media = new Media(libVlc, Uri.parse(playUr));
                    mediaPlayer.setMedia(media);
                    if (mediaPlayer.getMedia() != null)
                    {
                        mediaPlayer.getMedia().setHWDecoderEnabled(true,
                                true);
                    }
                    media.release();
                }
                else
                {
                    Media media = new Media(libVlc, Uri.parse(playUrl));
                    mediaPlayer.setMedia(media);
                    if (mediaPlayer.getMedia() != null)
                    {
                        mediaPlayer.getMedia().setHWDecoderEnabled(true,
                                true);
                    }
                    media.release();
                }
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }

            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // play is called whether or not setting the media succeeded.
            mediaPlayer.play();
        }
        else
        {
            needRetry = true;
        }
    }

}
