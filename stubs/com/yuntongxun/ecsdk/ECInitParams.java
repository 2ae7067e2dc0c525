// Stand-in for the Yuntongxun (Cloopen) IM SDK's ECInitParams: the login parameters with their
// chat listener. With no server to check them against they always pass validate().
package com.yuntongxun.ecsdk;

public class ECInitParams {

    private OnChatReceiveListener onChatReceiveListener;

    private ECInitParams() {
    }

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public boolean validate() {
        return true;
    }

    public void setOnChatReceiveListener(OnChatReceiveListener listener) {
        onChatReceiveListener = listener;
    }
}
