// Plain stand-in for the Getui push SDK's PushManager (push service); written from this app's callers.
// The client id is made on this machine once (a random UUID kept in SharedPreferences) and reused.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Registers this device: makes (or reads back) its client id. */
    public void initialize(Context context) {
        SharedPreferences sp = context.getSharedPreferences("standin_push", Context.MODE_PRIVATE);
        String id = sp.getString("clientid", null);
        if (id == null) {
            // The id is made locally; the real Getui SDK gets its client id by registering with
            // its push servers.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", id).apply();
        }
        clientId = id;
    }

    /** The client id (32 hex chars), or null before initialize, like a not yet registered service. */
    public String getClientid(Context context) {
        return clientId;
    }
}
