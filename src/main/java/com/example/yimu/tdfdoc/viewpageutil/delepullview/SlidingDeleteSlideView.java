/*
 * Shows a list row whose content can be dragged left to uncover a fixed-width delete area placed
 * just past its right edge. The list forwards each touch to onRequireTouchEvent, which decides
 * whether the gesture is a horizontal slide and moves the row by scrolling the whole group. On
 * release it snaps the row open or shut through a Scroller that computeScroll advances frame by
 * frame. The slide listener hears when a slide starts and how it ended; shrink and shrinkByFast
 * close the row from outside.
 */
package com.example.yimu.tdfdoc.viewpageutil.delepullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;

/**
 * A list row that slides left to show a red delete area (id holder) at its right end. The row's
 * own view is given by setContentView. The list (PlaceSlidingDeleteListView) hands the row its
 * touches through onRequireTouchEvent; the slide listener hears OFF, START_SCROLL and ON.
 */
public class SlidingDeleteSlideView extends ViewGroup {

    /**
     * Status values passed to OnSlideListener.onSlide: closed, a horizontal drag has just begun,
     * or settled open.
     */
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    /**
     * The delete area; its layout width, fixed at construction, is the furthest the row may
     * scroll.
     */
    private final RelativeLayout holder;
    private final Scroller scroller;
    private final int touchSlop;
    private View content;
    private OnSlideListener onSlideListener;
    /**
     * Where the current touch went down, used to tell a horizontal slide from a vertical scroll.
     */
    private float downX;
    private float downY;
    /**
     * X of the previous event, so each move scrolls by the step since then, not since the down.
     */
    private float lastX;
    private boolean sliding;

    public SlidingDeleteSlideView(Context context) {
        this(context, null);
    }

    public SlidingDeleteSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        holder = new RelativeLayout(context);
        holder.setId(R.id.holder);
        holder.setBackgroundColor(0xFFFF3B30);
        TextView delete = new TextView(context);
        delete.setText("删除");
        delete.setTextColor(0xFFFFFFFF);
        delete.setGravity(Gravity.CENTER);
        holder.addView(delete, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The holder is 80 dp wide, e.g. 240 px at density 3; it is added first, so setContentView
        // can insert the content before it at index 0.
        addView(holder, new LayoutParams((int) (80 * getResources().getDisplayMetrics().density), LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.onSlideListener = listener;
    }

    /** Slides the row closed. */
    public void shrink() {
        // Only animates and reports OFF when the row is open or partly open, so a closed row sends
        // no extra OFF.
        if (getScrollX() != 0) {
            smoothScrollTo(0);
            report(SLIDE_STATUS_OFF);
        }
    }

    /** Closes the row at once, without animation. */
    public void shrinkByFast() {
        // Stops any running snap first, otherwise computeScroll would keep moving the row after
        // this jump.
        scroller.abortAnimation();
        scrollTo(0, 0);
    }

    /**
     * Reads the width from the layout params, not the measured width, so it is valid before the
     * first layout pass.
     */
    private int holderWidth() {
        return holder.getLayoutParams().width;
    }

    private void report(int status) {
        if (onSlideListener != null) {
            onSlideListener.onSlide(this, status);
        }
    }

    private void smoothScrollTo(int x) {
        // Animates from the current scroll to x over 200 ms; invalidate starts the redraws in
        // which computeScroll advances it.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    /**
     * Takes one touch event handed on by the list. Returns true while the touch is a horizontal
     * slide of this row (the list then leaves it alone).
     */
    public boolean onRequireTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                downX = lastX = event.getX();
                downY = event.getY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A slide begins once horizontal travel from the down point passes the touch slop
                // and exceeds the vertical travel: with slop 24, dx 30 and dy 10 start it, dx 30
                // and dy 40 do not.
                if (!sliding && Math.abs(event.getX() - downX) > touchSlop
                        && Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
                    sliding = true;
                    report(SLIDE_STATUS_START_SCROLL);
                }
                if (sliding) {
                    // Moving the finger left makes lastX minus x positive, so scrollX grows and
                    // the row shifts left; the result is clamped to 0..holder width, e.g. 200 + 50
                    // with a 240 px holder gives 240.
                    int x = (int) (getScrollX() + lastX - event.getX());
                    scrollTo(Math.max(0, Math.min(holderWidth(), x)), 0);
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    // Snaps open only if more than half the holder is showing: with a 240 px
                    // holder, 121 opens and 120 closes.
                    boolean open = getScrollX() > holderWidth() / 2;
                    smoothScrollTo(open ? holderWidth() : 0);
                    report(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                    sliding = false;
                    // Returns true for this final event too, although sliding has just been reset,
                    // so the release of a slide is still reported as taken.
                    return true;
                }
                break;
            default:
                break;
        }
        return sliding;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row takes the full offered width; its height is the content's, or 0 without content,
        // and the holder is forced to that same height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            height = content.getMeasuredHeight();
        }
        holder.measure(MeasureSpec.makeMeasureSpec(holderWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        // The holder sits just beyond the right edge, from width to width plus holder width, and
        // comes into view only as scrollX grows.
        holder.layout(width, 0, width + holderWidth(), height);
    }
}
