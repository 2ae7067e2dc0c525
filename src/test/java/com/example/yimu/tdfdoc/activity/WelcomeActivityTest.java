package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The welcome screen routes after ~3 s: to the main screen with a stored login, else to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.clear();
        app = RuntimeEnvironment.getApplication();
        StoredLogin.forget();
    }

    /** Idles the main looper until the screen starts another one (the routing waits about 3 s). */
    static Intent awaitNext(Activity activity) throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        return next;
    }

    /** Idles the main looper until the operation was recorded, or a few seconds passed. */
    static JSONObject awaitRequest(String operation) throws Exception {
        for (int i = 0; i < 400 && Backend.last(operation) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return Backend.last(operation);
    }

    /** Idles the main looper until the condition holds, or a few seconds passed. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aStoredLoginSendsTheStartTimeAndOpensTheMainScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StoredLogin.store(app);
        long before = System.currentTimeMillis() / 1000 * 1000;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        Intent next = awaitNext(welcome);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        JSONObject fields = awaitRequest("newDoctorBaseInfo/updateTime").getJSONObject("fields");
        assertEquals("1001", fields.getString("id"));
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(fields.getString("time")).getTime();
        assertTrue(fields.getString("time"), time >= before && time <= System.currentTimeMillis());
        // With the phone permission held, the device log goes out for the doctor at once.
        assertEquals("1001", awaitRequest("logInOut/saveDeviceInfo").getJSONObject("fields").getString("loginUserId"));
    }

    @Test
    public void noLoginOpensTheLoginScreenAndSendsNothing() throws Exception {
        LoginReInfoSharedPrefHelper.getInstance(app).clearSharedPrefHelper();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // Without the phone permission it is asked for, and no device log goes out.
        assertTrue(Arrays.asList(shadowOf(welcome).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
        shadowOf(welcome).getNextStartedActivity(); // the permission request
        Intent next = awaitNext(welcome);
        assertNotNull(next);
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        Thread.sleep(300);
        assertNull(Backend.last("newDoctorBaseInfo/updateTime"));
        assertNull(Backend.last("logInOut/saveDeviceInfo"));
    }
}
