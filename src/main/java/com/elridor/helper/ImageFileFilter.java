/*
 * Classifies files purely by the suffix of their name against a fixed list, without opening them,
 * and reports sizes from File.length().
 */
package com.elridor.helper;

import java.io.File;
import java.util.Locale;

/**
 * Tells image files by their extension and gives file sizes in KB.
 */
public class ImageFileFilter {

    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public static boolean accept(File file) {
        // Locale.US keeps the lower-casing stable, so PHOTO.JPG matches .jpg whatever the device
        // locale.
        String name = file.getName().toLowerCase(Locale.US);
        for (String extension : EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whole KB, rounded down, so 3072 is 3 MB.
     */
    public static long getFileSize(String path) {
        // A missing file has length 0, so it reports 0 KB instead of failing.
        return new File(path).length() / 1024;
    }
}
