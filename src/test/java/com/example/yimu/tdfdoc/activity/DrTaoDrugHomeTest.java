/*
 * Opens the office drug list without the add-drug flag, presses its back button, and builds
 * DrTaoDrugHome from the intent that button starts. This way the home gets exactly the extras the
 * list passes back. The home is then checked for the hidden add-drug bar and for the activity each
 * entry starts.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drug home reached back from a drug list (no extras): browsing only, and each entry opens its list. */
@RunWith(RobolectricTestRunner.class)
public class DrTaoDrugHomeTest {

    @Test
    public void backFromADrugListOpensTheHomeForBrowsing() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent office = new Intent(RuntimeEnvironment.getApplication(), DrTaoDrugsOfficeAndStart.class)
                .putExtra("title", "科室用药").putExtra("mAddDrug", false).putExtra("checkCount", 2001);
        DrTaoDrugsOfficeAndStart list = Robolectric.buildActivity(DrTaoDrugsOfficeAndStart.class, office).setup().get();
        list.findViewById(R.id.btn_back_common).performClick();
        // Pressing back starts the home activity rather than only finishing.
        // getNextStartedActivity hands out that queued intent.
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals(DrTaoDrugHome.class.getName(), back.getComponent().getClassName());

        DrTaoDrugHome home = Robolectric.buildActivity(DrTaoDrugHome.class, back).setup().get();
        // A hidden rl_layout_add_drug marks browsing mode.
        assertEquals(View.GONE, home.findViewById(R.id.rl_layout_add_drug).getVisibility());
        // Each pair is a clickable view id and the activity class its click must start. Two
        // entries lead to DrTaoDrugsOfficeAndStart and are told apart only by extras this test
        // does not check.
        Object[][] entries = {{R.id.rel_my_search, DrTaoDrugSearch.class}, {R.id.lin_myCommonDrug, DrTaoDrugsSearch.class},
                {R.id.lin_officeCommonDrug, DrTaoDrugsOfficeAndStart.class}, {R.id.lin_commonRecipe, CommonPrescActivity.class},
                {R.id.lin_startMedicine, DrTaoDrugsOfficeAndStart.class}, {R.id.btn_more_common, DrTaoDrugsPrepareActivity.class}};
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), opened.getComponent().getClassName());
            // The default true makes a missing mAddDrug extra fail, so every opened screen must
            // pass false. DrTaoDrugsPrepareActivity is the one class exempt from this check.
            assertFalse(opened.getBooleanExtra("mAddDrug", true) && entry[1] != DrTaoDrugsPrepareActivity.class);
        }
    }
}
