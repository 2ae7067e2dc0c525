/*
 * Tests NewTransferZzActivity's referral service settings. The loaded price is shown in yuan, for
 * example "200.0元". Tapping the second service form saves at once, and the price is sent in fen:
 * 200.0 × 100 = 20000.0. The second test opens the price popup and checks that a digit which would
 * push the value past the limit is removed. The value stays 15000 and the cursor stays where it
 * was.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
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

/** The referral service settings: the fee goes back in fen, as it was loaded. */
@RunWith(RobolectricTestRunner.class)
public class NewTransferZzActivityTest {

    @Test
    public void savesTheLoadedFeeInFen() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        NewTransferZzActivity activity = Robolectric.buildActivity(NewTransferZzActivity.class).setup().get();
        TextView price = (TextView) activity.findViewById(R.id.tv__price);
        // Waits until the loaded price is shown, so the activity has its service data before any
        // tap.
        WelcomeActivityTest.idleUntil(() -> price.getText().length() > 0);
        assertEquals("200.0元", price.getText().toString());

        // The stand-in offers both forms; tapping the second drops it and saves at once.
        GridView grid = (GridView) activity.findViewById(R.id.gridView2);
        // Position 1 picks the form sent as serviceType 015001, and the save request follows with
        // no separate save tap.
        grid.performItemClick(null, 1, 1);
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctortransfertreat/createorupdatetreatservice")
                .getJSONObject("fields");
        // 200.0 yuan is sent as 20000.0 fen.
        assertEquals("20000.0", fields.getString("servicePrice"));
        assertEquals("015001", fields.getString("serviceType"));
        assertEquals("1001", fields.getString("doctorId"));
    }

    @Test
    public void aDigitOverTheLimitIsTakenBackWithoutACrash() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        NewTransferZzActivity activity = Robolectric.buildActivity(NewTransferZzActivity.class).setup().get();
        TextView price = (TextView) activity.findViewById(R.id.tv__price);
        WelcomeActivityTest.idleUntil(() -> price.getText().length() > 0);

        activity.findViewById(R.id.rel_price).performClick();
        EditText edit = (EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.edt_price);
        // 15000 is accepted as typed, so the following edits start from a value the field allows.
        edit.setText("15000");
        edit.setSelection(5);
        // Appending a digit would make 150001. It is removed again, and the cursor stays at 5.
        edit.getText().append("1");
        assertEquals("15000", edit.getText().toString());
        assertEquals(5, edit.getSelectionStart());
        edit.setSelection(0);
        // Putting 9 in front would make 915000. It is also removed, and the cursor stays at 0.
        edit.getText().insert(0, "9");
        assertEquals("15000", edit.getText().toString());
        assertEquals(0, edit.getSelectionStart());
    }
}
