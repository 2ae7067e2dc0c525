/*
 * Exercises the SMS-code login screen: a valid phone number sends a code request, then the login
 * button checks the code, logs in and opens MainActivity with the doctor stored in shared
 * preferences. setUp restarts and clears Backend and forgets any stored login before building the
 * activity, so each test starts logged out with no recorded requests. The second test checks that
 * an empty or short phone number is refused with a toast on both buttons, with nothing reaching
 * the server.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in with a phone number and an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {

    private LoginNewActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.clear();
        // Forgetting the stored login means the final id check can only pass if this login stored
        // it.
        StoredLogin.forget();
        activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void sendsTheCodeThenStoresTheLoginAndOpensMain() throws Exception {
        type(R.id.et_phone, "13800000000");
        activity.findViewById(R.id.btn_send_code).performClick();
        assertEquals("13800000000", WelcomeActivityTest.awaitRequest("message/sendMessageCode")
                .getJSONObject("fields").getString("phone"));

        type(R.id.et_code, "246810");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("246810", WelcomeActivityTest.awaitRequest("doctorController/checkCode")
                .getJSONObject("fields").getString("code"));
        assertNotNull(WelcomeActivityTest.awaitRequest("doctorController/doctorLogin"));
        Intent next = WelcomeActivityTest.awaitNext(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Reading the id 1001 back through LoginReInfoSharedPrefHelper shows that the login answer
        // was saved, not just that MainActivity opened.
        assertEquals("1001", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getId());
    }

    @Test
    public void refusesAnEmptyOrWrongPhoneNumberAndSendsNothing() throws Exception {
        // Each case pairs the phone text with the toast expected for it: an empty field, and a
        // ten-digit number, one digit short of the eleven in 13800000000.
        String[][] cases = {{"", "请输入手机号"}, {"1380000000", "请输入正确的手机号"}};
        type(R.id.et_code, "246810");
        for (String[] c : cases) {
            type(R.id.et_phone, c[0]);
            for (int button : new int[] {R.id.btn_send_code, R.id.btn_login}) {
                // Resetting before each click ensures the toast read is the one this click raised,
                // not one left over from the other button.
                ShadowToast.reset();
                activity.findViewById(button).performClick();
                // The phone text is passed as the assertion message, so a failure names its case.
                assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            }
        }
        // A good number afterwards is the only login request the stand-in sees.
        type(R.id.et_phone, "13800000000");
        activity.findViewById(R.id.btn_send_code).performClick();
        assertNotNull(WelcomeActivityTest.awaitRequest("message/sendMessageCode"));
        // Counts every recorded request whose path has a message or doctorController segment; only
        // the one sendMessageCode from the good number may be there, which shows none of the four
        // refused clicks reached the server.
        int sent = 0;
        for (JSONObject request : Backend.requests()) {
            sent += request.getString("path").matches(".*/(message|doctorController)/.*") ? 1 : 0;
        }
        assertEquals(1, sent);
    }
}
