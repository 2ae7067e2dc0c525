/*
 * Walks through adding a visit place, started with a hosCount extra of 1. Saving is refused first
 * for the missing hospital, then for the missing department. The hospital comes back as a new
 * intent carrying a been object, while the department comes back as an activity result with its
 * name and id. The final save must send docid 1001, hosid 2002 and depid 301, finish the screen
 * and show a success toast.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.LocationChildBeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Adding a visit place: it needs a hospital, handed back by the hospital search, and a department. */
@RunWith(RobolectricTestRunner.class)
public class AddPlaceActivityTest {

    @Test
    public void addsTheChosenHospitalAndDepartment() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPlaceActivity.class).putExtra("hosCount", 1);
        // The controller is kept, not just the activity, because the hospital is delivered later
        // through its newIntent.
        ActivityController<AddPlaceActivity> controller = Robolectric.buildActivity(AddPlaceActivity.class, intent).setup();
        AddPlaceActivity activity = controller.get();

        activity.findViewById(R.id.tv_more_common).performClick();
        assertEquals("请先选择本地医院", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.txt_hospital_name).performClick();
        assertEquals(SearchHospitalProvince.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        LocationChildBeen hospital = new LocationChildBeen();
        hospital.setId("2002");
        hospital.setName("北京朝阳医院");
        // newIntent delivers a fresh intent to the running activity; that intent carries the
        // chosen hospital's id 2002 and name.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), AddPlaceActivity.class).putExtra("been", hospital));
        assertEquals("北京朝阳医院", ((TextView) activity.findViewById(R.id.txt_hospital_name)).getText().toString());
        activity.findViewById(R.id.tv_more_common).performClick();
        assertEquals("请先选择科室", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_officer).performClick();
        Intent departments = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelestDepartmentActivity.class.getName(), departments.getComponent().getClassName());
        // The department arrives with result code 0, and the screen still takes its name and id
        // 301 from the extras.
        shadowOf(activity).receiveResult(departments, 0, new Intent().putExtra("deparment", "心内科").putExtra("id", "301"));

        activity.findViewById(R.id.tv_more_common).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctor/addVisitPlace").getJSONObject("fields");
        assertEquals("1001", fields.getString("docid"));
        assertEquals("2002", fields.getString("hosid"));
        assertEquals("301", fields.getString("depid"));
        WelcomeActivityTest.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }
}
