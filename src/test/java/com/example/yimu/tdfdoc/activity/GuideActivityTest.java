/*
 * Checks the launcher guide. The pager has three pages, each showing a loaded bitmap. The
 * indicator disables the current page's dot, and the enter button shows only on the last page. The
 * check's dialog is already showing after setup, and its positive button finishes the guide.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.yimu.tdfdoc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher: three guide pages, and the signature check's dialog (the signature never matches here). */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void showsThreePagesAndTheCheckDialogWhoseConfirmClosesTheGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vPager);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.pointLayout);
        View enter = guide.findViewById(R.id.btn_enter);

        assertEquals(3, pager.getAdapter().getCount());
        int[] images = {R.id.welcome_img_1, R.id.welcome_img_2, R.id.welcome_img_3};
        for (int page = 0; page < 3; page++) {
            // Passing false switches the page at once without a scroll animation. Idling then runs
            // any work the switch posted, so the views hold that page's state before the checks.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            ImageView image = (ImageView) pager.findViewById(images[page]);
            assertNotNull("page " + page, image);
            // The cast requires each page image to be a BitmapDrawable holding a bitmap, so a
            // missing or differently typed image fails here.
            assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
            // The shown page's dot is the one disabled; Enter shows only on the last page.
            for (int dot = 0; dot < 3; dot++) {
                assertEquals("page " + page + " dot " + dot, dot != page, dots.getChildAt(dot).isEnabled());
            }
            assertEquals(page == 2 ? View.VISIBLE : View.INVISIBLE, enter.getVisibility());
        }

        // Nothing in the test opens this dialog. It was shown during setup and is still showing
        // after paging through the guide.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请前往官方渠道下载正版app", shadowOf(dialog).getMessage().toString());
        assertFalse(guide.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled after the click, so any work the click posted has run before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
    }
}
