// Stand-in for the Yuntongxun (Cloopen) IM SDK's ECMessage: a message's session, body and the
// user data that came with it.
package com.yuntongxun.ecsdk;

public class ECMessage {

    private final String sessionId;
    private final ECMessageBody body;
    private final String userData;

    public ECMessage(String sessionId, ECMessageBody body, String userData) {
        this.sessionId = sessionId;
        this.body = body;
        this.userData = userData;
    }

    public String getSessionId() {
        return sessionId;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public String getUserData() {
        return userData;
    }
}
