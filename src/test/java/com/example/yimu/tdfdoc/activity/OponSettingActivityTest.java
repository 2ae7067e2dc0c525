package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CompoundButton;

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

/** Turning the open time off is sent at once, then the doctor's settings are fetched again. */
@RunWith(RobolectricTestRunner.class)
public class OponSettingActivityTest {

    @Test
    public void turningOpenTimeOffSendsIt() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        OponSettingActivity activity = Robolectric.buildActivity(OponSettingActivity.class).setup().get();
        CompoundButton openTime = (CompoundButton) activity.findViewById(R.id.switchButton_opentime);

        openTime.performClick();
        WelcomeActivityTest.awaitRequest("doctor/getBaseInfo");

        JSONObject fields = Backend.last("SheZhiController/setOpenTimeStatusController").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("0", fields.getString("enableOpenTime"));
        assertEquals("设置成功！！！", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", Backend.last("doctor/getBaseInfo").getJSONObject("fields").getString("docid"));
        assertFalse(openTime.isChecked());
    }
}
