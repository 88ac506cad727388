// Plain stand-in for the Yuntongxun kit's VoipKitManager (voice/video calls): records what is asked in ECDeviceKit.REQUESTS, calls no one.
package com.yuntongxun.kitsdk;

public class VoipKitManager {
    VoipKitManager() {
    }

    public void makeVoiceCall(String name, String peerId, String title, String imgUrl, String jsonOrder) {
        ECDeviceKit.ask("voice", name, peerId, title, imgUrl, jsonOrder);
    }

    public void makeVideoCall(String name, String peerId, String title, String imgUrl, String jsonOrder) {
        ECDeviceKit.ask("video", name, peerId, title, imgUrl, jsonOrder);
    }
}
