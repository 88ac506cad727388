/*
 * Singleton listener for the IM kit's SDK start-up that only logs the outcome. The one instance is
 * created eagerly and handed out by getInstance, so every caller shares it and it holds no state.
 */
package com.lorvilia.ylwjpersonal.im;

import android.util.Log;

import com.yuntongxun.kitsdk.listener.OnInitSDKListener;

/**
 * 即时通讯初始化回调，作为 ECDeviceKit.init 的监听
 */
public class IMCoreHelper implements OnInitSDKListener {
    private static final String TAG = "IMCoreHelper";
    /**
     * Built when the class loads, so getInstance never returns null.
     */
    private static final IMCoreHelper INSTANCE = new IMCoreHelper();

    private IMCoreHelper() {
    }

    public static IMCoreHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public void onInitialized() {
        Log.d(TAG, "IM initialized");
    }

    @Override
    public void onError(Exception e) {
        Log.e(TAG, "IM init failed", e);
    }
}
