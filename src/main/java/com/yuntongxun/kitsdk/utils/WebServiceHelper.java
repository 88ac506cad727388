package com.yuntongxun.kitsdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Posts a request's XML to the server and returns the reply's XML. The server's address and the AES
 * key are settings (system properties ylwj.backend.url and ylwj.backend.key), by default this machine.
 */
public class WebServiceHelper {

    public enum EncryptType {
        NONE, AES
    }

    public static String serverUrl() {
        return System.getProperty("ylwj.backend.url", "http://127.0.0.1:18089/ylwj");
    }

    private static String aes(int mode, String text) throws Exception {
        // AES/GCM: a fresh 12-byte IV heads each body, and the tag at its end tells a changed body.
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        SecretKeySpec key = new SecretKeySpec(System.getProperty("ylwj.backend.key", "YlwjStandInKey16").getBytes("UTF-8"), "AES");
        if (mode == Cipher.ENCRYPT_MODE) {
            cipher.init(mode, key);
            byte[] sealed = cipher.doFinal(text.getBytes("UTF-8"));
            return Base64.encodeToString(ByteBuffer.allocate(12 + sealed.length).put(cipher.getIV()).put(sealed).array(), Base64.NO_WRAP);
        }
        byte[] body = Base64.decode(text, Base64.DEFAULT);
        cipher.init(mode, key, new GCMParameterSpec(128, body, 0, 12));
        return new String(cipher.doFinal(body, 12, body.length - 12), "UTF-8");
    }

    /** The reply XML; on a network or decoding error, a failure reply. */
    public static String ws_Ylwj(String requestXml, EncryptType encrypt) {
        try {
            boolean crypt = encrypt == EncryptType.AES;
            HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            conn.setRequestProperty("Encrypt", crypt ? "AES" : "NONE");
            OutputStream out = conn.getOutputStream();
            out.write((crypt ? aes(Cipher.ENCRYPT_MODE, requestXml) : requestXml).getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            String reply = body.toString("UTF-8");
            return crypt ? aes(Cipher.DECRYPT_MODE, reply) : reply;
        } catch (Exception e) {
            return "<response><returnCode>netError</returnCode><returnMsg>网络连接失败</returnMsg><result/></response>";
        }
    }
}
