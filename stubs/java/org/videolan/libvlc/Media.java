// Stand-in for LibVLC's Media (org.videolan.libvlc): a media is its URI; nothing is decoded.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    private final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** Options such as ":http-referrer=..." are taken and not used; nothing is fetched. */
    public void addOption(String option) {
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    public void release() {
    }

    /** Frame size of the video track. */
    public static class VideoTrack {
        public final int width;
        public final int height;

        public VideoTrack(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
