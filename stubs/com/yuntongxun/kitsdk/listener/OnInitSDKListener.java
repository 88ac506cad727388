// Plain stand-in for the Yuntongxun IM kit's init listener (the type ECDeviceKit.init takes); designed from its callers.
package com.yuntongxun.kitsdk.listener;

public interface OnInitSDKListener {
    void onInitialized();

    void onError(Exception e);
}
