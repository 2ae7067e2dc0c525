// Stand-in for the Hyphenate chat SDK's EMClient: accounts and logins are accepted and kept in
// memory, messages are kept in memory per conversation (see EMChatManager); nothing is delivered.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashSet;
import java.util.Set;

public class EMClient {

    private static final int ERROR_USER_ALREADY_EXIST = 203;
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final Set<String> accounts = new HashSet<String>();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Accepted; there is no server to set up. */
    public void init(Context context, EMOptions options) {
    }

    /** Throws when the user name was already taken here. */
    public void createAccount(String username, String password) throws HyphenateException {
        synchronized (accounts) {
            if (!accounts.add(username)) {
                throw new HyphenateException(ERROR_USER_ALREADY_EXIST, "user already exist");
            }
        }
    }

    /** Accepted: the user becomes the current one, then callback.onSuccess on this thread. */
    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Accepted: the user and the user's conversations are dropped, then callback.onSuccess. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatManager.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
