/*
 * Opens the real-name editor prefilled through the "name" extra, empties the field with the clear
 * icon and presses save. Exactly one toast saying the name can't be empty must appear, and the
 * screen must stay open.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.example.yimu.tdfdoc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The real-name editor refuses an empty name; SetInfoActivityTest takes a good one back to the profile. */
@RunWith(RobolectricTestRunner.class)
public class ChangeNameActivityTest {

    @Test
    public void anEmptyNameIsRefused() {
        ChangeNameActivity activity = Robolectric.buildActivity(ChangeNameActivity.class,
                new Intent().putExtra("name", "张明")).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.et_real_name);
        assertEquals("张明", name.getText().toString());

        activity.findViewById(R.id.im_clear).performClick();
        assertEquals("", name.getText().toString());
        activity.findViewById(R.id.tv_more_common).performClick();

        // A count of one shows that the clear tap raises no toast of its own; only the refused
        // save does.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
