package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.LoginReInfoBeenAll;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The referral service settings: the fee goes back in fen, as it was loaded. */
@RunWith(RobolectricTestRunner.class)
public class NewTransferZzActivityTest {

    @Test
    public void savesTheLoadedFeeInFen() throws Exception {
        Backend.start();
        Backend.clear();
        String login = new String(Files.readAllBytes(Paths.get(
                "stubs/server/data/service/rest/doctorController/doctorLogin.json")), "UTF-8");
        ReflectionHelpers.setStaticField(LoginReInfoSharedPrefHelper.class, "sharedPrefHelper", null);
        LoginReInfoSharedPrefHelper.getInstance(RuntimeEnvironment.getApplication())
                .setLoginReInfo(JSON.parseObject(login, LoginReInfoBeenAll.class));
        NewTransferZzActivity activity = Robolectric.buildActivity(NewTransferZzActivity.class).setup().get();
        TextView price = (TextView) activity.findViewById(R.id.tv__price);
        for (int i = 0; i < 300 && price.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("200.0元", price.getText().toString());

        // The stand-in offers both forms; tapping the second drops it and saves at once.
        GridView grid = (GridView) activity.findViewById(R.id.gridView2);
        grid.performItemClick(null, 1, 1);
        JSONObject sent = null;
        for (int i = 0; i < 300 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sent = Backend.last("doctortransfertreat/createorupdatetreatservice");
            Thread.sleep(20);
        }
        JSONObject fields = sent.getJSONObject("fields");
        assertEquals("20000.0", fields.getString("servicePrice"));
        assertEquals("015001", fields.getString("serviceType"));
        assertEquals("1001", fields.getString("doctorId"));
    }
}
