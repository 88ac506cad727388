// Plain stand-in for the Yuntongxun IM/VoIP kit's ECDeviceKit (messaging service), written from this app's callers.
// It opens no screen and connects nowhere: init/logout/unInitial keep the signed-in user, and every request
// (including those of IMKitManager/VoipKitManager) is appended to REQUESTS, which a test can read.
package com.yuntongxun.kitsdk;

import android.content.Context;

import com.yuntongxun.kitsdk.listener.OnInitSDKListener;
import com.yuntongxun.kitsdk.listener.OnLogoutSDKListener;

import java.util.ArrayList;
import java.util.List;

public class ECDeviceKit {
    /** What the app asked of the kit, in order, e.g. "init u1", "conversation u1,d1,...", "logout". */
    public static final List<String> REQUESTS = new ArrayList<>();
    /** The user signed in to the kit, or null. */
    public static String userId;

    private static final IMKitManager IM = new IMKitManager();
    private static final VoipKitManager VOIP = new VoipKitManager();

    public static void init(String user, Context context, OnInitSDKListener listener) {
        REQUESTS.add("init " + user);
        userId = user;
        if (listener != null) listener.onInitialized();
    }

    public static void logout(OnLogoutSDKListener listener) {
        REQUESTS.add("logout");
        userId = null;
        if (listener != null) listener.onLogout();
    }

    public static void unInitial() {
        REQUESTS.add("unInitial");
        userId = null;
    }

    public static IMKitManager getIMKitManager() {
        return IM;
    }

    public static VoipKitManager getVoipKitManager() {
        return VOIP;
    }

    static void ask(String what, String... args) {
        REQUESTS.add(what + " " + String.join(",", args));
    }
}
