/*
 * POSTs a UTF-8 body over HttpURLConnection and reads the whole reply into memory on the calling
 * thread. A non-200 status and any exception both give an empty array, so callers cannot tell them
 * apart.
 */
package com.lorvilia.ylwjpersonal.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP helpers for the sign-in services' web APIs.
 */
public class EncryptUtil {

    /** POSTs the body (UTF-8) to the url and returns the reply's bytes, none when there is no answer. */
    public static byte[] httpPost(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            // A null body is sent as an empty request body.
            out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
            out.close();
            // Any non-200 status, including other 2xx codes, counts as no answer.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new byte[0];
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads in 4 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toByteArray();
        } catch (Exception e) {
            // The exception is swallowed without logging.
            return new byte[0];
        } finally {
            if (conn != null) {
                // Runs on every path and releases the connection.
                conn.disconnect();
            }
        }
    }
}
