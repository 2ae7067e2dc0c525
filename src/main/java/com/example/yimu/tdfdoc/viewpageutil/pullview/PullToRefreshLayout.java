/*
 * Moves a content view down or up under the finger, showing a header above it or a footer below
 * it, to trigger a refresh or a load-more. dispatchTouchEvent sees every touch before the
 * children: when the content is at its top or bottom it turns finger travel into pullDownY or
 * pullUpY and cancels the child's gesture. On release it moves to REFRESHING or LOADING and calls
 * the listener. onLayout places header, content and footer from the two offsets, and the
 * springBack runnable eases them toward their targets. finish shows the result text, enters DONE
 * and after a delay springs back, which returns the state to INIT.
 */
package com.example.yimu.tdfdoc.viewpageutil.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps one content view (its child in the layout, usually a PullableListView or
 * PullableScrollView). Pulling the content down past the header's height and letting go starts a
 * refresh; pulling it up past the footer's height (when pull-up is on) starts a load-more. The
 * listener is told, and the header or footer stays out until the caller ends the operation with
 * refreshFinish or loadmoreFinish and a result (SUCCEED or FAIL); the result shows for a moment,
 * then the content springs back.
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * Result codes for refreshFinish and loadmoreFinish; any value other than SUCCEED shows the
     * failure text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * Internal pull states; in DONE a result is showing and new pulls are ignored until springBack
     * returns to INIT.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /** Finger travel is divided by this, so the content follows at half speed. */
    private static final float RATIO = 2f;
    private static final long RESULT_SHOW_MS = 800;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /** Content that knows itself whether it is at its top or bottom. */
    public interface Pullable {
        boolean canPullDown();

        boolean canPullUp();
    }

    private final TextView headView;
    private final TextView loadmoreView;
    private final float refreshDist;
    private OnRefreshListener listener;
    private int state = INIT;
    private boolean pullUpEnabled = true;
    /**
     * How far the content is pulled down or up, in pixels after dividing by RATIO; a new pull in
     * one direction starts only while the other offset is 0.
     */
    private float pullDownY;
    private float pullUpY;
    private float lastY;
    /**
     * True once this gesture has moved the content, so the child gets a single cancel and the up
     * event is not passed to it.
     */
    private boolean pulled;

    private final Runnable springBack = new Runnable() {
        @Override
        public void run() {
            // While refreshing or loading, the matching offset settles at refreshDist, keeping the
            // header or footer in view; otherwise both head to 0.
            float downTarget = state == REFRESHING ? refreshDist : 0;
            float upTarget = state == LOADING ? refreshDist : 0;
            pullDownY = step(pullDownY, downTarget);
            pullUpY = step(pullUpY, upTarget);
            requestLayout();
            // Reposts itself every 10 ms until both offsets reach their targets; then, if a result
            // was showing and the content is back at rest, restores INIT.
            if (pullDownY != downTarget || pullUpY != upTarget) {
                postDelayed(this, 10);
            } else if (pullDownY == 0 && pullUpY == 0 && state == DONE) {
                setState(INIT);
            }
        }
    };

    private final Runnable hideResult = new Runnable() {
        @Override
        public void run() {
            // Removes any pending springBack before posting one, so only one easing loop runs.
            removeCallbacks(springBack);
            post(springBack);
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Trigger distance and bar height, 60 dp: e.g. 180 px at density 3, which with RATIO 2
        // takes 360 px of finger travel.
        refreshDist = 60 * getResources().getDisplayMetrics().density;
        headView = bar(context);
        loadmoreView = bar(context);
        // Header and footer are children of this layout too, which is why content() skips them.
        addView(headView);
        addView(loadmoreView);
        setState(INIT);
    }

    private TextView bar(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist));
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        if (listener instanceof RefreshMyListener) {
            ((RefreshMyListener) listener).setPullToRefreshLayout(this);
        }
    }

    /** Turns pulling up to load more on or off. */
    public void setPullUp(boolean enabled) {
        this.pullUpEnabled = enabled;
    }

    /** Ends the refresh (or a load-more, whichever is running) with SUCCEED or FAIL. */
    public void refreshFinish(int result) {
        finish(result);
    }

    /** Ends the load-more (or a refresh, whichever is running) with SUCCEED or FAIL. */
    public void loadmoreFinish(int result) {
        finish(result);
    }

    private void finish(int result) {
        // A result timer from an earlier finish is cancelled so it cannot cut the new result
        // short.
        removeCallbacks(hideResult);
        if (state == REFRESHING) {
            headView.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        } else if (state == LOADING) {
            loadmoreView.setText(result == SUCCEED ? "加载成功" : "加载失败");
        } else if (state == DONE) {
            return;
        } else {
            post(springBack);
            return;
        }
        state = DONE;
        // The result text stays for RESULT_SHOW_MS before hideResult starts the spring back.
        postDelayed(hideResult, RESULT_SHOW_MS);
    }

    private void setState(int newState) {
        state = newState;
        switch (newState) {
            case INIT:
                headView.setText("下拉刷新");
                loadmoreView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                loadmoreView.setText("释放立即加载");
                break;
            case LOADING:
                loadmoreView.setText("正在加载...");
                break;
            default:
                break;
        }
    }

    private static float step(float value, float target) {
        // Moves 30% of the remaining distance per step and snaps once within 1 px: from 0 toward
        // 180 it goes 54, 91.8, 118.26 and so on.
        float next = value + (target - value) * 0.3f;
        return Math.abs(target - next) < 1f ? target : next;
    }

    /** The wrapped content: the first child that is Pullable, else the first child of the layout. */
    private View content() {
        View first = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headView || child == loadmoreView) {
                continue;
            }
            if (child instanceof Pullable) {
                return child;
            }
            if (first == null) {
                first = child;
            }
        }
        return first;
    }

    private boolean contentCanPullDown(View content) {
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullDown();
        }
        // Content that is not Pullable counts as at its top when it cannot scroll further up.
        return !content.canScrollVertically(-1);
    }

    private boolean contentCanPullUp(View content) {
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullUp();
        }
        return !content.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulled = false;
                // A new touch stops any spring back so the content stays where the finger caught
                // it.
                removeCallbacks(springBack);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // No new pull starts while an operation or its result is in progress.
                boolean busy = state == REFRESHING || state == LOADING || state == DONE;
                // A pull down continues in either direction while pullDownY is positive, and
                // begins only with a downward move, no pull up, and content at its top; e.g. dy 20
                // adds 10.
                if (!busy && (pullDownY > 0 || (pullUpY == 0 && dy > 0 && contentCanPullDown(content)))) {
                    pullDownY = Math.max(0, pullDownY + dy / RATIO);
                    // Crossing refreshDist switches the header to its release text; dropping back
                    // below returns to INIT.
                    setState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                } else if (!busy && pullUpEnabled
                        && (pullUpY > 0 || (pullDownY == 0 && dy < 0 && contentCanPullUp(content)))) {
                    // dy is negative for an upward move, so subtracting it grows pullUpY.
                    pullUpY = Math.max(0, pullUpY - dy / RATIO);
                    setState(pullUpY >= refreshDist ? RELEASE_TO_LOAD : INIT);
                } else {
                    break;
                }
                requestLayout();
                if (pullDownY > 0 || pullUpY > 0) {
                    if (!pulled) {
                        pulled = true;
                        // A copy of the event, turned into ACTION_CANCEL, is sent to the children
                        // once, so the child ends its own gesture while the layout handles the
                        // pull.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Moves are consumed while the content is pulled, so the child does not also
                    // scroll.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Letting go past the threshold starts the operation; either way springBack then
                // runs toward refreshDist or 0.
                if (state == RELEASE_TO_REFRESH) {
                    setState(REFRESHING);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    setState(LOADING);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                post(springBack);
                if (pulled) {
                    pulled = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = content();
        int width = right - left;
        // The content's top is shifted by pull down minus pull up, with the header just above and
        // the footer just below; e.g. pullDownY 50 with 60 px bars puts the header from -10 to 50.
        int offset = (int) (pullDownY - pullUpY);
        int contentHeight = content == null ? 0 : content.getMeasuredHeight();
        headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
        if (content != null) {
            content.layout(content.getLeft(), offset, content.getRight(), offset + contentHeight);
        }
        loadmoreView.layout(0, offset + contentHeight, width,
                offset + contentHeight + loadmoreView.getMeasuredHeight());
    }
}
