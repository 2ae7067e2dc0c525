/*
 * Puts a ScrollView inside a pull-to-refresh container and reports whether it sits at its top or
 * its bottom edge. It also passes each scroll change to up to two optional listeners.
 * onScrollChanged first runs the platform code. It then gives the first listener only the new
 * vertical position and the second all four values, skipping either one while it is null.
 */
package com.example.yimu.tdfdoc.viewpageutil.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view for PullToRefreshLayout: it can be pulled down at its top and up at its bottom.
 * It also reports its scrolling to two listeners.
 */
public class PullableScrollView extends ScrollView implements PullToRefreshLayout.Pullable {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    private OnScrollListener onScrollListener;
    private OnScrollChangedListener onScrollChangedListener;

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean canPullDown() {
        // A scroll of 0 means the top of the content is in view, so a pull down is allowed only
        // there.
        return getScrollY() <= 0;
    }

    @Override
    public boolean canPullUp() {
        if (getChildCount() == 0) {
            return true;
        }
        // The only child is the scrolled content, and the largest scroll is its height minus the
        // view's height. For example, 1500 − 800 = 700, so a pull up is allowed from 700 on;
        // content shorter than the view gives a negative limit, which any scroll meets.
        return getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
    }
}
