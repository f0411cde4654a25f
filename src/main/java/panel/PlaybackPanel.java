package panel;

/**
 * What the live players (VlcPlayer, AndroidPlayer) report to their host, LiveActivity.
 */
public interface PlaybackPanel {
    /** True while the stream buffers, false once it plays. */
    void setLoading(boolean loading);

    /** auto: the message hides by itself; an empty message with false clears it. */
    void showMessage(boolean auto, String message);

    /** The URL to reload when playback stalls; "" for none. */
    String getCurrentUrl();

    void onFirstFrame();
}
