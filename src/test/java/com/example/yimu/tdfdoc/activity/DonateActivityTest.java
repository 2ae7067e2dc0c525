/*
 * Runs DonateActivity against the local Backend. The first test waits for the donation page, opens
 * the pay dialog twice, and checks each order request's fields and the toast that ends each
 * attempt. The second test feeds the activity's own handler a refused configuration reply, then a
 * late reply after destruction. Replies are delivered as Handler messages with code 1402, sent
 * directly through reflection without the network.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.network.NetUtilTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A donation orders the configured sum; with the pay stand-ins it ends unpaid and no result is asked for. A refused configuration or an early leave ends cleanly. */
@RunWith(RobolectricTestRunner.class)
public class DonateActivityTest {

    @Test
    public void aDonationIsOrderedAndEndsUnpaid() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        DonateActivity activity = Robolectric.buildActivity(DonateActivity.class).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.webview);
        // The page loads asynchronously, so the shadow WebView is polled until it has recorded
        // some URL.
        WelcomeActivityTest.idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("https://www.app.example:8443/app/statichtml/donate.html", shadowOf(page).getLastLoadedUrl());

        activity.findViewById(R.id.tv_to_donate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the configured sum, 10, which is the same money value the order request
        // sends below.
        assertEquals("10", ((TextView) dialog.findViewById(R.id.tv_price)).getText().toString());
        dialog.findViewById(R.id.ll_alipay).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("donation/doalipayrequest").getJSONObject("fields");
        // orderId must be 32 uppercase hex characters, and the WeChat attempt asserts a different
        // id, so each tap makes a new order.
        assertTrue(fields.getString("orderId").matches("[0-9A-F]{32}"));
        assertEquals("1001", fields.getString("accountId"));
        assertEquals("10", fields.getString("money"));
        assertEquals("心内科", fields.getString("department"));
        assertEquals("爱心义诊", fields.getString("activeName"));
        assertEquals("005002", fields.getString("payType"));
        // The order request arriving does not end the flow; the failure toast is posted later,
        // hence this second wait.
        WelcomeActivityTest.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // WeChat: a new order, and no WeChat app to pay with.
        activity.findViewById(R.id.tv_to_donate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechatpay).performClick();
        JSONObject wechat = WelcomeActivityTest.awaitRequest("donation/dowxpayrequest").getJSONObject("fields");
        assertEquals("005001", wechat.getString("payType"));
        assertNotEquals(fields.getString("orderId"), wechat.getString("orderId"));
        WelcomeActivityTest.idleUntil(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Neither attempt got as far as a payment, so no order status query has been recorded and
        // Backend.last returns null for that path.
        assertNull(Backend.last("donation/getDonationOrderStatus"));
    }

    @Test
    public void aRefusedConfigOrAnEarlyLeaveEndsCleanly() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        ActivityController<DonateActivity> controller = Robolectric.buildActivity(DonateActivity.class).setup();
        // mHandler is the activity's private Handler, read by reflection so replies can be handed
        // to handleMessage synchronously.
        Handler replies = ReflectionHelpers.getField(controller.get(), "mHandler");
        // Captured before any reply is delivered, so this is the loading dialog shown during
        // setup.
        Dialog loading = ShadowDialog.getLatestDialog();
        // A success:false body under code 1402 must dismiss the loading dialog and toast the
        // reply's message text unchanged.
        replies.handleMessage(replies.obtainMessage(1402, JSON.parseObject("{\"success\":false,\"message\":\"活动未开始\"}")));
        assertFalse(loading.isShowing());
        assertEquals("活动未开始", ShadowToast.getTextOfLatestToast());

        // After destroy, no receiver may remain on the application for the WECHAT_DONATE_SUCCESS
        // action.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("WECHAT_DONATE_SUCCESS")).isEmpty());
        // A successful configuration arrives after destruction; the test passes only if handling
        // it throws nothing against the torn-down activity.
        replies.handleMessage(replies.obtainMessage(1402, NetUtilTest.dataFile("app/rest/donation/getDonationConfig")));
    }
}
