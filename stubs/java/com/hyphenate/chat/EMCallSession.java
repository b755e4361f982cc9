// Stand-in for the Hyphenate (Easemob) SDK's EMCallSession: the call in progress.
package com.hyphenate.chat;

public class EMCallSession {

    final String remoteName;
    final String ext;
    final boolean outgoing;

    EMCallSession(String remoteName, String ext, boolean outgoing) {
        this.remoteName = remoteName;
        this.ext = ext;
        this.outgoing = outgoing;
    }

    /** The extension text the caller attached to the call. */
    public String getExt() {
        return ext;
    }
}
