// Stand-in for the JPush (Jiguang) push SDK's JPushInterface: set-up, pause/resume and an alias
// are accepted; there is no push server, so no notification ever comes.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** The code an alias callback gets when the alias is set. */
    private static final int SUCCESS = 0;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void initCrashHandler(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Accepted: the callback is told success at once, on this thread; no tags go with it. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(SUCCESS, alias, null);
        }
    }
}
