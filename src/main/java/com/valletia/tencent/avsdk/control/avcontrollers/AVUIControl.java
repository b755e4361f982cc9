/*
 * Tracks which member video fills each of a fixed number of slots, with a slot freed when its
 * identifier is null. Each show or hide call goes through setVideo: a show looks for a slot
 * already holding that identifier and source type, and takes the first free slot otherwise; a hide
 * frees the matching slot. Local video searches from slot 0 and remote video from slot 1. The
 * view, mirroring and rotation arguments are taken but not kept.
 */
package com.valletia.tencent.avsdk.control.avcontrollers;

import android.content.Context;
import android.view.View;

/**
 * The video view slots of the AV layer in rootView: which member's video (identifier and source
 * type) each slot shows.
 */
class AVUIControl {
    private static final int MAX_VIEW_COUNT = 4;

    /**
     * These two arrays run in parallel; a freed slot keeps its old source type, which is harmless
     * because a lookup needs the identifier to match too.
     */
    private final String[] mIdentifiers = new String[MAX_VIEW_COUNT];
    private final int[] mVideoSrcTypes = new int[MAX_VIEW_COUNT];

    AVUIControl(Context context, View rootView) {
    }

    // Own id, mirroring and rotation only change how frames are drawn; none arrive here.
    void setSelfId(String selfIdentifier) {
    }

    void setMirror(boolean isMirror, String identifier) {
    }

    void setRotation(int rotation) {
    }

    /** The local camera video, shown in the first slot. */
    void setLocalHasVideo(boolean isVideoHolder, boolean forceToBigView, String identifier) {
        // Local video uses source type 1 and searches from slot 0, so it takes the lowest free
        // slot.
        setVideo(isVideoHolder, identifier, 1, 0);
    }

    void setRemoteHasVideo(String identifier, int videoSrcType, boolean isVideoHolder,
                           boolean forceToBigView, boolean isPlaceholder) {
        // Remote video starts its search at slot 1 and so never takes slot 0.
        setVideo(isVideoHolder, identifier, videoSrcType, 1);
    }

    void setSmallVideoViewLayout(boolean isVideoHolder, String identifier, int videoSrcType) {
        setVideo(isVideoHolder, identifier, videoSrcType, 1);
    }

    private void setVideo(boolean show, String identifier, int videoSrcType, int from) {
        // Showing a pair that is already shown changes nothing, and hiding one that is not shown
        // does nothing. With slots 1 to 3 all taken, a new remote video gets -1 from
        // getIdleViewIndex and is dropped.
        int index = getViewIndexById(identifier, videoSrcType);
        if (!show) {
            if (index >= 0) {
                mIdentifiers[index] = null;
            }
        } else if (index < 0) {
            index = getIdleViewIndex(from);
            if (index >= 0) {
                mIdentifiers[index] = identifier;
                mVideoSrcTypes[index] = videoSrcType;
            }
        }
    }

    /** The first free slot from start on, or -1. */
    int getIdleViewIndex(int start) {
        // A negative start is raised to 0.
        for (int i = Math.max(start, 0); i < MAX_VIEW_COUNT; i++) {
            if (mIdentifiers[i] == null) {
                return i;
            }
        }
        return -1;
    }

    int getViewIndexById(String identifier, int videoSrcType) {
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            // A null identifier never matches, so it cannot be found or hidden.
            if (identifier != null && identifier.equals(mIdentifiers[i]) && mVideoSrcTypes[i] == videoSrcType) {
                return i;
            }
        }
        return -1;
    }

    void closeMemberVideoView(String identifier) {
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            // Clears every source type of this member, not only one.
            if (identifier != null && identifier.equals(mIdentifiers[i])) {
                mIdentifiers[i] = null;
            }
        }
    }

    void onResume() {
    }

    void onPause() {
    }

    void onDestroy() {
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            mIdentifiers[i] = null;
        }
    }
}
