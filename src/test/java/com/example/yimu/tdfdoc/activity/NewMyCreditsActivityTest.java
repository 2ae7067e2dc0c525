/*
 * Checks the credits screen and the record it leads to. The credit total comes in as a string
 * extra and is shown as it is. The details entry starts NewMyCreditsDetail, which is built from
 * that same intent. It requests the first page of credit logs for the stored doctor and shows them
 * grouped by month in an expandable list.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The credits the "me" tab passes are shown; the details entry opens the credits record, listed by month. */
@RunWith(RobolectricTestRunner.class)
public class NewMyCreditsActivityTest {

    @Test
    public void showsThePassedCreditsAndOpensTheRecord() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        NewMyCreditsActivity activity = Robolectric.buildActivity(NewMyCreditsActivity.class,
                new Intent().putExtra("credits", "120")).setup().get();
        // The total "120" is shown exactly as passed, with no request needed to show it.
        assertEquals("120", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());

        activity.findViewById(R.id.tv_more_common).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMyCreditsDetail.class.getName(), next.getComponent().getClassName());

        // Building the record screen from the captured intent gives it the same extras that the
        // credits screen sent.
        NewMyCreditsDetail record = Robolectric.buildActivity(NewMyCreditsDetail.class, next).setup().get();
        ExpandableListView list = record.findViewById(R.id.list_my_money);
        WelcomeActivityTest.idleUntil(() -> list.getCount() == 3); // one month, expanded, with its two records
        assertEquals("1001", Backend.last("doctorAccount/creditsLogs").getJSONObject("fields").getString("doctorId"));
        // pageNo "0" is the first page of logs.
        assertEquals("0", Backend.last("doctorAccount/creditsLogs").getJSONObject("fields").getString("pageNo"));
        // Builds the second child row of the first month group straight from the adapter. The
        // list's own laid-out children are not used.
        View row = list.getExpandableListAdapter().getChildView(0, 1, true, null, list);
        assertEquals("爱心捐赠", ((TextView) row.findViewById(R.id.tv_credits_type)).getText().toString());
        // A spent credit shows with its minus sign, as "-10".
        assertEquals("-10", ((TextView) row.findViewById(R.id.tv_credits_amount)).getText().toString());
    }
}
