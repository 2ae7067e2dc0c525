// Stand-in for the Yuntongxun (Cloopen) IM SDK's ECDevice: a login is accepted and its parameters
// kept until unInitial; there is no server, so nothing is ever delivered to the chat listener.
package com.yuntongxun.ecsdk;

public class ECDevice {

    private static volatile ECInitParams loggedIn;

    public static void login(ECInitParams params) {
        loggedIn = params;
    }

    public static void unInitial() {
        loggedIn = null;
    }
}
