// Stand-in for the Alipay SDK's PayTask. There is no Alipay app or service here: every payment
// ends unpaid, with resultStatus 6001 (cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    /** Returns at once with the unpaid result, in the "key={value};..." form of an Alipay result. */
    public String pay(String orderInfo, boolean showLoading) {
        return UNPAID;
    }
}
