package files;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage volumes for the drawer, and byte counts as text.
 */
public class FileSizeFormat {
    public final Context context;

    public FileSizeFormat(Context context) {
        this.context = context;
    }

    /**
     * Mounted volumes, primary first. Removable volumes count as USB. When the system lists none
     * (before API 24), the primary external storage stands alone.
     */
    public List<StorageVolumeInfo> getStorageVolumes() {
        List<StorageVolumeInfo> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 24) {
            StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            for (StorageVolume volume : manager.getStorageVolumes()) {
                File dir = getDirectory(volume);
                if (dir != null && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                    list.add(new StorageVolumeInfo(dir.getPath(), volume.getDescription(context), volume.isRemovable()));
                }
            }
        }
        if (list.isEmpty()) {
            list.add(new StorageVolumeInfo(Environment.getExternalStorageDirectory().getPath(), "Internal storage", false));
        }
        return list;
    }

    private static File getDirectory(StorageVolume volume) {
        if (Build.VERSION.SDK_INT >= 30) {
            return volume.getDirectory();
        }
        try {
            return (File) StorageVolume.class.getMethod("getPathFile").invoke(volume);
        } catch (Exception e) {
            return null;
        }
    }

    /** 1536 gives "1.5 KB"; below 1024 bytes the count is given in B. */
    public static String format(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(value) + " " + units[unit];
    }
}
