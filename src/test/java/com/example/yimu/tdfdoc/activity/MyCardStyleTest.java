/*
 * Checks MyCardStyle's result contract: the list is filled from getCardModel with two templates,
 * tapping one finishes with result code 1111 and the chosen MyCardModelBeen under cardStyle, and
 * backing out gives 1112. A second instance is built for the back case because the first has
 * already finished.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.MyCardModelBeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Card styles: the templates come from the server; a tapped one goes back (1111), back alone gives 1112. */
@RunWith(RobolectricTestRunner.class)
public class MyCardStyleTest {

    @Test
    public void theTappedTemplateGoesBack() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        MyCardStyle screen = Robolectric.buildActivity(MyCardStyle.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.card_list);
        // Waiting for both templates shows that the server's answer has been applied to the list.
        WelcomeActivityTest.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertNotNull(Backend.last("doctorController/getCardModel"));

        // Position 1 is the second template, whose id is expected to be 9402.
        shadowOf(list).performItemClick(1);
        assertTrue(screen.isFinishing());
        assertEquals(1111, shadowOf(screen).getResultCode());
        MyCardModelBeen chosen = (MyCardModelBeen) shadowOf(screen).getResultIntent().getSerializableExtra("cardStyle");
        assertEquals("9402", chosen.getId());

        MyCardStyle again = Robolectric.buildActivity(MyCardStyle.class).setup().get();
        again.findViewById(R.id.btn_back_common).performClick();
        // No template is chosen here, so the caller can tell cancelling from a choice by the code
        // alone.
        assertEquals(1112, shadowOf(again).getResultCode());
    }
}
