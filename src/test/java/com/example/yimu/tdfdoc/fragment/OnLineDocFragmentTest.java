/*
 * Builds MainActivity with a stored login and the recording backend, finds the home fragment by
 * its class-name tag and, before each test, waits for its repeated loading to settle. The tests
 * then click through its views. Taking the waiting order posts to the backend and starts
 * ChatActivity for that patient. The online switch sends an off or on status; only going off needs
 * a confirmation. Each entry starts its own screen. Requests are read back from the backend's
 * record.
 */
package com.example.yimu.tdfdoc.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.MainActivity;
import com.example.yimu.tdfdoc.activity.OnLineHospitalDayInfoActivity;
import com.example.yimu.tdfdoc.activity.OnlLineHospitalOrdersActivity;
import com.example.yimu.tdfdoc.activity.OnlLineHospitalOrdersInfoActivity;
import com.example.yimu.tdfdoc.activity.OnlLineHospitalPhoneCenterActivity;
import com.example.yimu.tdfdoc.activity.OnlienHospitalInvitationPrescribingActivity;
import com.example.yimu.tdfdoc.activity.WelcomeActivityTest;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.OnLineHosOrdersBeen;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.ui.ChatActivity;
import com.example.yimu.tdfdoc.util.VeDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The home tab (医馆): the order waiting to be taken, the online switch and the entries to its screens. */
@RunWith(RobolectricTestRunner.class)
public class OnLineDocFragmentTest {

    private MainActivity main;
    private View home;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built so its checks for these permissions already pass
        // when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StoredLogin.store(app);
        // Cleared just before the activity starts, so the record holds only what the page sends.
        Backend.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = main.getSupportFragmentManager().findFragmentByTag(OnLineDocFragment.class.getName()).getView();
        // The page loads twice (its own load, then MainActivity's broadcast): wait until it stops asking.
        int[] seen = {-1, 0};
        WelcomeActivityTest.idleUntil(() -> {
            List<JSONObject> sent = requests();
            int n = sent.size();
            seen[1] = n == seen[0] && sent.toString().contains("close/getStatus") ? seen[1] + 1 : 0;
            seen[0] = n;
            return seen[1] >= 25;
        });
        assertEquals("赵敏", text(R.id.tv_patient_name));
    }

    /**
     * Turns the checked IOException into an unchecked one so the helper can be called inside the
     * polling lambda.
     */
    private static List<JSONObject> requests() {
        try {
            return Backend.requests();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the switch's drawable was created from, which is what the tests
     * compare against R.drawable values.
     */
    private int switchImage() {
        return shadowOf(((ImageView) home.findViewById(R.id.imageView8)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void takingTheWaitingOrderOpensThePatientsChat() throws Exception {
        assertEquals("立即接单", text(R.id.tv_title_1));
        home.findViewById(R.id.relativeLayout2).performClick();

        Intent[] next = {null};
        // The array is a holder the lambda may assign; each poll takes the next started activity,
        // so the loop ends holding the first one started after the click.
        WelcomeActivityTest.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        Intent chat = next[0];
        // Backend.last gives the latest recorded request for this path, with its form under
        // fields.
        JSONObject fields = Backend.last("huanXinIM/doctorOverpowerOrder").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("4003", fields.getString("orderId"));
        assertEquals("g4003", fields.getString("groupId"));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("customer_3003", chat.getStringExtra("userId"));
        assertEquals("赵敏", chat.getStringExtra("Name"));
    }

    @Test
    public void goingOfflineAsksFirstAndGoingOnlineDoesNot() throws Exception {
        assertEquals(R.drawable.tdf_home_open, switchImage());
        home.findViewById(R.id.imageView8).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("关闭后将无法接单，是否关闭？", ((TextView) ask.findViewById(R.id.dialog_text)).getText().toString());
        // Cleared between the two toggles so each Backend.last lookup finds the request of the
        // toggle that just ran.
        Backend.clear();
        ask.findViewById(R.id.ll_sure).performClick();
        WelcomeActivityTest.idleUntil(() -> switchImage() == R.drawable.tdf_home_close);
        assertEquals("off", Backend.last("close/timeStatus").getJSONObject("fields").getString("status"));
        assertEquals(R.drawable.tdf_home_close, switchImage());

        Backend.clear();
        home.findViewById(R.id.imageView8).performClick();
        // Turning back on shows no confirmation: the click alone sends the on status and swaps the
        // image.
        WelcomeActivityTest.idleUntil(() -> switchImage() == R.drawable.tdf_home_open);
        JSONObject fields = Backend.last("close/timeStatus").getJSONObject("fields");
        assertEquals("on", fields.getString("status"));
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals(R.drawable.tdf_home_open, switchImage());
    }

    @Test
    public void theEntriesOpenTheirScreens() {
        // Each row pairs a view id with the activity its click should start; the loop unboxes and
        // casts them back.
        Object[][] entries = {{R.id.rel_count1, OnLineHospitalDayInfoActivity.class},
                {R.id.rel_appointment, OnlLineHospitalPhoneCenterActivity.class},
                {R.id.rel_my_order, OnlLineHospitalOrdersActivity.class},
                {R.id.rel_seting_2, OnlienHospitalInvitationPrescribingActivity.class}};
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.rel_count2).performClick();
        // VeDate.getStringNowDate gives today's date, which this entry passes on as the date
        // extra.
        assertEquals(VeDate.getStringNowDate(), shadowOf(main).getNextStartedActivity().getStringExtra("date"));

        // The order just bought: its details, by order and service.
        assertEquals("王芳购买了您的健康咨询", text(R.id.tv_appintPa));
        // The order row carries the whole order object as a serializable extra, compared here by
        // id and service type.
        home.findViewById(R.id.tv_appint_check).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(OnlLineHospitalOrdersInfoActivity.class.getName(), info.getComponent().getClassName());
        OnLineHosOrdersBeen order = (OnLineHosOrdersBeen) info.getSerializableExtra("cardErmItem");
        assertEquals("4001", order.getOrderId());
        assertEquals("健康咨询", order.getServerType());
    }
}
