// Stand-in for LibVLC's MediaPlayer (org.videolan.libvlc): its native libraries can't load here,
// so it keeps the player's state and raises the events the app listens to, on the main looper as
// LibVLC does. Nothing is decoded: setLength, setTracks and endReached stand for what a decoder
// would report.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;

import org.videolan.libvlc.util.VLCVideoLayout;

public class MediaPlayer {
    public enum ScaleType {SURFACE_BEST_FIT, SURFACE_FILL, SURFACE_16_9, SURFACE_4_3, SURFACE_ORIGINAL}

    public static class Event {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        /**
         * This stub never raises EncounteredError; LibVLC raises it when a media cannot be opened
         * or played.
         */
        public static final int EncounteredError = 0x10a;
        public static final int LengthChanged = 0x111;

        public final int type;
        private final long value;
        private final float buffering;

        public Event(int type, long value, float buffering) {
            this.type = type;
            this.value = value;
            this.buffering = buffering;
        }

        public float getBuffering() {
            return buffering;
        }

        public long getLengthChanged() {
            return value;
        }

        @Override
        public String toString() {
            return "Event{type=0x" + Integer.toHexString(type) + "}";
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EventListener listener;
    private VLCVideoLayout layout;
    private Media media;
    private boolean playing, paused;
    private long time, length;
    private TrackDescription[] audioTracks, spuTracks;
    private int audioTrack = -1, spuTrack = -1;
    private ScaleType scale = ScaleType.SURFACE_BEST_FIT;

    public MediaPlayer(LibVLC libVLC) {
    }

    public synchronized void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    private void raise(int type, long value, float buffering) {
        Event event = new Event(type, value, buffering);
        handler.post(() -> {
            EventListener l;
            synchronized (this) {
                l = listener;
            }
            if (l != null) l.onEvent(event);
        });
    }

    /**
     * Only the layout is kept; the other arguments are ignored and no surface is set up, where
     * LibVLC renders video into the layout.
     */
    public synchronized void attachViews(VLCVideoLayout layout, Object displayManager, boolean subtitles, boolean textureView) {
        this.layout = layout;
    }

    public synchronized void detachViews() {
        layout = null;
    }

    public synchronized void setMedia(Media media) {
        this.media = media;
        playing = paused = false;
        time = length = 0;
        audioTracks = spuTracks = null;
        audioTrack = spuTrack = -1;
    }

    public synchronized Media getMedia() {
        return media;
    }

    public synchronized void play() {
        if (media == null || playing) return;
        if (!paused) {
            // Opening, Buffering at 100 and Playing come at once with nothing loaded; LibVLC
            // raises them as the media actually opens and buffers.
            raise(Event.Opening, 0, 0f);
            raise(Event.Buffering, 0, 100f);
        }
        playing = true;
        paused = false;
        raise(Event.Playing, 0, 0f);
    }

    public synchronized void pause() {
        if (!playing) return;
        playing = false;
        paused = true;
        raise(Event.Paused, 0, 0f);
    }

    public synchronized void stop() {
        if (!playing && !paused) return;
        playing = paused = false;
        time = 0;
        raise(Event.Stopped, 0, 0f);
    }

    public synchronized void release() {
        stop();
        listener = null;
        media = null;
        layout = null;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized long getTime() {
        // The time never advances while playing and no TimeChanged or PositionChanged event is
        // raised, unlike LibVLC, which updates both during playback.
        return time;
    }

    public synchronized void setTime(long time) {
        this.time = Math.max(0, length > 0 ? Math.min(time, length) : time);
    }

    public synchronized void setPosition(float position) {
        time = (long) (Math.max(0f, Math.min(position, 1f)) * length);
    }

    /** Stand-in hook: the media's length as the decoder would find it; raises LengthChanged. */
    public synchronized void setLength(long length) {
        this.length = length;
        raise(Event.LengthChanged, length, 0f);
    }

    /** Stand-in hook: the tracks the decoder would find in the media. */
    public synchronized void setTracks(TrackDescription[] audio, TrackDescription[] spu) {
        audioTracks = audio;
        spuTracks = spu;
    }

    /** Stand-in hook: playback reaches the end of the media; raises EndReached. */
    public synchronized void endReached() {
        if (media == null) return;
        playing = paused = false;
        time = length;
        raise(Event.EndReached, 0, 0f);
    }

    public synchronized int getAudioTracksCount() {
        return audioTracks == null ? 0 : audioTracks.length;
    }

    public synchronized TrackDescription[] getAudioTracks() {
        return audioTracks;
    }

    public synchronized boolean setAudioTrack(int id) {
        audioTrack = id;
        return media != null;
    }

    public synchronized int getAudioTrack() {
        return audioTrack;
    }

    public synchronized int getSpuTracksCount() {
        return spuTracks == null ? 0 : spuTracks.length;
    }

    public synchronized TrackDescription[] getSpuTracks() {
        return spuTracks;
    }

    public synchronized boolean setSpuTrack(int id) {
        spuTrack = id;
        return media != null;
    }

    public synchronized int getSpuTrack() {
        return spuTrack;
    }

    /** Nothing is decoded, so the frame is the size of the attached layout. */
    public synchronized Media.VideoTrack getCurrentVideoTrack() {
        if (media == null) return null;
        return layout == null ? new Media.VideoTrack(0, 0) : new Media.VideoTrack(layout.getWidth(), layout.getHeight());
    }

    public synchronized void setVideoScale(ScaleType scale) {
        this.scale = scale;
    }

    public synchronized ScaleType getVideoScale() {
        return scale;
    }

    /**
     * Empty body: the aspect ratio is dropped, whereas LibVLC applies it to the video output.
     */
    public synchronized void setAspectRatio(String aspectRatio) {
    }
}
