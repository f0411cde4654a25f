// Stand-in for LibVLC (org.videolan.libvlc): its native libraries can't load here, so this plain
// class ignores the options; MediaPlayer keeps the player's state and raises its events.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    public LibVLC(Context context, List<String> options) {
    }

    public void release() {
    }
}
