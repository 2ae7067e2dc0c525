/*
 * Checks that the evaluations list loads page index 0 for the doctor and binds a row's name,
 * content and label. It then checks that a pull-up at the end of the list asks for index 1 and
 * appends it, taking the adapter from 2 rows to 4. The pull is made from raw touch events on the
 * swipe layout, so the order of scrolling, waiting and dispatching matters.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The doctor's evaluations, page 0 first; pulling up asks for page 1 and adds it below. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationActivityTest {

    @Test
    public void showsTheEvaluationsAndAddsTheNextPage() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        EvaluationActivity activity = Robolectric.buildActivity(EvaluationActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_evaluation);
        WelcomeActivityTest.idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The row comes straight from the adapter's getView, so the binding is checked without the
        // row having to be laid out on screen.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("李强", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("回复及时，建议很实用。", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("回复及时", ((TextView) row.findViewById(R.id.tv_label)).getText().toString());
        JSONObject first = Backend.last("doc/selectContentByDocId").getJSONObject("fields");
        assertEquals("1001", first.getString("docid"));
        // idx is the page index sent to the server, and the first load uses 0.
        assertEquals("0", first.getString("idx"));

        Backend.clear();
        list.scrollListBy(10000); // to the end of the list, then pull up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the first page's "done" fades
        View pull = activity.findViewById(R.id.swip_evaluation);
        long now = SystemClock.uptimeMillis();
        // The y positions run from near the bottom to half height to 10 px from the top, which is
        // an upward drag. The last two are equal, so the UP lands where the final MOVE ended.
        float[] ys = {pull.getHeight() - 10, pull.getHeight() / 2f, 10, 10};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Every event shares the down time now, and each step's event time is one millisecond
            // later, which keeps the sequence ordered. x stays at 50 and meta state is 0.
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now + i, actions[i], 50, ys[i], 0));
        }
        // Idling the main looper lets the gesture's handling run and send its request before the
        // test waits for it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", WelcomeActivityTest.awaitRequest("doc/selectContentByDocId").getJSONObject("fields").getString("idx"));
        // Two pages of two rows give 4, so waiting on that count shows the new page was added
        // below the old rows and did not replace them.
        WelcomeActivityTest.idleUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals(4, list.getAdapter().getCount());
    }
}
