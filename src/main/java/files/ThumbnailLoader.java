/*
 * Holds the video and image extension lists that FileIcons also uses, a lookup into them, and a
 * thumbnail loader that reads an APK's icon from the package archive and hands every other file to
 * Glide, falling back to the file's kind icon when loading fails.
 */
package files;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Grid thumbnails: video frames and images through Glide, the icon of an APK from its package.
 */
public class ThumbnailLoader {
    public static final String[] VIDEO_EXTENSIONS = {"mp4", "mkv", "avi", "mov", "wmv", "flv", "webm", "3gp", "ts", "m4v", "mpg", "mpeg", "rmvb", "vob"};
    public static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};

    public static boolean isInList(String extension, String[] list) {
        for (String item : list) {
            // The comparison ignores case, so callers need not lower-case the extension first.
            if (item.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    /** frameMicros picks the video frame shown; images ignore it. */
    public static void loadThumbnail(String path, long frameMicros, ImageView view) {
        File file = new File(path);
        Context context = view.getContext();
        if ("apk".equals(FileIcons.getExtension(path))) {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
            if (info != null && info.applicationInfo != null) {
                ApplicationInfo app = info.applicationInfo;
                // loadIcon reads resources from sourceDir and publicSourceDir, so both are pointed
                // at the archive on disk before the call.
                app.sourceDir = path;
                app.publicSourceDir = path;
                view.setImageDrawable(app.loadIcon(context.getPackageManager()));
            } else {
                // An archive the package manager cannot parse gets the generic icon.
                view.setImageDrawable(FileIcons.getIcon(context, FileIcons.TYPE_OTHER));
            }
            return;
        }
        // If Glide cannot decode the file, the error drawable is the icon for the file's kind.
        Glide.with(view)
                .load(file)
                .frame(frameMicros)
                .error(FileIcons.getIcon(context, FileIcons.getIconType(file)))
                .into(view);
    }
}
