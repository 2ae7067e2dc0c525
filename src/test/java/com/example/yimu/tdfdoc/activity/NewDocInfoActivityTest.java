package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.NewDocInfoCountBeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A target doctor's page: loaded by id, and chosen for the referral back on the wish screen. */
@RunWith(RobolectricTestRunner.class)
public class NewDocInfoActivityTest {

    @Test
    public void showsTheDoctorAndChoosesHim() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDocInfoActivity.class)
                .putExtra("id", "1002").putExtra("image", "/upload/header/1002.jpg");
        NewDocInfoActivity activity = Robolectric.buildActivity(NewDocInfoActivity.class, intent).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_name);
        WelcomeActivityTest.idleUntil(() -> name.getText().length() > 0);
        assertEquals("1002", Backend.last("doc/getDoctorById").getJSONObject("fields").getString("docid"));
        assertEquals("王磊", name.getText().toString());
        assertEquals("25年", ((TextView) activity.findViewById(R.id.tv_years)).getText().toString());

        activity.findViewById(R.id.rel_submit).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntentDoctor.class.getName(), back.getComponent().getClassName());
        assertEquals("1002", ((NewDocInfoCountBeen) back.getSerializableExtra("doctor")).getId());
        assertTrue(activity.isFinishing());
    }
}
