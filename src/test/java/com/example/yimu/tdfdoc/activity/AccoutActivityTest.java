/*
 * Drives the clearing of account notices end to end. The screen loads two notices, the clear
 * button raises a confirm dialog, and confirming must send deleteAccountInfo for doctor 1001. Once
 * the reply is handled, the dialog closes, a success toast appears, the list adapter is empty and
 * the empty-state text is shown.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account notices: cleared after confirming, the screen then shows that there are none. */
@RunWith(RobolectricTestRunner.class)
public class AccoutActivityTest {

    @Test
    public void clearsTheAccountNotices() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        AccoutActivity activity = Robolectric.buildActivity(AccoutActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.zh_grid);
        // The list is filled asynchronously, so the adapter stays null until the notices arrive;
        // counting before that would fail.
        WelcomeActivityTest.idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        activity.findViewById(R.id.tv_more_common).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_sure).performClick();
        assertEquals("1001", WelcomeActivityTest.awaitRequest("doctorController/deleteAccountInfo")
                .getJSONObject("fields").getString("doctorId"));
        // The dialog closes after the server reply rather than on the tap, hence the wait before
        // asserting that it is closed.
        WelcomeActivityTest.idleUntil(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("暂无账户动态哦~", ((TextView) activity.findViewById(R.id.no_data_tv)).getText().toString());
    }
}
