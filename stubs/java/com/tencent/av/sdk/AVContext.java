// Stand-in for the Tencent AV SDK's AVContext: starts and enters rooms in memory, renders nothing.
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Results arrive on the main looper; the other members are played by AVPeer. */
public class AVContext {

    public static class StartParam {
        public int sdkAppId;
        public String accountType;
        public String appIdAt3rd;
        public String identifier;
    }

    /** The context whose room AVPeer acts in. */
    static AVContext current;

    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private String selfIdentifier;
    private AVRoomMulti room;

    public static AVContext createInstance(Context context, boolean isOpenDebug) {
        return new AVContext();
    }

    /**
     * start ignores the account fields in the param and always reports 0, whereas the SDK signs in
     * with them and can report a failure code.
     */
    public int start(StartParam param, final AVCallback callback) {
        selfIdentifier = param.identifier;
        current = this;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(0, "");
            }
        });
        return 0;
    }

    public void stop() {
        room = null;
    }

    public void destroy() {
        if (current == this) {
            current = null;
        }
    }

    public AVRoom getRoom() {
        return room;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    /** Entered at once; then the local member's arrival is reported (event 1). */
    public int enterRoom(int relationType, final AVRoomMulti.Delegate delegate, AVRoomMulti.EnterRoomParam param) {
        // Whatever the param holds, entry here always reports 0, whereas the SDK can report a
        // failure code for a room it cannot enter.
        final AVRoomMulti entered = new AVRoomMulti(delegate);
        room = entered;
        current = this;
        post(new Runnable() {
            @Override
            public void run() {
                delegate.onEnterRoomComplete(0);
                if (selfIdentifier != null && room == entered) {
                    entered.members.add(selfIdentifier);
                    delegate.onEndpointsUpdateInfo(1, new String[]{selfIdentifier});
                }
            }
        });
        return 0;
    }

    public int exitRoom() {
        final AVRoomMulti left = room;
        room = null;
        if (left != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    left.delegate.onExitRoomComplete(0);
                }
            });
        }
        return 0;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
