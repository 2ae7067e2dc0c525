// Stand-in for the Hyphenate chat SDK's EMOptions: the settings handed to EMClient.init. With no
// chat server behind the stand-in they are accepted and change nothing.
package com.hyphenate.chat;

public class EMOptions {

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setAutoLogin(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }
}
