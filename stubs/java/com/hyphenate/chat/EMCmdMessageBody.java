// Stand-in for the Hyphenate (Easemob) SDK's EMCmdMessageBody.
package com.hyphenate.chat;

public class EMCmdMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
