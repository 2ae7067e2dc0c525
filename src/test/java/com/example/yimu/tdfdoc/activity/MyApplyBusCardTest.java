/*
 * Walks the card application form: going on without an address is refused with a toast, a
 * department is chosen in two levels from the drawer list, and the completed form is passed to
 * BusinessCardPayment as a serialized TextInformation. tapDepartment clicks the row's inner view
 * taken straight from the adapter, so the row does not need to be laid out on screen. The form
 * also carries a title and a hospital that the test never enters.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.TextInformation;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Applying for a card: a department picked from the drawer and an address are needed; the form goes on to payment. */
@RunWith(RobolectricTestRunner.class)
public class MyApplyBusCardTest {

    /** Taps the department row at position in the drawer's current list. */
    private static void tapDepartment(ListView list, int position) {
        // Clicks the rl_diqu view inside a freshly built row rather than the list item, so it
        // reaches a handler set on that inner view.
        list.getAdapter().getView(position, null, list).findViewById(R.id.rl_diqu).performClick();
    }

    @Test
    public void theFilledFormGoesOnToPayment() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        MyApplyBusCard apply = Robolectric.buildActivity(MyApplyBusCard.class).setup().get();
        apply.findViewById(R.id.ll_next).performClick();
        assertEquals("请您填写收件地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(apply).getNextStartedActivity());

        apply.findViewById(R.id.ll_del_name).performClick();
        ListView departments = apply.findViewById(R.id.list_dep_name);
        // The first level is loaded when the drawer opens, and the adapter appears once that load
        // arrives.
        WelcomeActivityTest.idleUntil(() -> departments.getAdapter() != null);
        // The first-level adapter is kept so that the switch to the child list can be detected by
        // identity.
        ListAdapter fathers = departments.getAdapter();
        // Cleared so that the awaited getDepartment request is the one this tap sends, with
        // fatherId 30 taken from the first row.
        Backend.clear();
        tapDepartment(departments, 0);
        assertEquals("30", WelcomeActivityTest.awaitRequest("doctor/getDepartment")
                .getJSONObject("fields").getString("fatherId"));
        // Picking a parent replaces the adapter with its children, and position 1 of that child
        // list is the department chosen.
        WelcomeActivityTest.idleUntil(() -> departments.getAdapter() != fathers);
        tapDepartment(departments, 1);
        assertEquals("心内科", ((TextView) apply.findViewById(R.id.tx_del)).getText().toString());

        ((EditText) apply.findViewById(R.id.edt_hos_address)).setText("北京市东城区帅府园1号");
        apply.findViewById(R.id.ll_next).performClick();
        Intent pay = shadowOf(apply).getNextStartedActivity();
        assertEquals(BusinessCardPayment.class.getName(), pay.getComponent().getClassName());
        TextInformation form = (TextInformation) pay.getSerializableExtra("textInformation");
        assertEquals("北京市东城区帅府园1号", form.getHos());
        assertEquals("心内科", form.getDel());
        assertEquals("主任医师", form.getZhicheng());
        assertEquals("北京协和医院", form.getHosId());
    }
}
