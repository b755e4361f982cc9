// Peer control of the Tencent AV stand-in: plays the other member of the current room.
package com.tencent.av.sdk;

/**
 * The stand-in's peer control, for a test or a try (call these on the main thread). Each reports
 * to the delegate of the room entered last, as the SDK reports other members:
 * {@link #join} (member in, event 1, then camera video on, event 3: their video "arrives"),
 * {@link #cameraOff} (event 4), {@link #cameraOn} (event 3), {@link #leave} (event 2).
 * Returns false when no room is entered.
 */
public class AVPeer {

    public static boolean join(String identifier) {
        return report(identifier, 1) && report(identifier, 3);
    }

    public static boolean leave(String identifier) {
        return report(identifier, 2);
    }

    public static boolean cameraOn(String identifier) {
        return report(identifier, 3);
    }

    public static boolean cameraOff(String identifier) {
        return report(identifier, 4);
    }

    private static boolean report(final String identifier, final int event) {
        final AVRoomMulti room = AVContext.current == null ? null : (AVRoomMulti) AVContext.current.getRoom();
        if (room == null) {
            return false;
        }
        if (event == 1) {
            room.members.add(identifier);
        } else if (event == 2) {
            room.members.remove(identifier);
        }
        AVContext.post(new Runnable() {
            @Override
            public void run() {
                room.delegate.onEndpointsUpdateInfo(event, new String[]{identifier});
            }
        });
        return true;
    }
}
