// Stand-in for the Hyphenate (Easemob) SDK's EMMessage (command messages only).
package com.hyphenate.chat;

public class EMMessage {

    /**
     * Only CMD here; the SDK also has TXT, IMAGE, VOICE.
     */
    public enum Type {
        CMD
    }

    private final Type type;
    private String to;
    private EMCmdMessageBody body;

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public void addBody(EMCmdMessageBody body) {
        this.body = body;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public EMCmdMessageBody getBody() {
        return body;
    }
}
