// Plain stand-in for the Yuntongxun kit's IMKitManager (chat screens): records what is asked in ECDeviceKit.REQUESTS, opens nothing.
package com.yuntongxun.kitsdk;

public class IMKitManager {
    IMKitManager() {
    }

    /** A peer can be reached only while this device is signed in to the kit. */
    public static boolean isOnline(String peerId) {
        return ECDeviceKit.userId != null && peerId != null && peerId.length() > 0;
    }

    public void startConversationActivity(String selfId, String peerId, String title, String orderNo,
                                          String selfHeadPic, String mode) {
        ECDeviceKit.ask("conversation", selfId, peerId, title, orderNo, selfHeadPic, mode);
    }
}
