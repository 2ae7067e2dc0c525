// Stand-in for the Hyphenate chat SDK's EMChatManager: sent messages are kept per conversation in
// memory and can be read back; nothing reaches anyone, and nothing arrives, so registered message
// listeners are kept but never told of anything.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Conversations are already in memory; there is nothing to load. */
    public void loadAllConversations() {
    }

    /**
     * The live map, by conversation id. Writers here synchronize on it, so a reader that iterates
     * under the same lock sees no change meanwhile.
     */
    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** Null when there is none and createIfNotExists is false. All conversations here are Chat. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                          boolean createIfNotExists) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    /** Keeps the message in its conversation, made if needed. It goes no further. */
    public void sendMessage(EMMessage message) {
        getConversation(message.conversationId(), EMConversation.EMConversationType.Chat, true)
                .addMessage(message);
    }

    /** Removes the conversation with its messages; false when there was none. */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (conversations) {
            return conversations.remove(id) != null;
        }
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    void clear() {
        synchronized (conversations) {
            conversations.clear();
        }
    }
}
