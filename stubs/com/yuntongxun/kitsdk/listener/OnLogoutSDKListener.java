// Plain stand-in for the Yuntongxun IM kit's logout listener; written from this app's callers.
package com.yuntongxun.kitsdk.listener;

public interface OnLogoutSDKListener {
    void onLogout();
}
