/*
 * Renders a list row that slides its top view left to reveal action buttons beneath it, using
 * ViewDragHelper for drags and release animations and a GestureDetector for taps and double taps.
 * Both see every touch: onInterceptTouchEvent feeds the detector and asks the helper whether to
 * take the stream, and onTouchEvent then passes events to both. During a drag, DragCallback keeps
 * the surface's horizontal offset between 0 and minus the actions' width and records it in
 * surfaceOffset, so onLayout can put the surface back after a relayout. When motion stops,
 * settled() compares the position with lastSettled and tells the swipe listeners once per change.
 */
package com.example.yimu.tdfdoc.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row whose actions lie under it. The first child is the bottom (actions) view, kept at
 * the right edge; the last child is the surface. Dragging the surface to the left reveals the
 * actions: let go past half their width (or with a fling) and the row opens, otherwise it closes.
 * Swipe listeners hear each open and close; a tap on the row is its click, a double tap goes to
 * the DoubleClickListener.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Middle is any surface position strictly between closed and fully open, including during a
     * drag or the release animation.
     */
    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface DoubleClickListener {
        /** surface is true when the double tap was on the surface, false when on the actions. */
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private final GestureDetector gestureDetector;
    private DoubleClickListener doubleClickListener;
    /**
     * The last status reported to listeners; it starts as Close, so a row that settles closed
     * without first opening fires no callback.
     */
    private Status lastSettled = Status.Close;
    /** How far the surface is slid left of its place: 0 when closed, minus the actions' width when open. */
    private int surfaceOffset;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    View bottom = getBottomView();
                    // Any position that is not closed counts, including Middle, so a double tap at
                    // or right of the actions' left edge goes to the actions even when they are
                    // only partly shown.
                    boolean onActions = getOpenStatus() != Status.Close && bottom != null
                            && e.getX() >= bottom.getLeft();
                    doubleClickListener.onDoubleClick(SwipeLayout.this, !onActions);
                }
                return true;
            }
        });
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    private View getSurfaceView() {
        // Children are used by position: the last child is the surface and the first is the
        // actions, so a single child acts as the surface with nothing to reveal.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int dragRange() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        int range = dragRange();
        // For example, with paddingLeft 0 and actions 120 wide, surface left 0 gives Close, -120
        // gives Open and -50 gives Middle; a layout without actions always reports Close.
        if (surface == null || surface.getLeft() == getPaddingLeft() || range == 0) {
            return Status.Close;
        }
        return surface.getLeft() == getPaddingLeft() - range ? Status.Open : Status.Middle;
    }

    /** Slides the surface back over the actions. */
    public void close() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // smoothSlideViewTo returns false when the surface is already closed; no animation then
        // reaches STATE_IDLE, so settled() is called directly.
        if (dragHelper.smoothSlideViewTo(surface, getPaddingLeft(), surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            settled();
        }
    }

    private void settled() {
        Status status = getOpenStatus();
        // Middle is never reported, and a status equal to the last one is skipped, so one open or
        // close produces one callback even if idle is reached twice.
        if (status == lastSettled || status == Status.Middle) {
            return;
        }
        lastSettled = status;
        // Listeners are called from a copy of the list, so a listener that adds another during the
        // callback does not disturb the loop.
        for (SwipeListener l : new ArrayList<>(swipeListeners)) {
            if (status == Status.Open) {
                l.onOpen(this);
            } else {
                l.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout puts every child back at its normal place, which undoes the drag; the next
        // steps move the actions and the surface again.
        super.onLayout(changed, left, top, right, bottom);
        View actions = getBottomView();
        int width = right - left;
        if (actions != null) {
            // The actions are pinned to the right edge. For example, with width 400, right padding
            // 0 and actions 120 wide, they take 280 to 400.
            actions.layout(width - getPaddingRight() - actions.getMeasuredWidth(), actions.getTop(),
                    width - getPaddingRight(), actions.getTop() + actions.getMeasuredHeight());
        }
        View surface = getSurfaceView();
        if (surface != null) {
            // surfaceOffset is clamped to [-actions width, 0] in case the actions changed size,
            // and the surface is then shifted back to that offset.
            surfaceOffset = Math.max(-dragRange(), Math.min(0, surfaceOffset));
            surface.offsetLeftAndRight(getPaddingLeft() + surfaceOffset - surface.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees events even when a child consumes them, so taps and double taps
        // register anywhere on the row.
        gestureDetector.onTouchEvent(ev);
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        // Returning true keeps the whole gesture coming here after the down event.
        return true;
    }

    @Override
    public void computeScroll() {
        // This moves the release or close animation forward one frame and asks for another until
        // settling ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be dragged, and only when there are actions with a nonzero
            // width to reveal.
            return child == getSurfaceView() && dragRange() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return dragRange();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // This keeps the surface's left between paddingLeft minus the actions' width (open)
            // and paddingLeft (closed).
            return Math.max(getPaddingLeft() - dragRange(), Math.min(getPaddingLeft(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The row moves only sideways.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            surfaceOffset = left - getPaddingLeft();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (getParent() != null) {
                // This stops an enclosing list from taking the gesture as a scroll once a drag has
                // started.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = dragRange();
            // The row opens on a leftward fling faster than the helper's minimum velocity. Without
            // a rightward fling, it opens if dragged past half the range. With a range of 120 and
            // xvel 0, left -70 is below -60 and opens to -120, while left -50 closes to 0.
            boolean open = xvel < -dragHelper.getMinVelocity()
                    || (xvel <= dragHelper.getMinVelocity() && releasedChild.getLeft() < getPaddingLeft() - range / 2);
            dragHelper.settleCapturedViewAt(open ? getPaddingLeft() - range : getPaddingLeft(), releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                // Both release settles and close() animations end here, so listeners hear the
                // result only when the row has stopped.
                settled();
            }
        }
    }
}
