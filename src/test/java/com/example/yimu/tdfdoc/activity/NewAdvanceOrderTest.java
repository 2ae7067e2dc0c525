/*
 * Exercises the referral payment screen. The order detail is parsed from JSON into the static
 * Constant.orderInfobeen before the screen is built, and the price appears only after a load.
 * payChoice taps submit, checks that the NoticeActivity Intent carries PAY, feeds result code 20
 * back as the notice's answer, and returns the content of the payment popup that this opens. The
 * WeChat option ends in a toast with no request, and the Alipay option sends doalipayrequest and
 * ends in the failure toast with the order left open.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.ConsultationDetailBeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying a referral: after the notice, Alipay is asked for the order and answers cancelled (6001); it stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class NewAdvanceOrderTest {

    private static View payChoice(NewAdvanceOrder order) {
        order.findViewById(R.id.tv_submit_catch).performClick();
        Intent notice = shadowOf(order).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertTrue(notice.getBooleanExtra("PAY", false));
        // receiveResult delivers the notice's result as onActivityResult would, so the popup read
        // next is the one this result opened.
        shadowOf(order).receiveResult(notice, 20, null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void alipayCancelledLeavesTheOrderUnpaid() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // Set before the screen is built; the order number asserted below matches this parsed
        // detail.
        Constant.orderInfobeen = JSON.parseObject("{\"detail\":{\"orderId\":\"9001\",\"orderNumber\":\"ZZ20240601001\","
                + "\"patientName\":\"赵敏\",\"wishDoctorName\":\"王磊\"}}", ConsultationDetailBeen.class);
        NewAdvanceOrder order = Robolectric.buildActivity(NewAdvanceOrder.class,
                new Intent().putExtra("transferTreatId", "9001")).setup().get();
        assertEquals("ZZ20240601001", ((TextView) order.findViewById(R.id.tv_order_number)).getText().toString());
        TextView price = (TextView) order.findViewById(R.id.tv_catch);
        // The price is filled asynchronously, so the test waits for 300元 before asserting.
        WelcomeActivityTest.idleUntil(() -> "300元".equals(price.getText().toString()));
        assertEquals("300元", price.getText().toString());

        // WeChat is not installed here: nothing is asked of the server.
        payChoice(order).findViewById(R.id.tv_show_pic_notice).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("doctortransfertreat/dowxpayrequest"));
        Thread.sleep(1100); // the pay button takes one tap a second

        payChoice(order).findViewById(R.id.tv_show_take_photo_notice).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctortransfertreat/doalipayrequest").getJSONObject("fields");
        assertEquals("9001", fields.getString("orderId"));
        assertEquals("005002", fields.getString("payType"));
        assertEquals("DOCTOR", fields.getString("clentType"));
        // The failure toast arrives after the Alipay answer, so it is awaited; the screen must
        // then stay open and start nothing, which leaves the order unpaid.
        WelcomeActivityTest.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());
        assertNull(shadowOf(order).getNextStartedActivity());
    }
}
