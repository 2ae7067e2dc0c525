// Stand-in for the Tencent X5 SDK's QbSdk. There is no X5 core here, so initX5Environment reports
// at once that the core set-up is over and that the X5 view did not load; the WebView stand-in
// shows pages with the system android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** true when the X5 core loaded; false means the system web view is used. */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
