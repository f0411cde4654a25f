package files;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.melneza.nbplayer.bean.FileBean;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The explorer's file list and the file picked from it, folder listing, MediaStore queries, file
 * operations and storage figures.
 */
public class FileStore {
    public enum SortType {SORT_NAME, SORT_TIME, SORT_SIZE, SORT_TYPE}

    /** The list the file adapter shows; the player steps through it. */
    public static List<FileBean> files;
    public static File selectedFile;
    public static int currentIndex;
    public static SortType sortType = SortType.SORT_NAME;
    public static boolean sortAscending = true;

    /** Makes the bean the current entry of files and returns its file. */
    public static File fromBean(FileBean bean) {
        currentIndex = files == null ? -1 : files.indexOf(bean);
        return bean.mfile;
    }

    /** "pushVideo", "pushAudio" or "pushImage" for a media file, else "". */
    private static String getPushType(File file) {
        switch (FileIcons.getIconType(file)) {
            case FileIcons.TYPE_VIDEO:
                return "pushVideo";
            case FileIcons.TYPE_AUDIO:
                return "pushAudio";
            case FileIcons.TYPE_IMAGE:
                return "pushImage";
            default:
                return "";
        }
    }

    /** Push type of the selected file. */
    public static String getPushTarget() {
        return selectedFile == null ? "" : getPushType(selectedFile);
    }

    /**
     * What the player opens: the address at which the phone's LocalFileServer (port 8848, serving
     * external storage) serves the selected file, so a box can play it too; the file's path when it
     * lies outside external storage or the phone has no network address.
     */
    public static String getPushTitle() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = selectedFile.getAbsolutePath();
        String ip = AndroidUtils.getLocalIpAddress();
        if (ip == null || !path.startsWith(root + File.separator)) {
            return path;
        }
        return "http://" + ip + ":8848" + Uri.encode(path.substring(root.length()), "/");
    }

    public static String getPushMessage() {
        return selectedFile.getName();
    }

    public static String getFileName() {
        return selectedFile == null ? "" : selectedFile.getName();
    }

    /**
     * Steps to the next (or previous) entry of files, counting every entry as the player's
     * callers do (PlayerActivity.playNextFile/playPrevFile check currentIndex against the whole
     * list), selects it and returns its push URL; "" past either end.
     */
    public static String switchFile(boolean next) {
        int i = currentIndex + (next ? 1 : -1);
        if (files == null || i < 0 || i >= files.size()) {
            return "";
        }
        currentIndex = i;
        selectedFile = files.get(i).mfile;
        return getPushTitle();
    }

    /** The folder's entries, folders first, in the chosen sort; null when empty or unreadable. */
    public static List<FileBean> loadFiles(String path) {
        File[] list = new File(path).listFiles();
        if (list == null || list.length == 0) {
            return null;
        }
        List<FileBean> beans = new ArrayList<>();
        for (File file : list) {
            beans.add(toBean(file));
        }
        Collections.sort(beans, new Comparator<FileBean>() {
            @Override
            public int compare(FileBean a, FileBean b) {
                if (a.mIsDir != b.mIsDir) {
                    return a.mIsDir ? -1 : 1;
                }
                int result;
                switch (sortType) {
                    case SORT_TIME:
                        result = Long.compare(a.mfile.lastModified(), b.mfile.lastModified());
                        break;
                    case SORT_SIZE:
                        result = Long.compare(a.mSize, b.mSize);
                        break;
                    case SORT_TYPE:
                        result = FileIcons.getExtension(a.mName).compareTo(FileIcons.getExtension(b.mName));
                        break;
                    default:
                        result = 0;
                        break;
                }
                if (result == 0) {
                    result = a.mName.compareToIgnoreCase(b.mName);
                }
                return sortAscending ? result : -result;
            }
        });
        return beans;
    }

    private static FileBean toBean(File file) {
        FileBean bean = new FileBean();
        bean.mfile = file;
        bean.mName = file.getName();
        bean.mIsDir = file.isDirectory();
        bean.mSize = file.length();
        bean.mTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified()));
        return bean;
    }

    /** Beans for the paths that still exist. */
    public static List<FileBean> toFileBeans(List<String> paths) {
        List<FileBean> beans = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                beans.add(toBean(file));
            }
        }
        return beans;
    }

    public static List<String> queryImagePaths(Context context) {
        return queryPaths(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    public static List<String> queryVideoPaths(Context context) {
        return queryPaths(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    public static List<String> queryMusicPaths(Context context) {
        return queryPaths(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    public static List<String> queryM3uPaths(Context context) {
        return queryPaths(context, MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + " LIKE ? OR " + MediaStore.MediaColumns.DATA + " LIKE ?", new String[]{"%.m3u", "%.m3u8"});
    }

    private static List<String> queryPaths(Context context, Uri uri, String selection, String[] args) {
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }

    /** Asks the media scanner to index external storage, so the queries above find new files. */
    public static void scanMediaLibrary(Context context) {
        Context app = context.getApplicationContext();
        BackgroundExecutor.getInstance().execute(() -> {
            List<String> paths = new ArrayList<>();
            collectFiles(Environment.getExternalStorageDirectory(), paths);
            MediaScannerConnection.scanFile(app, paths.toArray(new String[0]), null, null);
        });
    }

    private static void collectFiles(File dir, List<String> paths) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    collectFiles(child, paths);
                } else {
                    paths.add(child.getPath());
                }
            }
        }
    }

    /** Copies a file or folder into dstDir, keeping its name. */
    public static void copyFile(String src, String dstDir) {
        File from = new File(src);
        File to = new File(dstDir, from.getName());
        // pasting into the file's own folder would overwrite it with itself
        if (!to.getAbsolutePath().equals(from.getAbsolutePath())) {
            copy(from, to);
        }
    }

    private static void copy(File src, File dst) {
        if (src.isDirectory()) {
            // a folder is never copied into itself
            if (dst.getAbsolutePath().startsWith(src.getAbsolutePath() + File.separator)) {
                return;
            }
            dst.mkdirs();
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(dst, child.getName()));
                }
            }
        } else {
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void moveFile(String src, String dstDir) {
        File from = new File(src);
        File to = new File(dstDir, from.getName());
        if (to.getAbsolutePath().equals(from.getAbsolutePath())) {
            return;
        }
        if (!from.renameTo(to)) {
            copy(from, to);
            if (copiedWhole(from, to)) {
                deleteFile(src);
            }
        }
    }

    /** True when dst holds every file of src at its full length. */
    private static boolean copiedWhole(File src, File dst) {
        if (src.isDirectory()) {
            File[] children = src.listFiles();
            if (!dst.isDirectory() || children == null) {
                return false;
            }
            for (File child : children) {
                if (!copiedWhole(child, new File(dst, child.getName()))) {
                    return false;
                }
            }
            return true;
        }
        return dst.isFile() && dst.length() == src.length();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        return file.delete();
    }

    public static boolean renameFile(String oldPath, String newPath) {
        return new File(oldPath).renameTo(new File(newPath));
    }

    /** Of external storage: type 0 gives the total bytes (Long), type 1 the total as "N GB" text. */
    public static Object getStorageSize(int type) {
        long total = new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
        if (type == 0) {
            return total;
        }
        return total / (1024L * 1024L * 1024L) + "GB";
    }

    public static long getUnusedStorage() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }
}
