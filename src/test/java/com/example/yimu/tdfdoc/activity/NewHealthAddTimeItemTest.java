/*
 * Feeds the health consultation week screen the recorded getDoctorPhoneTime response and checks
 * the add and delete paths. The same recorded data the backend serves is parsed into
 * AddPhoneTimeItemBeen days and passed as the "times" extra. Add must start NewHealthAddTime with
 * today's date and today's slots. A long press on a row, confirmed in the dialog, sends the delete
 * by slot id, then reloads the week and shows a success toast.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemBeen;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemChild;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.network.NetUtilTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The week of health consultation slots: adding hands on today's slots; a long press deletes one. */
@RunWith(RobolectricTestRunner.class)
public class NewHealthAddTimeItemTest {

    @Test
    public void addsWithTodaysSlotsAndDeletesALongPressedOne() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // dataFile loads the recorded body for that path; its "object" field holds the week as a
        // JSON string.
        String week = NetUtilTest.dataFile("taodoctor/rest/doctorController/getDoctorPhoneTime").getString("object");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHealthAddTimeItem.class)
                .putExtra("times", new ArrayList<>(JSON.parseArray(week, AddPhoneTimeItemBeen.class)));
        NewHealthAddTimeItem activity = Robolectric.buildActivity(NewHealthAddTimeItem.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_my_time);
        // Today in the recorded data holds two slots, so the list has two rows.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("接患者1人", ((TextView) list.getChildAt(0).findViewById(R.id.tx_content)).getText().toString());

        activity.findViewById(R.id.rel_add).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewHealthAddTime.class.getName(), add.getComponent().getClassName());
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-"
                + today.get(Calendar.DAY_OF_MONTH), add.getStringExtra("date"));
        @SuppressWarnings("unchecked")
        List<AddPhoneTimeItemChild> slots = (List<AddPhoneTimeItemChild>) add.getSerializableExtra("times");
        // The second of today's slots, id "9602", is the one deleted below.
        assertEquals("9602", slots.get(1).getId());

        // The long-click listener is called directly for the second row, position 1.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        // The confirmation is the latest dialog here, and its ll_sure view confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctorController/deleteDoctorPhoneTime").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        // The delete sends the slot's id as configId, not a date or count.
        assertEquals("9602", fields.getString("configId"));
        assertNotNull(WelcomeActivityTest.awaitRequest("doctorController/getDoctorPhoneTime"));
        // The toast is read after the reload request, by which time the delete response has been
        // handled.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
