package com.example.yimu.tdfdoc.view.loop;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A banner pager that, with auto loop on, moves to the next page every interval and from the
 * last page back to the first. A finger on the pager holds the loop until it lifts.
 */
public class LoopViewPager extends ViewPager {

    private boolean autoLoop;
    private long interval = 5000;
    private boolean touching;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!autoLoop) {
                return;
            }
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1 && !touching) {
                setCurrentItem((getCurrentItem() + 1) % count, getCurrentItem() + 1 < count);
            }
            postDelayed(this, interval);
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the automatic paging on or off; intervalMillis is the time between pages. */
    public void setAutoLoop(boolean autoLoop, int intervalMillis) {
        this.autoLoop = autoLoop;
        this.interval = intervalMillis;
        removeCallbacks(next);
        if (autoLoop) {
            postDelayed(next, interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoLoop) {
            removeCallbacks(next);
            postDelayed(next, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
