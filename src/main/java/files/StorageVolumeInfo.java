package files;

/**
 * One mounted storage volume shown in the file explorer's drawer.
 */
public class StorageVolumeInfo {
    public final String path;
    public final String name;
    public final boolean usb;

    public StorageVolumeInfo(String path, String name, boolean usb) {
        this.path = path;
        this.name = name;
        this.usb = usb;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public boolean isUsb() {
        return usb;
    }
}
