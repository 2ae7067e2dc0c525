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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.LoginReInfoBeenAll;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/** The welcome screen routes after ~3 s: to the main screen with a stored login, else to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() throws Exception {
        Backend.clear();
        app = RuntimeEnvironment.getApplication();
        // A fresh process: the helper keeps its first context in a static field.
        ReflectionHelpers.setStaticField(LoginReInfoSharedPrefHelper.class, "sharedPrefHelper", null);
    }

    /** Stores the sample doctor's login as LoginNewActivity does with the login answer. */
    static void storeLogin(Application app) throws Exception {
        String answer = new String(Files.readAllBytes(new File(
                "stubs/server/data/service/rest/doctorController/doctorLogin.json").toPath()), StandardCharsets.UTF_8);
        LoginReInfoSharedPrefHelper.getInstance(app).setLoginReInfo(JSON.parseObject(answer, LoginReInfoBeenAll.class));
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

    static JSONObject awaitRequest(String operation) throws Exception {
        long until = System.currentTimeMillis() + 8000;
        JSONObject sent = Backend.last(operation);
        while (sent == null && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            sent = Backend.last(operation);
        }
        return sent;
    }

    @Test
    public void aStoredLoginSendsTheStartTimeAndOpensTheMainScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        storeLogin(app);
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
        assertTrue(Backend.requests().isEmpty());
    }
}
