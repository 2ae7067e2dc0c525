/*
 * Wraps a two-row PullableListView in PullToRefreshLayout, feeds it synthetic drags and counts the
 * refresh and load-more callbacks. pull sends a down, two moves and an up, then runs the main
 * looper. settle lets three seconds of delayed work pass after a finish call. Order matters: while
 * a refresh or load is pending, further pulls start nothing until refreshFinish or loadmoreFinish
 * and settle.
 */
package com.example.yimu.tdfdoc.viewpageutil.pullview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The pull-to-refresh lists: pulling down refreshes, pulling up loads more, and the screen ends each. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

    /**
     * These are fields, not locals, so the anonymous listener can change them.
     */
    private int refreshes;
    private int loads;

    private static void pull(PullToRefreshLayout layout, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The midpoint move gives the layout a position between start and end. The up repeats the
        // last y, so the release adds no distance.
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i, actions[i], 50, ys[i], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settle() {
        // Advances the looper clock by three seconds, so delayed work posted by a finish call
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsMoreUntilTheScreenEndsThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PullToRefreshLayout layout = new PullToRefreshLayout(activity);
        PullableListView list = new PullableListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        layout.addView(list);
        activity.setContentView(layout);
        layout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshes++;
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loads++;
            }
        });
        // Lets layout and measuring run, so the list has rows and sizes before the first drag.
        shadowOf(Looper.getMainLooper()).idle();

        pull(layout, 20, 320);
        assertEquals(1, refreshes);
        // This pull and the upward one both come while the first refresh is unfinished.
        pull(layout, 20, 320); // still refreshing: no second refresh
        pull(layout, 320, 20);
        assertEquals(1, refreshes);
        assertEquals(0, loads);
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        settle();

        pull(layout, 320, 20);
        assertEquals(1, loads);
        layout.loadmoreFinish(PullToRefreshLayout.FAIL);
        settle();
        // A 20 px pull stays under the distance that starts a refresh.
        pull(layout, 20, 40); // too short a pull does nothing
        assertEquals(1, refreshes);
        pull(layout, 20, 320);
        assertEquals(2, refreshes);
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        settle();

        // AccoutActivity turns pulling up off.
        layout.setPullUp(false);
        pull(layout, 320, 20);
        assertEquals(1, loads);
    }
}
