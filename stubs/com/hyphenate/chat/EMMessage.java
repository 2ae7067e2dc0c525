// Stand-in for the Hyphenate chat SDK's EMMessage: a message made on this device, with its body,
// sender, receiver, time and extra attributes. Nothing is delivered.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
    }

    public enum ChatType {
        Chat
    }

    private final Type type;
    private final EMMessageBody body;
    private final String from;
    private final String to;
    private final long msgTime;
    private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
    private volatile boolean unread;

    private EMMessage(Type type, EMMessageBody body, String from, String to, long msgTime) {
        this.type = type;
        this.body = body;
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
    }

    /**
     * A text message from the logged-in user to {@code to}; it is read, being one's own. It is kept
     * once it goes through EMChatManager.sendMessage.
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content),
                EMClient.getInstance().getCurrentUser(), to, System.currentTimeMillis());
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /** There are no groups here, so every message is of a one-to-one chat. */
    public ChatType getChatType() {
        return ChatType.Chat;
    }

    /** Messages here are all sent from this device, so the conversation is the receiver's. */
    public String conversationId() {
        return to;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String key, String value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    public String getStringAttribute(String key, String defaultValue) {
        synchronized (attributes) {
            Object value = attributes.get(key);
            return value == null ? defaultValue : value.toString();
        }
    }

    /** A copy of the extra attributes. */
    public Map<String, Object> ext() {
        synchronized (attributes) {
            return new LinkedHashMap<String, Object>(attributes);
        }
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
