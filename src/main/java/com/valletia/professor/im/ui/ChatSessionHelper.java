package com.valletia.professor.im.ui;

/**
 * Whether the chat session of the signed-in doctor is active; sign-out turns it off.
 */
public class ChatSessionHelper {

    private static boolean active;

    public static void setActive(boolean isActive) {
        active = isActive;
    }
}
