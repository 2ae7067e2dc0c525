/*
 * Only the stored login is prepared, with no Backend setup, so the name and department checked
 * must be available from the stored doctor; the test also checks that the more button opens
 * WebViewDynamicShowActivity titled 名片 and that back finishes the screen.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu's card: the stored doctor's name and department; share opens the card page; back closes. */
@RunWith(RobolectricTestRunner.class)
public class MyBusinessCardTest {

    @Test
    public void showsTheStoredDoctorAndShares() throws Exception {
        StoredLogin.store(RuntimeEnvironment.getApplication());
        MyBusinessCard card = Robolectric.buildActivity(MyBusinessCard.class).setup().get();
        assertEquals("张明", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("心内科", ((TextView) card.findViewById(R.id.tv_office)).getText().toString());

        // Sharing sits on the common title's more button; its Intent is read from the shadow
        // instead of launching the page.
        card.findViewById(R.id.btn_more_common).performClick();
        Intent share = shadowOf(card).getNextStartedActivity();
        assertEquals(WebViewDynamicShowActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("名片", share.getStringExtra("title"));
        card.findViewById(R.id.btn_back_common).performClick();
        assertTrue(card.isFinishing());
    }
}
