// Stand-in for Aliyun Sophix's SophixManager (hot-fix patches). There is no patch server here:
// the settings and initialize() are accepted, and a query for a new patch tells the listener that
// there is none.
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {

    /** The code the listener gets when no new patch is found. */
    private static final int CODE_NO_NEW_PATCH = 6;

    private static final SophixManager INSTANCE = new SophixManager();

    private volatile PatchLoadStatusListener listener;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application application) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        return this;
    }

    public SophixManager setSecretMetaData(String appId, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enable) {
        return this;
    }

    public SophixManager setEnableFullLog() {
        return this;
    }

    public SophixManager setAesKey(String aesKey) {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
    }

    /** Tells the listener, on this thread, that there is no new patch. */
    public void queryAndLoadNewPatch() {
        PatchLoadStatusListener l = listener;
        if (l != null) {
            l.onLoad(0, CODE_NO_NEW_PATCH, "no new patch", 0);
        }
    }
}
