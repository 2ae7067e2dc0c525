/*
 * Drives PatientTagActivity against Backend with a stored login, waits for the label list to draw
 * its two rows, and checks the text of the first row. The same activity instance then serves two
 * navigation checks, each read in turn from the shadow's queue of started activities: a tap on the
 * first label, then a tap on the new-label row.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The doctor's patient labels: a label opens its patients; a new one is made on its own screen. */
@RunWith(RobolectricTestRunner.class)
public class PatientTagActivityTest {

    @Test
    public void aLabelOpensItsPatients() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        PatientTagActivity tags = Robolectric.buildActivity(PatientTagActivity.class).setup().get();
        ListView list = (ListView) tags.findViewById(R.id.lv_patient_label);
        // The list fills only after the reply arrives, so the test waits for exactly two child
        // rows before it reads any of them.
        WelcomeActivityTest.idleUntil(() -> list.getChildCount() == 2);
        // The name view shows the label with its patient count in brackets, and the second view
        // lists that label's patients joined by a comma.
        assertEquals("高血压(2)", ((TextView) list.getChildAt(0).findViewById(R.id.tv_label_name)).getText().toString());
        assertEquals("王芳,李强", ((TextView) list.getChildAt(0).findViewById(R.id.tv_label_names)).getText().toString());

        // A null view at position 0 acts as a tap on the first row; the intent must carry that
        // label's id and its bare name, without the count.
        list.performItemClick(null, 0, 0);
        Intent label = shadowOf(tags).getNextStartedActivity();
        assertEquals(HaveLabelActivity.class.getName(), label.getComponent().getClassName());
        assertEquals("9901", label.getStringExtra("tabId"));
        assertEquals("高血压", label.getStringExtra("tabName"));
        tags.findViewById(R.id.rl_new_label).performClick();
        assertEquals(NewLabelActivtiy.class.getName(), shadowOf(tags).getNextStartedActivity().getComponent().getClassName());
    }
}
