/*
 * Walks from the time page hosted by FragmentHostActivity to the slot picker and checks the save
 * request. The stored login is replaced by one parsed from the canned doctorLogin reply, with
 * enableopentime set to 0, and the open-visit flag is stored as 1. The test then opens the picker
 * from the first hospital row and confirms it. The save request is checked for the doctor id and
 * for the address id inside the JSON string sent as time.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.LoginReInfoBeenAll;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.network.NetUtilTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bookable slots: a hospital's row on the time page opens the picker, whose confirmation saves the day and closes it. */
@RunWith(RobolectricTestRunner.class)
public class SelectTimeActivityNewTest {

    @Test
    public void savesTheDaysSlotsForTheHospital() throws Exception {
        Backend.start();
        Backend.clear();
        // A doctor whose "closed to the public" switch is off, and whose visits are open.
        LoginReInfoBeenAll login = JSON.parseObject(NetUtilTest.dataFile("service/rest/doctorController/doctorLogin")
                .toJSONString(), LoginReInfoBeenAll.class);
        login.getObject().setEnableopentime(0);
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // This runs after StoredLogin.store, so the edited login is the one set last.
        LoginReInfoSharedPrefHelper.getInstance(RuntimeEnvironment.getApplication()).setLoginReInfo(login);
        SharedPrefHelper.getInstance(RuntimeEnvironment.getApplication()).setOpenVisitTime("1");
        Intent page = FragmentHostActivity.intentFor(RuntimeEnvironment.getApplication(), FragmentHostActivity.PAGE_TIME);
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class, page).setup().get();
        ListView hospitals = host.findViewById(R.id.lv_date_settingTime);
        WelcomeActivityTest.idleUntil(() -> hospitals.getAdapter().getCount() > 0);
        // The row view comes straight from the adapter's getView rather than from laid-out
        // children, so its add-time area can be clicked without a layout step.
        hospitals.getAdapter().getView(0, null, hospitals).findViewById(R.id.rel_addTime).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(SelectTimeActivityNew.class.getName(), pick.getComponent().getClassName());

        SelectTimeActivityNew activity = Robolectric.buildActivity(SelectTimeActivityNew.class, pick).setup().get();
        activity.findViewById(R.id.btn_sure).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("DoctorTimeController/saveDoctorTime").getJSONObject("fields");
        assertEquals("1001", fields.getString("did"));
        // time is sent as a JSON string rather than a nested object, so it is parsed a second
        // time; its first times entry carries address id 2001.
        assertEquals("2001", JSON.parseObject(fields.getString("time")).getJSONArray("times").getJSONObject(0).getString("addrid"));
        // The picker finishes only after the save reply is handled, so the test waits for it.
        WelcomeActivityTest.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
