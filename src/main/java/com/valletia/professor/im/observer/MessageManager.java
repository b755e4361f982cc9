package com.valletia.professor.im.observer;

import com.yuntongxun.ecsdk.ECMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of each conversation, as received and sent while the app runs (main thread). A
 * received message is unread unless its conversation is open.
 */
public class MessageManager {

    private static final Map<String, List<ECMessage>> messages = new HashMap<>();
    private static String openSession;

    public static int getTotalUnreadCount() {
        return SessionStore.getInstance().getTotalUnreadCount();
    }

    public static List<ECMessage> getMessages(String sessionId) {
        List<ECMessage> list = messages.get(sessionId);
        return list == null ? new ArrayList<ECMessage>() : new ArrayList<>(list);
    }

    public static void add(ECMessage message) {
        String sessionId = message.getSessionId();
        List<ECMessage> list = messages.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(sessionId, list);
        }
        list.add(message);
        SessionStore.getInstance().onMessage(message,
                message.getDirection() == ECMessage.Direction.RECEIVE && !sessionId.equals(openSession));
    }

    /**
     * A message's status changed (sent or failed).
     */
    public static void changed(ECMessage message) {
        SessionStore.getInstance().notifyChanged();
    }

    /**
     * The conversation on screen (null: none); its messages count as read.
     */
    public static void setOpenSession(String sessionId) {
        openSession = sessionId;
        if (sessionId != null) {
            SessionStore.getInstance().markRead(sessionId);
        }
    }

    /**
     * Messages still being sent are marked failed.
     */
    public static void failSending() {
        boolean any = false;
        for (List<ECMessage> list : messages.values()) {
            for (ECMessage message : list) {
                if (message.getMsgStatus() == ECMessage.MessageStatus.SENDING) {
                    message.setMsgStatus(ECMessage.MessageStatus.FAILED);
                    any = true;
                }
            }
        }
        if (any) {
            SessionStore.getInstance().notifyChanged();
        }
    }

    public static void clear() {
        messages.clear();
        SessionStore.getInstance().clear();
    }
}
