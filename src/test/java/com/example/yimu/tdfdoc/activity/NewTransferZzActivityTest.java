package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;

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
        WelcomeActivityTest.idleUntil(() -> price.getText().length() > 0);
        assertEquals("200.0元", price.getText().toString());

        // The stand-in offers both forms; tapping the second drops it and saves at once.
        GridView grid = (GridView) activity.findViewById(R.id.gridView2);
        grid.performItemClick(null, 1, 1);
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctortransfertreat/createorupdatetreatservice")
                .getJSONObject("fields");
        assertEquals("20000.0", fields.getString("servicePrice"));
        assertEquals("015001", fields.getString("serviceType"));
        assertEquals("1001", fields.getString("doctorId"));
    }
}
