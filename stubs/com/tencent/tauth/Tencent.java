// Plain stand-in for the QQ SDK's Tencent entry class (sign-in and sharing service), written from this app's callers.
// login() completes as on a device with QQ: it posts on the main looper the activity result (request code 11101,
// RESULT_OK) that the QQ app would return; the activity hands it to onActivityResultData, which gives the listener
// {openid, access_token, expires_in}. The openid comes from System property standin.qq.openid
// (default QQ-OPENID-LOCAL-0001); the token is made on this machine. shareToQQ answers as when QQ is absent (onError).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.UUID;

public class Tencent {
    private static final int REQUEST_LOGIN = 11101;
    private static final String EXTRA_REPLY = "standin_qq_reply";
    private static final long EXPIRES_IN = 7776000L;

    private String accessToken;
    private long expiresAt;

    private Tencent() {
    }

    /**
     * Here appId and context are ignored, and every call returns a new instance with no session.
     * The real SDK ties the instance to the given app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public int login(final Activity activity, String scope, final IUiListener listener) {
        final JSONObject reply = new JSONObject();
        try {
            accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000;
            reply.put("openid", System.getProperty("standin.qq.openid", "QQ-OPENID-LOCAL-0001"));
            reply.put("access_token", accessToken);
            reply.put("expires_in", String.valueOf(EXPIRES_IN));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) return;
                Intent data = new Intent().putExtra(EXTRA_REPLY, reply.toString());
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_LOGIN, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    // If the activity's onActivityResult cannot be reached by reflection, the
                    // reply goes straight to the listener without passing through the activity.
                    // The real SDK returns the login through the activity result.
                    onActivityResultData(REQUEST_LOGIN, Activity.RESULT_OK, data, listener);
                }
            }
        });
        return 0;
    }

    public void logout(Context context) {
        accessToken = null;
        expiresAt = 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) return false;
        String reply = data == null ? null : data.getStringExtra(EXTRA_REPLY);
        if (resultCode != Activity.RESULT_OK || reply == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(reply));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "reply is not JSON", reply));
        }
        return true;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-6, "QQ is not installed", null));
    }
}
