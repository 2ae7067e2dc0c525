/*
 * Opens PersonInfoActivity for customer 3001 the way the chat would, waits for the name to fill
 * in, then checks both the request sent to Backend and the fields shown. The sex arrives in the
 * reply as a code and must be shown as a word.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The patient's details (from the chat), the sex code shown as a word. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    @Test
    public void showsThePatientAsked() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class)
                .putExtra("Person_ID", "3001");
        PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
        TextView name = (TextView) person.findViewById(R.id.person_name);
        // Every field comes from the same reply, so once the name has text the other views can be
        // read.
        WelcomeActivityTest.idleUntil(() -> name.getText().length() > 0);
        assertEquals("3001", Backend.last("allorder/getCustomerDetail").getJSONObject("fields").getString("customerId"));
        assertEquals("王芳", name.getText().toString());
        assertEquals("女", ((TextView) person.findViewById(R.id.person_sex)).getText().toString());
        assertEquals("1975-01-01", ((TextView) person.findViewById(R.id.person_shengri)).getText().toString());
        assertEquals("13900000001", ((TextView) person.findViewById(R.id.person_phone)).getText().toString());
    }
}
