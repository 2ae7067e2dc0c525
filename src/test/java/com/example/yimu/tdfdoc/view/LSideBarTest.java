/*
 * Touches LSideBar with synthetic events and records the letters its listener reports. The bar
 * splits its height evenly among the entries of the static A_Z array. The test swaps that array
 * out, so restoreLetters puts the saved one back after each test to keep later tests from seeing
 * the changed letters.
 */
package com.example.yimu.tdfdoc.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The patient lists' letter index: a touch reports the letter under the finger. */
@RunWith(RobolectricTestRunner.class)
public class LSideBarTest {

    /**
     * Captured when the test instance is made, before the test body replaces A_Z.
     */
    private final String[] letters = LSideBar.A_Z;

    @After
    public void restoreLetters() {
        LSideBar.A_Z = letters;
    }

    private static void touch(LSideBar bar, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at x = 10, inside the 30 px wide bar.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aTouchReportsTheLetterUnderTheFinger() {
        final List<String> reported = new ArrayList<>();
        LSideBar bar = new LSideBar(RuntimeEnvironment.getApplication());
        bar.setOnTouchingLetterChangedListener(new LSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                reported.add(s);
            }
        });
        bar.layout(0, 0, 30, 270); // 27 letters, 10 px each

        touch(bar, MotionEvent.ACTION_DOWN, 5);
        touch(bar, MotionEvent.ACTION_MOVE, 15);
        touch(bar, MotionEvent.ACTION_MOVE, 19); // still B: not again
        // 265 / 10 gives index 26, the last entry, #.
        touch(bar, MotionEvent.ACTION_MOVE, 265);
        touch(bar, MotionEvent.ACTION_MOVE, 300); // below the bar: nothing
        touch(bar, MotionEvent.ACTION_UP, 265);
        touch(bar, MotionEvent.ACTION_DOWN, 265); // a new touch reports its letter again
        // The release adds nothing. The four entries come from the first down, two moves and the
        // new down.
        assertEquals("[A, B, #, #]", reported.toString());

        // AllPatientsActivity sets the letters its patients have.
        LSideBar.A_Z = new String[]{"L", "Z", "#"};
        reported.clear();
        // With three entries, each takes 90 px: y 100 is index 1, Z, and y 200 is index 2, #.
        touch(bar, MotionEvent.ACTION_DOWN, 100);
        touch(bar, MotionEvent.ACTION_MOVE, 200);
        assertEquals("[Z, #]", reported.toString());
    }
}
