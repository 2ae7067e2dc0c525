/*
 * Works between touch input and ListView in two places. When sliding delete is on,
 * dispatchTouchEvent lets the row under the finger claim a gesture and hides the rest of that
 * gesture from the list. onTouchEvent grows the header by half the finger's downward travel. On
 * release past refreshHeight it holds the header open and calls onRefresh until stopRefresh folds
 * it. The footer is in the list only while pull-load is on, and load-more fires from a footer
 * click or when scrolling stops with the last row in view. While refreshing is set, pulling and
 * folding are both skipped.
 */
package com.example.yimu.tdfdoc.viewpageutil.delepullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose rows (SlidingDeleteSlideView) can be slid open to show their delete area, with
 * optional pull-down refresh and load-more at the bottom. It always has one header row (the
 * refresh header, flat while idle), so adapter positions start at 1 in its item callbacks.
 */
public class PlaceSlidingDeleteListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        /** Told the first visible row on every scroll. */
        void onScrollListener(int count);

        /** Told when the last row comes into view. */
        void onScrollListenerBottom();
    }

    /**
     * Finger travel divided by this gives header growth: a 120px drag adds 60px.
     */
    private static final float RATIO = 2f;

    private final TextView header;
    private final TextView footer;
    /**
     * 60dp in pixels: the header height that arms a refresh on release, and the footer's minimum
     * height.
     */
    private final int refreshHeight;
    private IXListViewListener listener;
    private boolean slidingDelete;
    private boolean pullRefresh = true;
    private boolean pullLoad;
    private boolean refreshing;
    /**
     * Row under the finger at the last ACTION_DOWN, if that row is a SlidingDeleteSlideView.
     */
    private SlidingDeleteSlideView focused;
    /**
     * Set once the focused row claims the gesture, and cleared at the next ACTION_DOWN.
     */
    private boolean rowSliding;
    /**
     * Last finger y during a pull. -1 means no ACTION_DOWN has been seen since the last release.
     */
    private float lastY = -1;

    public PlaceSlidingDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xFF999999);
        header.setText("下拉刷新");
        // The header starts one pixel high, which setHeaderHeight also keeps as the minimum.
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // Unselectable header. It occupies position 0, which is why onScroll positions and
        // getChildAt offsets count it.
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xFF999999);
        footer.setText("加载更多");
        footer.setMinHeight(refreshHeight);
        // Tapping the footer asks for more, like scrolling to the end does.
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setEnableSlidingDelete(boolean enable) {
        slidingDelete = enable;
    }

    /**
     * Turning it off only folds the header. A refresh already running stays marked until
     * stopRefresh.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
        if (!enable) {
            setHeaderHeight(1);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        // The same-state check keeps the footer from being added twice or removed when absent.
        if (enable == pullLoad) {
            return;
        }
        pullLoad = enable;
        if (enable) {
            addFooterView(footer);
        } else {
            removeFooterView(footer);
        }
    }

    /** Ends a refresh: the header folds away. */
    public void stopRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        setHeaderHeight(1);
    }

    private void setHeaderHeight(int height) {
        // Any height below 1, including negative ones from pushing up, becomes 1.
        header.getLayoutParams().height = Math.max(1, height);
        header.requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slidingDelete) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The position includes the header, so subtracting the first visible position
                // gives the child index on screen.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                focused = row instanceof SlidingDeleteSlideView ? (SlidingDeleteSlideView) row : null;
                rowSliding = false;
            }
            // Once the row wants an event, the list gets a single copy of it as ACTION_CANCEL.
            // That ends the list's own scroll or click handling, and later events of the gesture
            // go only to the row.
            if (focused != null && focused.onRequireTouchEvent(ev)) {
                if (!rowSliding) {
                    rowSliding = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                return true;
            }
            // After the row has claimed the gesture, events it declines are still kept from the
            // list until the next touch down.
            if (rowSliding) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move without a preceding down counts as zero travel.
                float dy = lastY < 0 ? 0 : ev.getY() - lastY;
                lastY = ev.getY();
                int current = header.getLayoutParams().height;
                // Pulls only while the list is at its top, not refreshing, and either moving down
                // or with the header already open. An open header can therefore be pushed back up.
                if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || current > 1)) {
                    // Header at 1px and a 40px downward move gives 1 + 40/2 = 21px.
                    int h = (int) (current + dy / RATIO);
                    setHeaderHeight(h);
                    header.setText(h >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                    // Keeps the list pinned at the header while it grows. Returning true skips
                    // ListView's own scrolling.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // Releasing at or past refreshHeight fixes the header at exactly that height and
                // starts the refresh.
                if (pullRefresh && !refreshing && header.getLayoutParams().height >= refreshHeight) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    setHeaderHeight(refreshHeight);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    setHeaderHeight(1);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes header and footer, so this fires when scrolling stops with the final
        // row, the footer while pull-load is on, in view.
        if (scrollState == SCROLL_STATE_IDLE && pullLoad && listener != null
                && getLastVisiblePosition() == getCount() - 1) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener == null) {
            return;
        }
        listener.onScrollListener(firstVisibleItem);
        // Fires on every scroll callback while the end is visible, not once per arrival.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            listener.onScrollListenerBottom();
        }
    }
}
