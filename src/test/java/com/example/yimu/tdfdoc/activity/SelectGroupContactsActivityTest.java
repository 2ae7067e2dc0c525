/*
 * Checks the group-message patient picker. With nothing picked, the next button only shows a
 * toast. Select-all followed by unticking one row updates the count on that button, and the
 * remaining patients go to the message screen as two comma-joined extras. The test reuses the
 * loading and layout helpers of SelectContactsActivityTest and restores the static sidebar letters
 * after it runs.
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
import com.example.yimu.tdfdoc.view.LSideBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Choosing patients for a group message (as GroupSendingActivity opens it): the ticked ones go to the next step. */
@RunWith(RobolectricTestRunner.class)
public class SelectGroupContactsActivityTest {

    private final String[] letters = LSideBar.A_Z;

    /** The screen sets the shared sidebar letters to its patients' initials. */
    @After
    public void restoreLetters() {
        LSideBar.A_Z = letters;
    }

    @Test
    public void theTickedPatientsGoToTheMessage() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        SelectGroupContactsActivity activity = Robolectric.buildActivity(SelectGroupContactsActivity.class).setup().get();
        ListView list = SelectContactsActivityTest.loaded(activity);
        assertEquals("1001", Backend.last("doc/getAllCustomerByDoctorId").getJSONObject("fields").getString("doctorId"));
        TextView next = activity.findViewById(R.id.tv_next_num);

        next.performClick();
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());

        // Sorted by pinyin: 李强, 王芳, 赵敏. Select all, then take 王芳 off.
        activity.findViewById(R.id.iv_check_all_no).performClick();
        // Select-all ticks all three loaded patients, and the button shows the count in full-width
        // parentheses.
        assertEquals("下一步（3）", next.getText().toString());
        // The rows are laid out again after select-all, so getChildAt(1) returns a current row
        // view for the click.
        SelectContactsActivityTest.layOut(list);
        // Row 1 is the middle patient in the sorted order; tapping a ticked row unticks it, and
        // the count drops from 3 to 2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("下一步（2）", next.getText().toString());
        next.performClick();
        Intent message = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendingGroupMessageActivity.class.getName(), message.getComponent().getClassName());
        // Ids and names are joined with commas in list order, with no trailing comma: the first
        // and third patients remain.
        assertEquals("3002,3003", message.getStringExtra("sendID"));
        assertEquals("李强,赵敏", message.getStringExtra("sendPersons"));
    }
}
