// Stand-in for the Hyphenate chat SDK's EMPushManager: there is no push service; a new nickname
// is accepted.
package com.hyphenate.chat;

public class EMPushManager {

    EMPushManager() {
    }

    public boolean updatePushNickname(String nickname) {
        return true;
    }
}
