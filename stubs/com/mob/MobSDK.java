// Stand-in for Mob's MobSDK (the set-up of ShareSDK): accepted; there is no app to share to.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
    }
}
