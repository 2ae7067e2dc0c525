// Stand-in for the Yuntongxun (Cloopen) IM SDK's ECDevice: a login is accepted; there is no server,
// so nothing is ever delivered to the chat listener.
package com.yuntongxun.ecsdk;

public class ECDevice {

    public static void login(ECInitParams params) {
    }

    public static void unInitial() {
    }
}
