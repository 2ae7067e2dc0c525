package com.example.yimu.tdfdoc.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.PatientsContact;
import com.example.yimu.tdfdoc.util.PinyinUtilsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The patient list grouped by letter: the sidebar finds a letter's first row, which shows the letter. */
@RunWith(RobolectricTestRunner.class)
public class PatientsContactAdapterTest {

    @Test
    public void eachLetterHeadsItsFirstRowOnly() {
        List<PatientsContact> contacts = PinyinUtilsTest.sorted("张三", "Tom", "13800000000", "李四", "Lucy", "赵六");
        PatientsContactAdapter adapter = new PatientsContactAdapter(RuntimeEnvironment.getApplication(), contacts);

        // What the sidebar's letters select (AllPatientsActivity): L, T, Z and # rows, none for A.
        assertEquals(0, adapter.getPositionForSelection('L'));
        assertEquals(2, adapter.getPositionForSelection('T'));
        assertEquals(3, adapter.getPositionForSelection('Z'));
        assertEquals(5, adapter.getPositionForSelection('#'));
        assertEquals(-1, adapter.getPositionForSelection('A'));

        StringBuilder headers = new StringBuilder();
        View row = null;
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < adapter.getCount(); i++) {
            row = adapter.getView(i, row, parent); // recycled, as a list does
            TextView index = row.findViewById(R.id.tv_index);
            headers.append(index.getVisibility() == View.VISIBLE ? index.getText() : "-");
        }
        assertEquals("L-TZ-#", headers.toString());
    }
}
