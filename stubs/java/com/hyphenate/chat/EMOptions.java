// Stand-in for the Hyphenate (Easemob) SDK's EMOptions: settings are accepted and not used.
package com.hyphenate.chat;

/**
 * Every setter here is empty; the SDK applies each option at init.
 */
public class EMOptions {

    public void setAppKey(String appKey) {
    }

    public void setAutoLogin(boolean autoLogin) {
    }

    public void setRequireAck(boolean requireAck) {
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
    }

    public void setSortMessageByServerTime(boolean sortByServerTime) {
    }

    public void setAcceptInvitationAlways(boolean accept) {
    }

    public void setAutoAcceptGroupInvitation(boolean accept) {
    }

    public void setDeleteMessagesAsExitGroup(boolean delete) {
    }

    public void allowChatroomOwnerLeave(boolean allow) {
    }
}
