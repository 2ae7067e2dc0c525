/*
 * Dispatches Bundle messages to static methods of o, choosing the method by message code 101, 102
 * or 103 and passing the stored instance; other codes are dropped.
 */
package com.huawei.hms.update.e;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class p extends Handler {
    final o a;

    p(o outer) {
        this.a = outer;
    }

    @Override
    public void handleMessage(Message message) {
        // The cast runs before the switch, so a non-Bundle obj throws even for ignored codes.
        Bundle bundle = (Bundle) message.obj;
        switch (message.what) {
            case 101:
                o.access$7400(a, bundle);
                return;
            case 102:
                o.access$9800(a, bundle);
                return;
            case 103:
                o.access$9900(a, bundle);
                return;
            default:
                return;
        }
    }
}
