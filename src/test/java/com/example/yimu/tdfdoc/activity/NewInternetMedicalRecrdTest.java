/*
 * Checks that the filing screen's label and its entry's target follow the stored review status.
 * The status is changed in LoginReInfoSharedPrefHelper, and the screen is paused and resumed so it
 * reads the new value. label() reads the shown text, and entry() clicks the entry and takes the
 * activity it started. The stored login gives "认证医生" and SetAvatarActivity, status "3" gives
 * ProfessionalInformationActivity, and status "2" opens the waiting screen and finishes this one.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.StoredLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Internet hospital filing: the review status picks the label and where the entry leads. */
@RunWith(RobolectricTestRunner.class)
public class NewInternetMedicalRecrdTest {

    @Test
    public void theEntryFollowsTheReviewStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoredLogin.store(app);
        // The controller is kept so the same screen can be paused and resumed after each status
        // change.
        ActivityController<NewInternetMedicalRecrd> controller = Robolectric.buildActivity(NewInternetMedicalRecrd.class).setup();
        NewInternetMedicalRecrd screen = controller.get();
        assertEquals("认证医生", label(screen));
        assertEquals(SetAvatarActivity.class.getName(), entry(screen).getComponent().getClassName());

        // Only the status itself is set; the other arguments are null.
        LoginReInfoSharedPrefHelper.getInstance(app).setReviewStatus("3", null, null, null, null, null);
        // The label and target follow only after the resume, so the screen reads the status on
        // resume, not once at creation.
        controller.pause().resume();
        assertEquals("去认证", label(screen));
        assertEquals(ProfessionalInformationActivity.class.getName(), entry(screen).getComponent().getClassName());

        LoginReInfoSharedPrefHelper.getInstance(app).setReviewStatus("2", null, null, null, null, null);
        controller.pause().resume();
        assertEquals("等待审核", label(screen));
        Intent waiting = entry(screen);
        assertEquals(AwaitingAuditActivity.class.getName(), waiting.getComponent().getClassName());
        // The waiting screen receives flag "1".
        assertEquals("1", waiting.getStringExtra("flag"));
        assertTrue(screen.isFinishing());
    }

    private static String label(NewInternetMedicalRecrd screen) {
        return ((TextView) screen.findViewById(R.id.tx_content)).getText().toString();
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so each call sees only the start
     * caused by its own click.
     */
    private static Intent entry(NewInternetMedicalRecrd screen) {
        screen.findViewById(R.id.rl_layout_add_drug).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }
}
