/*
 * Checks how NewSumDescActivity handles the back button, with no backend or login used. The
 * section's Type, the saved text as "result" and the saved pictures as "resultIMG" are passed as
 * extras. When nothing has changed, back finishes the screen and shows no dialog. After a change,
 * back shows a dialog and the screen stays open. The second test checks two changes: typed text
 * where none was saved, and one of two pictures deleted.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.view.imagepicker.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A summary section closes without asking when nothing changed, and asks to save after a change. */
@RunWith(RobolectricTestRunner.class)
public class NewSumDescActivityTest {

    @Test
    public void backWithNothingChangedClosesWithoutAsking() throws Exception {
        ImageItem picture = new ImageItem();
        picture.path = "/sdcard/DCIM/report.jpg";
        ArrayList<ImageItem> pictures = new ArrayList<>();
        pictures.add(picture);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSumDescActivity.class)
                .putExtra("Type", 5).putExtra("result", "血常规正常").putExtra("resultIMG", pictures);
        NewSumDescActivity activity = Robolectric.buildActivity(NewSumDescActivity.class, intent).setup().get();
        // The main looper is idled so that all work posted during setup has run before back is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_back_common).performClick();

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterAChangeAsksToSave() throws Exception {
        // No saved text, and some typed.
        Intent history = new Intent(RuntimeEnvironment.getApplication(), NewSumDescActivity.class).putExtra("Type", 1);
        NewSumDescActivity typed = Robolectric.buildActivity(NewSumDescActivity.class, history).setup().get();
        ((EditText) typed.findViewById(R.id.desc_desc)).setText("头痛三天");
        typed.findViewById(R.id.btn_back_common).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(typed.isFinishing());

        // Two pictures passed in, and one of them deleted.
        ArrayList<ImageItem> pictures = new ArrayList<>();
        for (String path : new String[] {"/sdcard/DCIM/report.jpg", "/sdcard/DCIM/scan.jpg"}) {
            ImageItem picture = new ImageItem();
            picture.path = path;
            pictures.add(picture);
        }
        Intent records = new Intent(RuntimeEnvironment.getApplication(), NewSumDescActivity.class)
                .putExtra("Type", 5).putExtra("result", "血常规正常").putExtra("resultIMG", pictures);
        NewSumDescActivity activity = Robolectric.buildActivity(NewSumDescActivity.class, records).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The RecyclerView is laid out so that getChildAt(0) returns the first picture's row with
        // its delete button.
        SelectContactsActivityTest.layOut(grid);
        grid.getChildAt(0).findViewById(R.id.delete_img).performClick();
        // The dialog from the first part of this test is reset, so the dialog checked below must
        // come from this back press.
        ShadowDialog.reset();
        activity.findViewById(R.id.btn_back_common).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
