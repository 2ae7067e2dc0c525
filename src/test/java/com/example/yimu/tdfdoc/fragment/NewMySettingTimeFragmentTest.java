/*
 * Opens the time page inside FragmentHostActivity against the recording backend and checks three
 * paths. Clicking a loaded slot starts DeleAddPhoneTime with that slot. With the stored
 * open-phone-time flag at "0", the add entry goes through a dialog to TellActivity. With the flag
 * at "1", it starts AddPhoneTime carrying the date and every loaded slot. The flag is switched
 * between the two clicks without rebuilding the page.
 */
package com.example.yimu.tdfdoc.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.AddPhoneTime;
import com.example.yimu.tdfdoc.activity.DeleAddPhoneTime;
import com.example.yimu.tdfdoc.activity.FragmentHostActivity;
import com.example.yimu.tdfdoc.activity.OponSettingActivityTest;
import com.example.yimu.tdfdoc.activity.TellActivity;
import com.example.yimu.tdfdoc.activity.WelcomeActivityTest;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemChild;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The time page: today's phone slots open for deletion; adding one needs the phone service open. */
@RunWith(RobolectricTestRunner.class)
public class NewMySettingTimeFragmentTest {

    @Test
    public void showsTodaysSlotsAndAddsOnlyWithThePhoneServiceOpen() throws Exception {
        Backend.start();
        // Emptying the record file here means Backend.last and Backend.requests only see what this
        // page sends.
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // Set before the activity is built so the first tap on the add entry finds the phone
        // service closed.
        SharedPrefHelper.getInstance(RuntimeEnvironment.getApplication()).setOpenPhoneTime("0");
        Intent page = FragmentHostActivity.intentFor(RuntimeEnvironment.getApplication(), FragmentHostActivity.PAGE_TIME);
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class, page).setup().get();
        GridView slots = (GridView) host.findViewById(R.id.gv_phone_time_show);
        TextView price = (TextView) host.findViewById(R.id.tv_price);
        // Slots and price arrive asynchronously from the network, so the checks wait until both
        // the adapter and the price text are filled.
        WelcomeActivityTest.idleUntil(() -> slots.getAdapter() != null && price.getText().length() > 0);
        assertEquals("50元/次", price.getText().toString());
        assertEquals(2, slots.getAdapter().getCount());

        // Position 1 is the second slot; the id checked below comes from the backend's answer for
        // it.
        slots.performItemClick(null, 1, 1);
        // getNextStartedActivity removes the intent it returns, so later calls only see activities
        // started after this one.
        Intent delete = shadowOf(host).getNextStartedActivity();
        assertEquals(DeleAddPhoneTime.class.getName(), delete.getComponent().getClassName());
        assertEquals("9602", ((AddPhoneTimeItemChild) delete.getSerializableExtra("been")).getId());

        host.findViewById(R.id.rel_add_phone_time).performClick();
        // Confirms the dialog through its button label, which sends the doctor to TellActivity
        // instead of the add screen.
        OponSettingActivityTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去开启");
        assertEquals(TellActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        SharedPrefHelper.getInstance(RuntimeEnvironment.getApplication()).setOpenPhoneTime("1");
        host.findViewById(R.id.rel_add_phone_time).performClick();
        Intent add = shadowOf(host).getNextStartedActivity();
        assertEquals(AddPhoneTime.class.getName(), add.getComponent().getClassName());
        // The date extra and the two slots come from the same loaded answer the grid shows.
        assertEquals("2024-05-20", add.getStringExtra("date"));
        @SuppressWarnings("unchecked")
        List<AddPhoneTimeItemChild> times = (List<AddPhoneTimeItemChild>) add.getSerializableExtra("times");
        assertEquals(2, times.size());
    }
}
