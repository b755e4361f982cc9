// Stand-in for the Yuntongxun ECSDK's ECMessage (text messages), parcelable as the SDK's is.
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.im.ECTextMessageBody;

public class ECMessage implements Parcelable {

    /**
     * Only text messages exist in this stub, whereas the SDK's Type also covers media such as
     * images, voice and files.
     */
    public enum Type {
        TXT
    }

    public enum Direction {
        SEND, RECEIVE
    }

    public enum MessageStatus {
        SENDING, SUCCESS, FAILED, RECEIVE
    }

    private Type type;
    private Direction direction = Direction.SEND;
    private MessageStatus msgStatus = MessageStatus.SENDING;
    private String msgId;
    private String form;
    private String to;
    private String sessionId;
    private String userData;
    private long msgTime;
    private ECMessageBody body;

    public static ECMessage createECMessage(Type type) {
        ECMessage message = new ECMessage();
        message.type = type;
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    public Type getType() {
        return type;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(type);
        dest.writeSerializable(direction);
        dest.writeSerializable(msgStatus);
        dest.writeString(msgId);
        dest.writeString(form);
        dest.writeString(to);
        dest.writeString(sessionId);
        dest.writeString(userData);
        dest.writeLong(msgTime);
        // Only a text body's string is written here, so any other kind of body comes back as null
        // after parcelling, unlike the SDK's message, which keeps its body.
        dest.writeString(body instanceof ECTextMessageBody ? ((ECTextMessageBody) body).getMessage() : null);
    }

    public static final Creator<ECMessage> CREATOR = new Creator<ECMessage>() {
        @Override
        public ECMessage createFromParcel(Parcel in) {
            ECMessage m = new ECMessage();
            m.type = (Type) in.readSerializable();
            m.direction = (Direction) in.readSerializable();
            m.msgStatus = (MessageStatus) in.readSerializable();
            m.msgId = in.readString();
            m.form = in.readString();
            m.to = in.readString();
            m.sessionId = in.readString();
            m.userData = in.readString();
            m.msgTime = in.readLong();
            String text = in.readString();
            m.body = text == null ? null : new ECTextMessageBody(text);
            return m;
        }

        @Override
        public ECMessage[] newArray(int size) {
            return new ECMessage[size];
        }
    };
}
