package com.valletia.professor.im.common;

import android.content.Context;
import android.content.Intent;

import com.valletia.professor.im.core.ClientUser;
import com.valletia.professor.im.pojo.UserProfile;
import com.valletia.professor.im.storage.UserInfoStore;
import com.valletia.professor.im.ui.chatting.ChattingActivity;

/**
 * The signed-in doctor's IM account, and the way into a conversation.
 */
public class ChatLauncher {

    private static ClientUser clientUser;

    public static ClientUser getClientUser() {
        return clientUser;
    }

    public static void setClientUser(ClientUser user) {
        clientUser = user;
    }

    public static String getUserId() {
        return clientUser == null ? null : clientUser.getUserId();
    }

    /**
     * Forgets the account (sign-out).
     */
    public static void reset() {
        clientUser = null;
    }

    /**
     * Opens the conversation with a patient; the name and avatar are kept for the conversation
     * list.
     *
     * @param contactId the patient's IM account (member id)
     * @param fromOrder opened from an order
     */
    public static void startChat(Context context, String contactId, String name, boolean fromOrder,
                                 String avatarUrl) {
        UserInfoStore.save(new UserProfile(contactId, name, avatarUrl));
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(ChattingActivity.EXTRA_CONTACT_ID, contactId);
        intent.putExtra(ChattingActivity.EXTRA_NAME, name);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
