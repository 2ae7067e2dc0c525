package com.example.yimu.tdfdoc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The gesture password: the cells a drawn path gives, as Money turns them into digits. */
@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

    private String detected;

    private void draw(LockPatternView view, float... xy) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now + i, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void aDrawnPathGivesItsCellsInOrder() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart() {
            }

            public void onPatternCleared() {
            }

            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                StringBuilder sb = new StringBuilder();
                for (LockPatternView.Cell cell : pattern) {
                    sb.append(cell.getPwd());
                }
                detected = sb.toString();
            }
        });
        view.layout(0, 0, 300, 300); // dots at 50, 150 and 250

        // 1 straight to 9 passes over 5, 9 up to 3 over 6; 5 again and the gaps between dots add nothing.
        draw(view, 50, 50, 250, 250, 200, 100, 250, 50, 150, 150, 150, 50, 150, 60);
        assertEquals("159632", detected);

        // A new path starts afresh; a knight's move passes over no dot.
        draw(view, 250, 250, 50, 150, 50, 150);
        assertEquals("94", detected);

        // A path that touches no dot reports nothing.
        detected = null;
        draw(view, 100, 100, 200, 200);
        assertNull(detected);
    }
}
