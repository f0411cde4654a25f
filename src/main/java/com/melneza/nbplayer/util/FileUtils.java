package com.melneza.nbplayer.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Paths under the app's private storage and plain text file reads and writes.
 */
public final class FileUtils {

    /** The files directory, ending in "/", for names appended directly. */
    public static String getBasePath() {
        return SpUtil.context().getFilesDir().getAbsolutePath() + "/";
    }

    /** The files directory, for names that start with "/". */
    public String getDataDir() {
        return SpUtil.context().getFilesDir().getAbsolutePath();
    }

    /** The cache directory, cleared when the account changes. */
    public static String getCachePath() {
        return SpUtil.context().getCacheDir().getAbsolutePath();
    }

    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    public void writeFile(String text, String dir, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
