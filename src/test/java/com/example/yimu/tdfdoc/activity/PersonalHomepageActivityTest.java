package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.model.DataModel;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The doctor's own page: the stand-in's profile, and the fields of expertise of the parent department. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageActivityTest {

    private static String text(PersonalHomepageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileAndOpensTheDiseasesOfTheParentDepartment() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        PersonalHomepageActivity activity = Robolectric.buildActivity(PersonalHomepageActivity.class).setup().get();
        WelcomeActivityTest.idleUntil(() -> text(activity, R.id.tx_name).length() > 0
                && text(activity, R.id.tx_agent).length() > 0);

        assertEquals("张明", text(activity, R.id.tx_name));
        assertEquals("138****0000", text(activity, R.id.tx_phone));
        assertEquals("已通过", text(activity, R.id.tv_certified_status));
        assertEquals("李娜", text(activity, R.id.tx_agent));
        assertEquals("1001", Backend.last("doctor/getBaseInfo").getJSONObject("fields").getString("docid"));

        activity.findViewById(R.id.rl_good_field).performClick();
        assertEquals("30", WelcomeActivityTest.awaitRequest("doctor/departmentWithDiseaseList")
                .getJSONObject("fields").getString("departmentId"));
        WelcomeActivityTest.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ListListViewActivity.class.getName(), next.intent.getComponent().getClassName());
        assertArrayEquals(new String[] {"心内科", "呼吸内科"}, DataModel.LISTVIEWTXT);
        assertEquals("冠心病", DataModel.MORELISTVIEWTXT[0][1]);
        assertEquals("61", DataModel.MORELISTVIEWTXTID[1][0]);
    }
}
