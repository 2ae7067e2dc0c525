package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CompoundButton;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Turning the open time off is sent at once, then the doctor's settings are fetched again. */
@RunWith(RobolectricTestRunner.class)
public class OponSettingActivityTest {

    @Test
    public void turningOpenTimeOffSendsIt() throws Exception {
        Backend.start();
        Backend.clear();
        String login = new String(Files.readAllBytes(Paths.get(
                "stubs/server/data/service/rest/doctorController/doctorLogin.json")), "UTF-8");
        ReflectionHelpers.setStaticField(LoginReInfoSharedPrefHelper.class, "sharedPrefHelper", null);
        LoginReInfoSharedPrefHelper.getInstance(RuntimeEnvironment.getApplication())
                .setLoginReInfo(JSON.parseObject(login, LoginReInfoBeenAll.class));
        OponSettingActivity activity = Robolectric.buildActivity(OponSettingActivity.class).setup().get();
        CompoundButton openTime = (CompoundButton) activity.findViewById(R.id.switchButton_opentime);

        openTime.performClick();
        for (int i = 0; i < 300 && Backend.last("doctor/getBaseInfo") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        JSONObject fields = Backend.last("SheZhiController/setOpenTimeStatusController").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("0", fields.getString("enableOpenTime"));
        assertEquals("设置成功！！！", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", Backend.last("doctor/getBaseInfo").getJSONObject("fields").getString("docid"));
        assertFalse(openTime.isChecked());
    }
}
