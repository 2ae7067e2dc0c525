/*
 * Follows the referral setup from ZzHtml's introduction page into TransferZzActivity. The
 * introduction's button finishes that page and starts the setup screen. The setup screen loads its
 * fee from the server and undoes any keystroke that pushes the fee over 15000, showing a toast. It
 * saves the fee in fen along with the service forms still selected.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Opening referrals from their introduction: the fee is capped at 15000 yuan and saved in fen with the chosen form. */
@RunWith(RobolectricTestRunner.class)
public class TransferZzActivityTest {

    @Test
    public void opensFromTheIntroductionAndSavesTheCappedFee() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intro = new Intent(RuntimeEnvironment.getApplication(), ZzHtml.class)
                .putExtra("url", "https://api.doctor-service.example:8443/service/statichtml/refer.html");
        ZzHtml html = Robolectric.buildActivity(ZzHtml.class, intro).setup().get();
        // One click both starts TransferZzActivity and finishes the introduction page.
        html.findViewById(R.id.tv_more_common).performClick();
        assertTrue(html.isFinishing());
        Intent open = shadowOf(html).getNextStartedActivity();
        assertEquals(TransferZzActivity.class.getName(), open.getComponent().getClassName());

        // Building the setup screen from the started intent opens it the way the introduction
        // does.
        TransferZzActivity activity = Robolectric.buildActivity(TransferZzActivity.class, open).setup().get();
        EditText fee = (EditText) activity.findViewById(R.id.edt_set_price_zz);
        WelcomeActivityTest.idleUntil(() -> fee.getText().length() > 0);
        assertEquals("200.0", fee.getText().toString());
        fee.setText("2000");
        // The cursor goes after 2000, so the appended 0 acts like a digit typed at the end.
        fee.setSelection(4);
        fee.getText().append("0"); // 20000 is over the cap: the digit is taken back
        assertEquals("设置的价格高于规定价格", ShadowToast.getTextOfLatestToast());
        assertEquals("2000", fee.getText().toString());

        ((GridView) activity.findViewById(R.id.gridView2)).performItemClick(null, 0, 0); // drop the first form
        // With the fee at 2000 yuan, servicePrice goes out as 200000.0, which is 2000 × 100 fen.
        // serviceType lists only the forms left after the first one was dropped.
        activity.findViewById(R.id.tv_more_common).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctortransfertreat/createorupdatetreatservice").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("015002", fields.getString("serviceType"));
        assertEquals("200000.0", fields.getString("servicePrice"));
        assertEquals("1", fields.getString("enable"));
        // The screen closes itself once the save answer is handled.
        WelcomeActivityTest.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
