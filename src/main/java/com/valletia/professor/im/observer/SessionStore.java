package com.valletia.professor.im.observer;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The doctor's conversations (one a patient): last message, time, unread count and whether it is
 * pinned. Observers hear of every change; all of it runs on the main thread.
 */
public class SessionStore extends Observable<SessionStore.OnSessionChangedListener> {

    public interface OnSessionChangedListener {
        void onSessionChanged();
    }

    public static class Session {
        private final String sessionId;
        private String text;
        private long time;
        private int unreadCount;

        Session(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getText() {
            return text;
        }

        public long getTime() {
            return time;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public boolean isTop() {
            return instance.tops.contains(sessionId);
        }
    }

    private static final SessionStore instance = new SessionStore();

    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Set<String> tops = new HashSet<>();

    public static SessionStore getInstance() {
        return instance;
    }

    public ArrayList<String> getTopSessions() {
        return new ArrayList<>(tops);
    }

    public static void setSessionTop(String sessionId, boolean top) {
        if (top ? instance.tops.add(sessionId) : instance.tops.remove(sessionId)) {
            instance.notifyChanged();
        }
    }

    /**
     * Pinned ones first, then the latest first.
     */
    public List<Session> getSessions() {
        List<Session> list = new ArrayList<>(sessions.values());
        Collections.sort(list, new Comparator<Session>() {
            @Override
            public int compare(Session a, Session b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.time, a.time);
            }
        });
        return list;
    }

    public int getTotalUnreadCount() {
        int total = 0;
        for (Session session : sessions.values()) {
            total += session.unreadCount;
        }
        return total;
    }

    /**
     * The message becomes its conversation's last one; unread adds one to its count.
     */
    void onMessage(ECMessage message, boolean unread) {
        Session session = sessions.get(message.getSessionId());
        if (session == null) {
            session = new Session(message.getSessionId());
            sessions.put(session.sessionId, session);
        }
        session.text = message.getBody() instanceof ECTextMessageBody
                ? ((ECTextMessageBody) message.getBody()).getMessage() : "";
        session.time = message.getMsgTime();
        if (unread) {
            session.unreadCount++;
        }
        notifyChanged();
    }

    void markRead(String sessionId) {
        Session session = sessions.get(sessionId);
        if (session != null && session.unreadCount > 0) {
            session.unreadCount = 0;
            notifyChanged();
        }
    }

    void clear() {
        sessions.clear();
        tops.clear();
        notifyChanged();
    }

    void notifyChanged() {
        List<OnSessionChangedListener> list;
        synchronized (observers) {
            list = new ArrayList<>(observers);
        }
        for (OnSessionChangedListener observer : list) {
            observer.onSessionChanged();
        }
    }
}
