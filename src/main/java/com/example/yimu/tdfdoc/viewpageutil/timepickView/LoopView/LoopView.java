/*
 * A custom-drawn vertical wheel whose whole state is one scroll offset in pixels. Dragging changes
 * the offset, onDraw lays out the items from it, and getSelectedItem rounds it to an index. On
 * release, the settle task reposts itself every 10 ms and moves the offset 30% of the way to the
 * nearest whole item each time. Call setItems before setInitPosition, because the starting
 * position is clamped to the item count at that moment.
 */
package com.example.yimu.tdfdoc.viewpageutil.timepickView.LoopView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items, five rows high, with the chosen item in the middle row between two
 * lines. Dragging turns it; on release it settles on the nearest item.
 * With loop on, the last item is followed by the first again.
 */
public class LoopView extends View {

    private static final int VISIBLE = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    /** How far the wheel is turned, in item heights' worth of pixels; item i is centred at i * itemHeight. */
    private float offset;
    private float lastY;

    /**
     * For example, with an item height of 100 and an offset of 130, the target is 100. The steps
     * go 121, 114.7 and so on, and the offset snaps to 100 once it is less than 1 px away, after
     * which the task is not posted again.
     */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            float target = Math.round(offset / itemHeight()) * itemHeight();
            float next = offset + (target - offset) * 0.3f;
            offset = Math.abs(target - next) < 1 ? target : next;
            invalidate();
            if (offset != target) {
                postDelayed(this, 10);
            }
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(18 * d);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(d);
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        invalidate();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setInitPosition(int position) {
        removeCallbacks(settle);
        // Any pending settle is cancelled so it can't move the wheel away from the new position.
        // With no items, size − 1 is -1 and the max makes the offset 0.
        offset = Math.max(0, Math.min(items.size() - 1, position)) * itemHeight();
        invalidate();
    }

    /** The index of the item in the middle row. */
    public int getSelectedItem() {
        int n = items.size();
        if (n == 0) {
            return 0;
        }
        int index = Math.round(offset / itemHeight());
        // In loop mode the offset can run past either end, so the index wraps: with 12 items, a
        // rounded -1 gives 11 and 13 gives 1. Without loop the index is clamped to the list.
        return loop ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
    }

    private float itemHeight() {
        // The item height is twice the text size, e.g. 54 px for 18 dp at density 1.5, and the
        // view is five items tall.
        return textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.size();
        float h = itemHeight();
        float middle = getHeight() / 2f;
        canvas.drawLine(0, middle - h / 2, getWidth(), middle - h / 2, linePaint);
        canvas.drawLine(0, middle + h / 2, getWidth(), middle + h / 2, linePaint);
        if (n == 0) {
            return;
        }
        // The loop runs from three items above the current one to four below, eight in all. That
        // fills the five rows while the wheel is between items.
        int first = (int) Math.floor(offset / h) - VISIBLE / 2 - 1;
        for (int i = first; i <= first + VISIBLE + 2; i++) {
            if (!loop && (i < 0 || i >= n)) {
                continue;
            }
            String text = items.get(((i % n) + n) % n);
            // Item i is drawn at its home position i * h, shifted back by the offset, so the item
            // whose home equals the offset sits in the middle row.
            float y = middle + i * h - offset;
            // The distance from the middle is measured as a fraction of half the view height and
            // capped at 1. Items near the centre are dark and opaque, and the farthest fade to
            // about 30% alpha.
            float distance = Math.min(1, Math.abs(y - middle) / (h * VISIBLE / 2));
            textPaint.setColor(distance < 0.2f ? 0xFF333333 : 0xFFAAAAAA);
            textPaint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            // Subtracting half of the ascent plus the descent centres the glyphs vertically on y.
            canvas.drawText(text, getWidth() / 2f, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(settle);
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up (y falling) raises the offset and brings later items into the
                // middle.
                offset += lastY - event.getY();
                lastY = event.getY();
                if (!loop) {
                    // Without loop, the offset is kept between the first item and the last.
                    offset = Math.max(0, Math.min((items.size() - 1) * itemHeight(), offset));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                post(settle);
                break;
            default:
                break;
        }
        // The view returns true for every event so it keeps receiving the rest of the gesture.
        return true;
    }
}
