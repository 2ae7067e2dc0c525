// Stand-in for the WeChat open SDK's WXAPIFactory. There is no WeChat app here: registering is
// accepted, the app counts as not installed, a request (a PayReq too) is not sent, and no answer
// ever comes, so nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NoWeChatApp();
    }

    private static class NoWeChatApp implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        /** No app, so no supported API level. */
        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        /** No WeChat app writes answers into intents, so there is nothing to hand on. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
