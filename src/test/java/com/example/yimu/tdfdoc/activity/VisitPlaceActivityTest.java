/*
 * Checks VisitPlaceActivity after its places and price load. The first place sits in its own view,
 * and the others are list rows below a header. A long press on a row deletes it after a dialog,
 * the save button sends the price in fen, and the add button passes the place count on. A second
 * test checks that an edit which would push the price past the highest allowed value is undone.
 * Both tests start from open().
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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

/** The visit places: the first is shown apart, another is deleted, and the price goes out in fen. */
@RunWith(RobolectricTestRunner.class)
public class VisitPlaceActivityTest {

    /** The screen once its places and price are loaded. */
    private static VisitPlaceActivity open() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        VisitPlaceActivity activity = Robolectric.buildActivity(VisitPlaceActivity.class).setup().get();
        EditText price = (EditText) activity.findViewById(R.id.edt_set_price);
        // Both tests read the price field first, so waiting for it to fill is the load signal.
        WelcomeActivityTest.idleUntil(() -> price.getText().length() > 0);
        return activity;
    }

    @Test
    public void deletesAPlaceAndSavesThePriceInFen() throws Exception {
        VisitPlaceActivity activity = open();
        EditText price = (EditText) activity.findViewById(R.id.edt_set_price);
        assertEquals("1.0", price.getText().toString());
        assertEquals("北京协和医院", ((TextView) activity.findViewById(R.id.only_tvhosp)).getText().toString());
        ListView others = (ListView) activity.findViewById(R.id.xListView);

        // Calling the listener directly skips layout. Position 1 and id 1 point to the first place
        // under the header.
        others.getOnItemLongClickListener().onItemLongClick(others, null, 1, 1); // row 1 follows the list's header
        OponSettingActivityTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // 9502 is the id of the place in that row of the loaded answer.
        assertEquals("9502", WelcomeActivityTest.awaitRequest("doctor/deleteVisitPlace").getJSONObject("fields").getString("id"));
        WelcomeActivityTest.idleUntil(() -> "删除成功......".equals(ShadowToast.getTextOfLatestToast()));
        // The adapter's count includes header and footer views, so they are taken off to count the
        // place rows. None are left.
        assertEquals(0, others.getAdapter().getCount() - others.getHeaderViewsCount() - others.getFooterViewsCount());

        // 19.99 yuan is sent as 1999 fen, with status 1.
        price.setText("19.99");
        activity.findViewById(R.id.tv_more_common).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctor/updateIsOpenVisitTimeAndPrice").getJSONObject("fields");
        assertEquals("1001", fields.getString("docid"));
        assertEquals("1", fields.getString("status"));
        assertEquals("1999", fields.getString("price"));

        activity.findViewById(R.id.tx_add).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddPlaceActivity.class.getName(), add.getComponent().getClassName());
        // hosCount is 1 here, which is the count after the deletion.
        assertEquals(1, add.getIntExtra("hosCount", -1));
    }

    @Test
    public void aDeletionThatWouldPassTheHighestPriceIsRefused() throws Exception {
        VisitPlaceActivity activity = open();
        EditText price = (EditText) activity.findViewById(R.id.edt_set_price);
        // Setting the whole text directly is accepted. Only the edit that follows is checked.
        price.setText("99999.99");
        // Instead of taking the larger value, the screen puts the previous text back.
        price.getText().delete(5, 6); // the point: 9999999 yuan
        assertEquals("99999.99", price.getText().toString());
    }
}
