/*
 * Opens DifferentSelectContactsActivity with one patient already on the label, taps two rows,
 * confirms, and reads back the list it returns as its result. The preselection enters through the
 * defaultSelect extra as a comma-joined id string. The result comes back as a serializable list
 * under objectList.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.PatientsContact;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Changing a label's members: each tap toggles the tapped patient once. */
@RunWith(RobolectricTestRunner.class)
public class DifferentSelectContactsActivityTest {

    @Test
    public void aTapTogglesThatPatient() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // The label has 王芳 (record 5100), as HaveLabelActivity passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DifferentSelectContactsActivity.class)
                .putExtra("defaultSelect", ",5100");
        DifferentSelectContactsActivity activity = Robolectric.buildActivity(DifferentSelectContactsActivity.class,
                intent).setup().get();
        // The shared loaded helper returns the contact list once it has rows, so the row indices
        // below follow the displayed order.
        ListView list = SelectContactsActivityTest.loaded(activity);

        // Sorted by pinyin: 李强, 王芳, 赵敏. Take 王芳 off and put 赵敏 on.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Row 1 was selected and drops out, while row 2 was not and joins, so exactly one id
        // remains, 5102.
        list.performItemClick(list.getChildAt(2), 2, 2);
        // Confirming sets the result intent whose objectList extra is read back through the
        // shadow.
        activity.findViewById(R.id.tv_confirm).performClick();

        List<PatientsContact> chosen = (List<PatientsContact>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("objectList");
        assertEquals(1, chosen.size());
        assertEquals("5102", chosen.get(0).getId());
    }
}
