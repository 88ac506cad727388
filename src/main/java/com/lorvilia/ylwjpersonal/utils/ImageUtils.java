/*
 * Helpers for picked images. loadImgThumbnail decodes a file at a reduced power-of-two sample
 * size. createImageThumbnail builds on it to scale the result to fit a square and write a JPEG.
 * getRealPath turns a gallery Uri into a file path.
 */
package com.lorvilia.ylwjpersonal.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放与路径工具
 */
public class ImageUtils {

    /**
     * Shrinks the image at largeImagePath so its longer side is at most squareSize and writes it as a JPEG of
     * the given quality to thumbfilePath (the two may be the same file).
     */
    public static void createImageThumbnail(Context context, String largeImagePath, String thumbfilePath,
                                            int squareSize, int quality) throws IOException {
        // The sampled decode is complete before the output file is opened below, which is why the
        // source and target may be the same path.
        Bitmap src = loadImgThumbnail(largeImagePath, squareSize, squareSize);
        if (src == null) {
            throw new IOException("无法读取图片：" + largeImagePath);
        }
        // Example: with squareSize 800 a 2000x1500 decode gets scale 0.4 and becomes 800x600.
        // Images already within the square keep scale 1 and are written unchanged in size.
        float scale = Math.min(1f, (float) squareSize / Math.max(src.getWidth(), src.getHeight()));
        // Math.max(1, ...) keeps a very thin image from rounding to a zero dimension.
        Bitmap out = scale < 1f ? Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true) : src;
        // Opening the stream truncates any existing file at this path.
        FileOutputStream fos = new FileOutputStream(thumbfilePath);
        try {
            out.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } finally {
            fos.close();
        }
    }

    /** Decodes the file sampled down to about width x height; null when it is not an image. */
    public static Bitmap loadImgThumbnail(String filePath, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        int sample = 1;
        // Doubles the sample while the halved image still covers both targets. Example: 4000x3000
        // with 800x800 goes to 2 (2000x1500), then stops because 750 < 800. For an unreadable file
        // the bounds are -1, so the sample stays 1 and the decode returns null.
        while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        // Resetting the flag is required, or the second decode would again return only bounds.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(filePath, opts);
    }

    /** The file path behind a gallery Uri (content:// through MediaStore, file:// as is). */
    public static String getRealPath(Uri uri, Activity activity) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks MediaStore for the DATA column of a content Uri.
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            // When the query yields nothing, the Uri's own path is returned, which may not be a
            // file path.
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }
}
