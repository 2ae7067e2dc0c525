package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The credits the "me" tab passes are shown; the details entry opens the credits record. */
@RunWith(RobolectricTestRunner.class)
public class NewMyCreditsActivityTest {

    @Test
    public void showsThePassedCreditsAndOpensTheRecord() {
        NewMyCreditsActivity activity = Robolectric.buildActivity(NewMyCreditsActivity.class,
                new Intent().putExtra("credits", "120")).setup().get();
        assertEquals("120", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());

        activity.findViewById(R.id.tv_more_common).performClick();
        assertEquals(NewMyCreditsDetail.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
