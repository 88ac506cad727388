package com.lorvilia.ylwjpersonal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片转换工具
 */
public class BitmapTool {

    /** The bitmap as PNG bytes (null for a null bitmap). */
    public static byte[] getBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Decodes a bitmap from a local path or an http(s) address; null when it can't be read. */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        InputStream in = null;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // Network reads block the calling thread for up to 5 s to connect and 10 s per
                // read.
                java.net.URLConnection conn = new URL(url).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                in = conn.getInputStream();
            } else {
                in = new FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
            }
            // decodeStream itself returns null when the bytes are not an image.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // String.valueOf logs "null" for exceptions that have no message.
            Log.d("BitmapTool", String.valueOf(e.getMessage()));
            return null;
        } finally {
            // The stream is closed on every path, and errors while closing are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
