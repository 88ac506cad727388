/*
 * Computes an MD5 digest of the string's UTF-8 bytes and returns it as 32 lower-case hex
 * characters.
 */
package com.lorvilia.ylwjpersonal.utils;

import java.security.MessageDigest;

/**
 * MD5 as 32 lower-case hex characters, the form the server stores passwords and codes in.
 */
public class MD5 {

    public static String hexdigest(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a signed byte into 0–255 before formatting, so -1 becomes "ff"
                // and 10 becomes "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Checked exceptions from the digest or encoding are rethrown unchecked, so callers
            // need no try.
            throw new IllegalStateException(e);
        }
    }
}
