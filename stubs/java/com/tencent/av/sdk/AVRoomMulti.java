// Stand-in for the Tencent AV SDK's AVRoomMulti: the room's members in memory.
package com.tencent.av.sdk;

import java.util.ArrayList;
import java.util.List;

public class AVRoomMulti extends AVRoom {

    public interface Delegate {
        void onEnterRoomComplete(int result);

        void onExitRoomComplete(int result);

        void onEndpointsUpdateInfo(int eventid, String[] updateList);

        void OnPrivilegeDiffNotify(int privilege);

        void OnSemiAutoRecvCameraVideo(String[] identifierList);
    }

    public static class EnterRoomParam {
        public long authBits;
        public String avControlRole;
        public boolean autoCreateRoom;
        public int appRoomId;
        public byte[] authBuffer;
        public int audioCategory;
        public int videoRecvMode;
    }

    final Delegate delegate;
    final List<String> members = new ArrayList<>();

    AVRoomMulti(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Being in the member list is all that counts here, and the endpoint returned carries no
     * member data, unlike the SDK's.
     */
    public AVEndpoint getEndpointById(String identifier) {
        return members.contains(identifier) ? new AVEndpoint() : null;
    }
}
