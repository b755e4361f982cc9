// Stand-in for the Yuntongxun ECSDK's ECVoIPSetupManager.
package com.yuntongxun.ecsdk;

public class ECVoIPSetupManager {

    private boolean loudSpeaker;

    public void enableLoudSpeaker(boolean enable) {
        loudSpeaker = enable;
    }
}
