// Plain stand-in for the Baidu map SDK's SDKInitializer (renderer set-up); written from this app's callers.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static boolean initialized;

    public static void initialize(Context context) {
        // Only sets a flag; the real initialize sets up the Baidu map engine.
        initialized = true;
    }
}
