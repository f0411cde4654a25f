// Stand-in for LibVLC's android.media.MediaPlayer-like wrapper (org.videolan.libvlc.media): only
// held as a type by ScreenSurfaceView.
package org.videolan.libvlc.media;

public class MediaPlayer {
}
