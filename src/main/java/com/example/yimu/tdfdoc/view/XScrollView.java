/*
 * Hosts a vertical LinearLayout of header bar, content frame and footer bar as the ScrollView's
 * single child. onTouchEvent grows the header while the view is scrolled to the top and the finger
 * pulls down. On release it either locks the header open and calls onRefresh, or collapses it.
 * onScrollChanged calls onLoadMore when a downward scroll reaches the end of the holder. The
 * refreshing and loading flags stop each callback from repeating until stopRefresh or stopLoadMore
 * clears them, and an active refresh also blocks load-more.
 */
package com.example.yimu.tdfdoc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A scroll view around one content view (given by setView; no children in the layout) with
 * pull-down-to-refresh and load-more-at-the-bottom, each switched on separately. The listener's
 * onRefresh runs when the header is pulled past its height and let go, until stopRefresh();
 * onLoadMore runs when the bottom is reached, until stopLoadMore().
 */
public class XScrollView extends ScrollView {

    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Pull resistance: the header grows by half the finger's travel.
     */
    private static final float RATIO = 2f;

    private final LinearLayout holder;
    private final TextView header;
    private final TextView footer;
    private final FrameLayout contentHolder;
    /**
     * 60 dp in pixels. It is both the height of each bar and the pull needed to trigger a refresh.
     */
    private final int refreshHeight;
    private IXScrollViewListener listener;
    private AbsListView.OnScrollListener scrollListener;
    private boolean pullRefreshEnabled;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no gesture is in progress, so the first move after it counts as zero travel.
     */
    private float lastY = -1;

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        holder = new LinearLayout(context);
        holder.setOrientation(LinearLayout.VERTICAL);
        header = bar("下拉刷新");
        // The header starts collapsed; from here on setHeaderHeight drives its height.
        header.getLayoutParams().height = 0;
        contentHolder = new FrameLayout(context);
        footer = bar("加载更多");
        footer.setVisibility(View.GONE);
        holder.addView(header);
        holder.addView(contentHolder);
        holder.addView(footer);
        // The holder is the only child, so content has to go in through setView.
        addView(holder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView bar(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        tv.setText(text);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
        return tv;
    }

    /** The content shown between the header and the footer. */
    public void setView(View content) {
        contentHolder.removeAllViews();
        if (content != null) {
            contentHolder.addView(content);
        }
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        this.listener = listener;
    }

    /** Told of touch scrolling (state) and of every scroll change (first argument null). */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            // Disabling pull-to-refresh also collapses an open header.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        // The footer stays visible. Clearing loading lets the next downward scroll to the bottom
        // trigger again.
        loading = false;
        footer.setText("加载更多");
    }

    private void setHeaderHeight(int height) {
        // Clamped at 0 because pushing back up can yield negative heights.
        header.getLayoutParams().height = Math.max(0, height);
        header.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy is downward finger travel since the last event.
                float dy = lastY < 0 ? 0 : ev.getY() - lastY;
                lastY = ev.getY();
                int current = header.getLayoutParams().height;
                // Takes over the move only at the scroll top, and only when pulling down or when
                // the header is already open. Pushing up therefore shrinks an open header before
                // the content scrolls.
                if (pullRefreshEnabled && !refreshing && getScrollY() == 0 && (dy > 0 || current > 0)) {
                    // With the header at 100 px and the finger 30 px lower, the header becomes 100
                    // + 15 = 115.
                    int h = (int) (current + dy / RATIO);
                    setHeaderHeight(h);
                    header.setText(h >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                    // Returning here skips super, so the content doesn't scroll while the header
                    // is being resized.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                }
                // A header pulled to at least refreshHeight is held open at exactly that height
                // and starts the refresh. A shorter pull collapses the header, unless a refresh is
                // already showing.
                if (pullRefreshEnabled && !refreshing && header.getLayoutParams().height >= refreshHeight) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    setHeaderHeight(refreshHeight);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
            default:
                break;
        }
        // super still handles down, up, cancel and moves not taken above, so normal scrolling and
        // flinging go on.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the new scroll y is passed, in the firstVisibleItem slot, with zero for the
            // counts.
            scrollListener.onScroll(null, t, 0, 0);
        }
        // The bottom is shown once the scroll offset plus the visible height reaches the holder's
        // full height.
        boolean atBottom = t + getHeight() >= holder.getHeight();
        // Requiring t > oldt means only a downward scroll starts a load.
        if (pullLoadEnabled && !loading && !refreshing && atBottom && t > oldt) {
            loading = true;
            footer.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }
}
