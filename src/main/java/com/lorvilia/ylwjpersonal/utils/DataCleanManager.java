/*
 * Measures and empties the app's internal and external cache folders. Sizes are summed recursively
 * and formatted for display. Clearing deletes everything inside a cache folder but keeps the
 * folder.
 */
package com.lorvilia.ylwjpersonal.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clean-up of the app's cache folders (internal and external).
 */
public class DataCleanManager {

    /** Bytes held by a file or folder, 0 for none (null when there is no external storage). */
    public static long getFolderSize(File file) {
        // Null and missing files both count as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the folder cannot be read; such a folder adds nothing.
        if (children != null) {
            for (File f : children) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /** A byte count as KB, MB or GB with two decimals; under one KB gives "0KB". */
    public static String getFormatSize(double size) {
        // Example: 1572864 bytes is 1536 KB, which is 1.5 MB, so the result is "1.50MB". 1000
        // bytes gives "0KB".
        double kb = size / 1024;
        if (kb < 1) {
            return "0KB";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return round(kb) + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return round(mb) + "MB";
        }
        return round(gb) + "GB";
    }

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static void cleanExternalCache(Context context) {
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // getExternalCacheDir can return null, for example with no external storage; that case is
        // a no-op.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                // Children are emptied first because File.delete fails on a non-empty directory.
                deleteContents(f);
            }
            // Failed deletes are ignored, so some files may remain.
            f.delete();
        }
    }

    private static String round(double v) {
        // HALF_UP to two places; toPlainString keeps exponent notation out of the label, so 1.499
        // becomes "1.50".
        return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
