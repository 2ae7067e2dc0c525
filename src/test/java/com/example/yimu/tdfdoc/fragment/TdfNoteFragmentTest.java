/*
 * Opens the messages page inside FragmentHostActivity, with the recording backend and a stored
 * login, and checks what it shows and starts. openPage builds and sets up the host each time, and
 * next takes started activities off the list in turn. One test clicks and long-clicks each
 * received order. Another checks that the consultation in progress opens on the first load only,
 * then follows it into ServersDe to place a call. The last two feed replies straight into the
 * page's Handler to cover empty and time-less entries.
 */
package com.example.yimu.tdfdoc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.AccoutActivity;
import com.example.yimu.tdfdoc.activity.CounselingInfoActivity;
import com.example.yimu.tdfdoc.activity.FragmentHostActivity;
import com.example.yimu.tdfdoc.activity.ServersDe;
import com.example.yimu.tdfdoc.activity.SystemActivity;
import com.example.yimu.tdfdoc.activity.TimeServesActivity;
import com.example.yimu.tdfdoc.activity.WelcomeActivityTest;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.LoginReInfoBeenAll;
import com.example.yimu.tdfdoc.been.PatientInfoBeen;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.network.NetUtilTest;
import com.example.yimu.tdfdoc.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The messages page: the latest notice and account news, and each received order opens by its service and state;
 * a phone consultation going on opens its screen once, when the page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class TdfNoteFragmentTest {

    /**
     * setup() takes the host through create, start, resume and visible, so the page's fragment is
     * attached and begins loading.
     */
    private static ActivityController<FragmentHostActivity> openPage() {
        Intent page = FragmentHostActivity.intentFor(RuntimeEnvironment.getApplication(), FragmentHostActivity.PAGE_NOTE);
        return Robolectric.buildActivity(FragmentHostActivity.class, page).setup();
    }

    /**
     * Takes the next started activity off the recorded list, or null when none is left.
     */
    private static Intent next(Activity host) {
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void showsTheNewsAndOpensEachOrderByServiceAndState() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        FragmentHostActivity host = openPage().get();
        GridView orders = (GridView) host.findViewById(R.id.conpon_list);
        TextView account = (TextView) host.findViewById(R.id.zhdesc);
        // The orders, the account news and the latest notice arrive asynchronously, so all three
        // must be filled before any assertion.
        WelcomeActivityTest.idleUntil(() -> orders.getAdapter() != null && account.getText().length() > 0
                && ((TextView) host.findViewById(R.id.desc_sysy)).getText().length() > 0);
        assertEquals("平台升级通知", ((TextView) host.findViewById(R.id.desc_sysy)).getText().toString());
        assertEquals("王芳购买健康咨询，收入50.00元", account.getText().toString());
        assertEquals(3, orders.getAdapter().getCount());
        // The received-orders request must carry the stored login's doctor id.
        assertEquals("1001", Backend.last("doctorController/getDoctorReceivedOrder").getJSONObject("fields").getString("doctorId"));

        orders.performItemClick(null, 0, 0); // a phone consultation going on: its chat
        Intent chat = next(host);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("customer_3001", chat.getStringExtra("userId"));
        orders.performItemClick(null, 1, 1); // a finished appointment
        Intent appointment = next(host);
        assertEquals(TimeServesActivity.class.getName(), appointment.getComponent().getClassName());
        assertEquals("1001", appointment.getStringExtra("DOCID"));
        assertEquals("3002", appointment.getStringExtra("CUSID"));
        assertEquals("4002", appointment.getStringExtra("DISID"));
        assertEquals("accurate", appointment.getStringExtra("TYPE"));
        orders.performItemClick(null, 2, 2); // a finished phone consultation
        Intent counseling = next(host);
        assertEquals(CounselingInfoActivity.class.getName(), counseling.getComponent().getClassName());
        assertEquals("4003", ((PatientInfoBeen) counseling.getSerializableExtra("been")).getId());
        // The notice and account-news headers open their full lists.
        host.findViewById(R.id.xt_gg).performClick();
        assertEquals(SystemActivity.class.getName(), next(host).getComponent().getClassName());
        host.findViewById(R.id.zh_dt).performClick();
        assertEquals(AccoutActivity.class.getName(), next(host).getComponent().getClassName());

        // An order going on is kept; a finished one is removed.
        orders.getOnItemLongClickListener().onItemLongClick(orders, null, 0, 0);
        // Confirming deletion of the order going on is refused with a toast at once, without
        // waiting for the network.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
        assertEquals("正在进行和未完成的订单不能删除", ShadowToast.getTextOfLatestToast());
        orders.getOnItemLongClickListener().onItemLongClick(orders, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
        // Deleting the finished order does go to the backend, so its toast is awaited before the
        // request is read; the order id travels as diseaseId.
        WelcomeActivityTest.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject fields = Backend.last("doctorController/doctorDeleteOrder").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("4002", fields.getString("diseaseId"));
    }

    @Test
    public void anOrderInProgressOpensItsConsultationOnceWhichCallsThePatient() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        ActivityController<FragmentHostActivity> controller = openPage();
        FragmentHostActivity host = controller.get();
        GridView orders = (GridView) host.findViewById(R.id.conpon_list);
        // peekNextStartedActivity leaves the intent in place so next can take it; the wait covers
        // the page's automatic start of the consultation.
        WelcomeActivityTest.idleUntil(() -> orders.getAdapter() != null && shadowOf(host).peekNextStartedActivity() != null);
        Intent consultation = next(host); // opening the page opens the phone consultation going on
        assertEquals(ServersDe.class.getName(), consultation.getComponent().getClassName());
        ListAdapter first = orders.getAdapter();
        // Pausing and resuming reloads the list, which shows as a new adapter object; the identity
        // check marks that the reload finished.
        controller.pause().resume(); // coming back to the page, then a pull-down, reload the list
        WelcomeActivityTest.idleUntil(() -> orders.getAdapter() != first);
        ListAdapter second = orders.getAdapter();
        ((TdfNoteFragment) host.getSupportFragmentManager().findFragmentById(R.id.fl_host_content)).onRefresh1();
        WelcomeActivityTest.idleUntil(() -> orders.getAdapter() != second);
        // After two more loads nothing else was started, so the consultation opens only on the
        // first load.
        assertNull(next(host));

        // The consultation screen is built from the exact intent the page started, so it receives
        // the same extras.
        ServersDe screen = Robolectric.buildActivity(ServersDe.class, consultation).setup().get();
        TextView name = (TextView) screen.findViewById(R.id.tv_name_serves);
        WelcomeActivityTest.idleUntil(() -> name.length() > 0);
        assertEquals("王芳", name.getText().toString());
        screen.findViewById(R.id.call_phone).performClick();
        // String.valueOf turns a missing toast into the text null, so the endsWith check can run
        // before any toast exists.
        WelcomeActivityTest.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("60秒之后可以再次发起电话"));
        // The call request carries the doctor as caller, the patient's phone and the order.
        JSONObject call = Backend.last("callphone/callPhone").getJSONObject("fields");
        assertEquals("1001", call.getString("fromId"));
        assertEquals("13900000001", call.getString("toPhone"));
        assertEquals("4001", call.getString("orderId"));
    }

    @Test
    public void anOrderWithoutThePatientsNameIsShownAsAnonymous() throws Exception {
        Backend.start();
        // The recorded login answer is parsed into the app's login type so its doctor id can be
        // changed before storing.
        LoginReInfoBeenAll login = JSON.parseObject(NetUtilTest.dataFile("service/rest/doctorController/doctorLogin")
                .toJSONString(), LoginReInfoBeenAll.class);
        login.getObject().setId(1002); // the stand-in answers doctor 1002 with one nameless order
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // Written after StoredLogin.store so this modified login replaces the stored one.
        LoginReInfoSharedPrefHelper.getInstance(RuntimeEnvironment.getApplication()).setLoginReInfo(login);
        FragmentHostActivity host = openPage().get();
        GridView orders = (GridView) host.findViewById(R.id.conpon_list);
        WelcomeActivityTest.idleUntil(() -> orders.getAdapter() != null);
        // The first row is built from the adapter to read the name shown for an order without one.
        TextView name = (TextView) orders.getAdapter().getView(0, null, orders).findViewById(R.id.message_name);
        assertEquals("匿名患者", name.getText().toString());
    }

    @Test
    public void noNoticesOrNewsWithoutATimeAreShownWithoutCrashing() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        FragmentHostActivity host = openPage().get();
        TextView notice = (TextView) host.findViewById(R.id.desc_sysy);
        TextView account = (TextView) host.findViewById(R.id.zhdesc);
        WelcomeActivityTest.idleUntil(() -> notice.length() > 0 && account.length() > 0);
        // The page's reply Handler is read from its private field, so replies can be delivered
        // synchronously without the network.
        Handler replies = ReflectionHelpers.getField(host.getSupportFragmentManager().findFragmentById(R.id.fl_host_content), "mHander");
        // An empty data list under flag 1025 replaces the notice header's text instead of failing.
        replies.handleMessage(replies.obtainMessage(1025, JSON.parseObject("{\"success\":true,\"data\":[]}")));
        assertEquals("没有系统公告", notice.getText().toString());
        replies.handleMessage(replies.obtainMessage(1030,
                JSON.parseObject("{\"success\":true,\"data\":[{\"accountContent\":\"王芳购买健康咨询\"}]}")));
        assertEquals("王芳购买健康咨询", account.getText().toString());
        // The news entry has no time field, and its time view is left empty rather than failing.
        assertEquals("", ((TextView) host.findViewById(R.id.zhtime)).getText().toString());

        // The notices' and the account news' own lists show such an entry without a time too.
        View notice1 = newestRow(Robolectric.buildActivity(SystemActivity.class).setup().get(), R.id.system_grid, 1025,
                "{\"messageTitle\":\"停诊通知\"}");
        assertEquals("", ((TextView) notice1.findViewById(R.id.system_time)).getText().toString());
        View news = newestRow(Robolectric.buildActivity(AccoutActivity.class).setup().get(), R.id.zh_grid, 1030,
                "{\"accountContent\":\"王芳购买健康咨询\"}");
        assertEquals("", ((TextView) news.findViewById(R.id.system_timezh)).getText().toString());
    }

    /**
     * Builds nothing itself: it takes a set-up screen, waits for its list, and hands one entry
     * wrapped in a successful reply straight to its Handler under the given flag. It then returns
     * the first row built from the refreshed adapter.
     */
    private static View newestRow(Activity screen, int listId, int what, String entry) throws Exception {
        ListView list = screen.findViewById(listId);
        WelcomeActivityTest.idleUntil(() -> list.getAdapter() != null);
        Handler replies = ReflectionHelpers.getField(screen, "mHander");
        // For an entry {"messageTitle":"x"} the reply becomes
        // {"success":true,"data":[{"messageTitle":"x"}]}.
        replies.handleMessage(replies.obtainMessage(what, JSON.parseObject("{\"success\":true,\"data\":[" + entry + "]}")));
        return list.getAdapter().getView(0, null, list);
    }
}
