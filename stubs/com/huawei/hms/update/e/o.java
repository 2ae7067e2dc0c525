// Stand-in for the obfuscated outer class com.huawei.hms.update.e.o of Huawei's HMS update code,
// which only its handler p (in src/main/java) uses. The HMS update service is not here: the three
// messages p hands on are dropped. Nothing of the original is decoded.
package com.huawei.hms.update.e;

import android.os.Bundle;

class o {

    static void access$7400(o outer, Bundle bundle) {
    }

    static void access$9800(o outer, Bundle bundle) {
    }

    static void access$9900(o outer, Bundle bundle) {
    }
}
