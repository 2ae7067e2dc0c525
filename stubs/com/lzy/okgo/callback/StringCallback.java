// Stand-in for OkGo 2's StringCallback: told on the main thread how upload progresses and how the
// request ended; a successful answer is handed over as text.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    public abstract void onSuccess(String s, Call call, Response response);

    /** The request failed or the server answered with an error status; response is null when none came. */
    public void onError(Call call, Response response, Exception e) {
    }

    /**
     * Bytes of the request body sent so far, the total, the fraction sent (0 to 1) and the upload
     * speed in bytes per second.
     */
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
