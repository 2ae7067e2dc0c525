/*
 * Checks the signing screen with synthetic touches on its drawing view, which is taken as the
 * first child of the board container. A stroke that is then cleared leaves nothing to confirm, so
 * confirm only shows a toast and the screen stays open. A fresh stroke makes confirm finish with
 * RESULT_SIGN and return the path of a non-empty sign.png.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.example.yimu.tdfdoc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Signing: an empty or cleared board returns nothing; a drawn signature is saved and its path returned. */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    /**
     * A down at (10,10) followed by a move to (60,40) ten milliseconds later is enough for the
     * board to count as drawn on; no up event is sent.
     */
    private static void stroke(View board) {
        long t = SystemClock.uptimeMillis();
        // Both events share one downTime, so they form a single gesture; the last argument is the
        // meta state.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
    }

    @Test
    public void aDrawnSignatureIsReturned() throws Exception {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        // The drawing view is found by its position inside the container rather than by an id.
        View board = ((FrameLayout) sign.findViewById(R.id.fl_sign_board)).getChildAt(0);
        stroke(board);
        // Clearing after a stroke must reset the board, so the confirm that follows treats it as
        // empty.
        sign.findViewById(R.id.btn_sign_clear).performClick();
        sign.findViewById(R.id.btn_sign_ok).performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());

        stroke(board);
        sign.findViewById(R.id.btn_sign_ok).performClick();
        assertTrue(sign.isFinishing());
        assertEquals(SignActivity.RESULT_SIGN, shadowOf(sign).getResultCode());
        File saved = new File(shadowOf(sign).getResultIntent().getStringExtra("SIGN_URI"));
        assertEquals("sign.png", saved.getName());
        assertTrue(saved.length() > 0);
    }
}
