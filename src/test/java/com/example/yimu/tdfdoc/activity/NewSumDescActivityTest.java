package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.view.imagepicker.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The record-and-pictures section of a summary closes without asking when nothing changed. */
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
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_back_common).performClick();

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }
}
