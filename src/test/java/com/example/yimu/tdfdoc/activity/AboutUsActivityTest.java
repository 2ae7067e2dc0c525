/*
 * Checks the About screen: after setup the version text reads 1.0. Each of three rows is then
 * clicked in turn, and the intent it starts must name the static-page activity, carry the row's
 * title extra and carry a url extra ending in that row's page file.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About: the app's version, and each row opens its static page. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void eachRowOpensItsPage() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tx_vision)).getText().toString());

        // Row i of this table pairs with ids[i]: the expected title, and the page file appended to
        // the fixed base url.
        String[][] rows = {{"康医生简介", "introDoc.html"}, {"版本说明", "wyswiper.html"}, {"官方账户", "officalAccount.html"}};
        int[] ids = {R.id.ll_consulting, R.id.relativeLayout4, R.id.relativeLayout5};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewStaticsShowActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(rows[i][0], page.getStringExtra("title"));
            assertEquals("https://www.clinic-server.example:8443/app/statichtml/" + rows[i][1], page.getStringExtra("url"));
        }
    }
}
