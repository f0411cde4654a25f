/*
 * Sorts a file into one of six kinds (folder, video, image, audio, playlist or other) by checking
 * for a directory first and then looking up its lower-cased extension in ThumbnailLoader's lists
 * and this class's audio list, and maps each kind to a drawable for the file lists.
 */
package files;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.melneza.nbplayer.R;

import java.io.File;

/**
 * File kinds by extension, and the icon shown for each kind.
 */
public class FileIcons {
    /**
     * The kind codes are plain ints passed to getIcon; a value outside them gets the default icon.
     */
    public static final int TYPE_DIR = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_M3U = 4;
    public static final int TYPE_OTHER = 5;

    public static final String[] AUDIO_EXTENSIONS = {"mp3", "aac", "m4a", "wav", "flac", "ogg", "wma", "amr", "ape", "opus", "mid"};

    /** Lower-case text after the last dot, or "" when the name has none. */
    public static String getExtension(String name) {
        // lastIndexOf takes the final dot, so "a.tar.gz" gives "gz", "clip." gives "" and
        // ".nomedia" gives "nomedia".
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    public static int getIconType(File file) {
        // Directories are checked first, so a folder named "clip.mp4" still counts as a folder.
        if (file.isDirectory()) {
            return TYPE_DIR;
        }
        String extension = getExtension(file.getName());
        // Video is tested before image and audio, so if an extension were in several lists, the
        // first match would win.
        if (ThumbnailLoader.isInList(extension, ThumbnailLoader.VIDEO_EXTENSIONS)) {
            return TYPE_VIDEO;
        }
        if (ThumbnailLoader.isInList(extension, ThumbnailLoader.IMAGE_EXTENSIONS)) {
            return TYPE_IMAGE;
        }
        if (ThumbnailLoader.isInList(extension, AUDIO_EXTENSIONS)) {
            return TYPE_AUDIO;
        }
        if (extension.equals("m3u") || extension.equals("m3u8")) {
            return TYPE_M3U;
        }
        return TYPE_OTHER;
    }

    public static Drawable getIcon(Context context, int type) {
        int res;
        switch (type) {
            case TYPE_DIR:
                res = R.drawable.ic_explorer;
                break;
            case TYPE_VIDEO:
                res = R.drawable.icon_local_video;
                break;
            case TYPE_IMAGE:
                res = R.drawable.icon_image;
                break;
            case TYPE_AUDIO:
                res = R.drawable.icon_music;
                break;
            case TYPE_M3U:
                res = R.drawable.item_file_header_m3u_img;
                break;
            default:
                res = android.R.drawable.ic_menu_agenda;
                break;
        }
        return ContextCompat.getDrawable(context, res);
    }
}
