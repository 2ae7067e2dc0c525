/*
 * Draws one dot per page of the attached ViewPager, centred in the view. The current page's dot is
 * opaque white and the rest half-transparent white. It repaints on each page change through a
 * listener, which it moves from the old pager to the new one in setViewPager. Its size follows the
 * page count at measure time.
 */
package com.example.yimu.tdfdoc.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot filled in.
 */
public class CircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * 3dp and 8dp, converted to pixels by screen density in the constructor.
     */
    private final float radius;
    private final float gap;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        radius = 3 * d;
        gap = 8 * d;
    }

    /**
     * Detaches from the previous pager first, so that pager no longer repaints this view. A null
     * pager shows no dots.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Zero when there is no pager or no adapter, which sizes the view to its padding only and
     * skips drawing.
     */
    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        // At density 2 the radius is 6 and the gap is 16. Three dots need 3*12 + 2*16 = 68 pixels,
        // plus padding.
        int w = (int) (n * 2 * radius + Math.max(0, n - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        float total = n * 2 * radius + (n - 1) * gap;
        // Centre of the first dot: the row is centred in the full width, then shifted right by one
        // radius.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < n; i++) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x88FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
