/*
 * Runs a WeChat payment result through WXPayEntryActivity without the quick-referral screens. The
 * test clears the static instances those screens would leave and puts an order in
 * Constant.orderInfobeen. It opens NewAdvanceOrder, which loads the price, then feeds a successful
 * BaseResp to onResp. Static state in Constant and the screens links these steps, so they must run
 * in this order.
 */
package com.example.yimu.tdfdoc.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.IntentDoctor;
import com.example.yimu.tdfdoc.activity.NewAdvanceOrder;
import com.example.yimu.tdfdoc.activity.NewPatientInfo;
import com.example.yimu.tdfdoc.activity.PayOverActivity;
import com.example.yimu.tdfdoc.activity.QuickReferral;
import com.example.yimu.tdfdoc.activity.WelcomeActivityTest;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.been.ConsultationDetailBeen;
import com.example.yimu.tdfdoc.network.Backend;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A paid referral order coming back from WeChat, reached without the quick-referral screens. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void aPaidOrderShowsThePaidScreenAndClosesTheOrder() throws Exception {
        // NewAdvanceOrder loads its price over the network, so the backend starts first.
        Backend.start();
        Constant.payType = 0;
        // A fresh process: the order came from a doctor's page, not through quick referral.
        QuickReferral.instance = null;
        IntentDoctor.instance = null;
        NewPatientInfo.instance = null;
        Constant.orderInfobeen = JSON.parseObject("{\"detail\":{\"orderId\":\"9001\",\"orderNumber\":\"ZZ9001\","
                + "\"patientName\":\"赵敏\"}}", ConsultationDetailBeen.class);
        NewAdvanceOrder order = Robolectric.buildActivity(NewAdvanceOrder.class,
                new Intent().putExtra("transferTreatId", "9001")).setup().get();
        TextView price = (TextView) order.findViewById(R.id.tv_catch);
        // Waits until the loaded price shows. The paid screen later receives the number without
        // the unit as PAY.
        WelcomeActivityTest.idleUntil(() -> "300元".equals(price.getText().toString()));

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // Paid: only a test may say so, as WeChat would through onResp.
        BaseResp paid = new BaseResp() { };
        // errCode 0 is the WeChat SDK's success code.
        paid.errCode = 0;
        entry.onResp(paid);

        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(PayOverActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("300", next.getStringExtra("PAY"));
        // A successful payment closes both the entry screen and the order screen it paid for.
        assertTrue(entry.isFinishing());
        assertTrue(order.isFinishing());
    }
}
