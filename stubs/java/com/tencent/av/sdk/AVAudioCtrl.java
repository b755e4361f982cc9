// Stand-in for the Tencent AV SDK's AVAudioCtrl: switches kept in memory, no audio.
package com.tencent.av.sdk;

public class AVAudioCtrl {

    private boolean micOn;

    public String getQualityTips() {
        return "";
    }

    public void startTRAEService() {
    }

    public void stopTRAEService() {
    }

    public boolean enableMic(boolean enable) {
        micOn = enable;
        return true;
    }
}
