/*
 * Opens MainActivity as a stored, logged-in doctor and walks the three tabs, checking that each
 * fragment becomes visible, hides the previous one and shows data from its first load. setUp
 * grants the phone-state and storage permissions, stores the login and sends one text message
 * through the EMClient chat manager so the patient tab has a conversation to list; tearDown
 * deletes that conversation so it does not carry into other tests. Because loads finish
 * asynchronously, awaitText and the credits loop poll the main looper for up to eight seconds
 * instead of asserting at once.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.fragment.MyNewSettingFragment;
import com.example.yimu.tdfdoc.fragment.MyPatientFragment;
import com.example.yimu.tdfdoc.fragment.OnLineDocFragment;
import com.example.yimu.tdfdoc.network.Backend;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

/** The main screen's three tabs, each showing its first load from the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Conversation id used by both setUp and tearDown, so the chat created is the one deleted.
     */
    private static final String PATIENT_CHAT = "customer_3001";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StoredLogin.store(app);
        // A chat with a patient, held by the IM stand-in.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("头痛三天", PATIENT_CHAT));
    }

    @After
    public void tearDown() {
        EMClient.getInstance().chatManager().deleteConversation(PATIENT_CHAT, true);
    }

    /** Idles the main looper until the text view (once it exists) shows the expected text; returns what it shows. */
    private static String awaitText(Supplier<View> textView, String expected) throws InterruptedException {
        // Polls until the expected text appears or eight seconds pass, then returns the last text
        // seen instead of failing, so the caller's assertEquals reports the actual value, or null
        // if the view never existed.
        long until = System.currentTimeMillis() + 8000;
        String text = null;
        while (!expected.equals(text) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = textView.get();
            // The supplier may return null while the fragment's view or list row is not yet built;
            // that counts as no text, and the loop goes on.
            text = view == null ? null : String.valueOf(((TextView) view).getText());
            // Sleeping between idles gives work off the main thread time to post its results.
            Thread.sleep(50);
        }
        return text;
    }

    /**
     * Idles first so pending fragment transactions are applied; the tab is looked up by a tag
     * equal to its class name, and a tab that was never added gives null, so isVisible throws.
     */
    private static Fragment shownTab(MainActivity main, Class<?> tab) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tab.getName());
        assertTrue(tab.getSimpleName(), fragment.isVisible());
        return fragment;
    }

    @Test
    public void theTabsSwitchAndEachShowsItsFirstLoad() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = (TextView) main.findViewById(R.id.tv_title_common);

        // 医馆 opens first: the order waiting to be taken, from getOnlineHospitalPageInfo.
        Fragment practice = shownTab(main, OnLineDocFragment.class);
        assertEquals("赵敏", awaitText(() -> practice.getView().findViewById(R.id.tv_patient_name), "赵敏"));
        // The common title bar is hidden on this tab and shown on the patient tab.
        assertFalse(title.isShown());

        // 患者: the chat, named by the backend's getHuanXinUserInfo.
        main.findViewById(R.id.lin_patient).performClick();
        Fragment patients = shownTab(main, MyPatientFragment.class);
        assertFalse(practice.isVisible());
        ListView chats = (ListView) patients.getView().findViewById(R.id.lv_patient);
        // Until the adapter has produced a row, the supplier yields null and polling continues.
        assertEquals("王芳", awaitText(() -> chats.getChildCount() == 0 ? null
                : chats.getChildAt(0).findViewById(R.id.tv_patient_name), "王芳"));
        assertTrue(title.isShown());
        assertEquals("患者", title.getText().toString());

        // 我的: the doctor as stored (MainActivity stores getBaseInfo's answer again), and the credits
        // that the tab's own load, Doctor/getDoctorById, served.
        main.findViewById(R.id.rel_two).performClick();
        Fragment me = shownTab(main, MyNewSettingFragment.class);
        assertFalse(patients.isVisible());
        assertFalse(title.isShown());
        assertEquals("张明", awaitText(() -> me.getView().findViewById(R.id.tv_me_name), "张明"));
        assertEquals("认证医生", awaitText(() -> me.getView().findViewById(R.id.tv_me_status), "认证医生"));
        // Credits are read by tapping the credits view and taking the value handed to
        // NewMyCreditsActivity; the tap is repeated until 120 from Doctor/getDoctorById arrives,
        // because a tap before the load finishes carries some other value.
        String credits = null;
        long until = System.currentTimeMillis() + 8000;
        while (!"120".equals(credits) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            me.getView().findViewById(R.id.tv_me_credits).performClick();
            // Each tap's started Intent is consumed here, so the next pass reads only the Intent
            // from its own tap.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(NewMyCreditsActivity.class.getName(), next.getComponent().getClassName());
            credits = next.getStringExtra("credits");
            Thread.sleep(50);
        }
        assertEquals("120", credits);

        // Back to 医馆: the same fragment is shown again.
        main.findViewById(R.id.lin_note).performClick();
        // Identity is checked, not just type: switching back must reuse the fragment created first
        // rather than add a new one.
        assertTrue(shownTab(main, OnLineDocFragment.class) == practice);
        assertFalse(me.isVisible());
    }
}
