/*
 * Draws a grey full circle as the track and, over it, an arc in the ring colour whose sweep is the
 * progress share of 360 degrees, starting at the top. The percentage is centred inside in the same
 * colour.
 */
package com.example.yimu.tdfdoc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.yimu.tdfdoc.R;

/**
 * A ring that fills clockwise with the progress (0-100) and shows the percentage in its middle
 * (attributes ring_color and ring_width).
 */
public class CompletedView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompletedView);
        // Without the attributes the ring uses this colour and a 4dp stroke; the typed array is
        // recycled once both are read.
        int color = a.getColor(R.styleable.CompletedView_ring_color, 0xFF4E6BA7);
        float width = a.getDimension(R.styleable.CompletedView_ring_width, 4 * d);
        a.recycle();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(0xFFDDDDDD);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(width);
        ringPaint.setColor(color);
        textPaint.setColor(color);
        textPaint.setTextSize(14 * d);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets the progress, clamped to 0-100, and redraws. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The square oval is inset by half the stroke so the stroke stays inside the view: a
        // 100x80 view with a 4px stroke gives the oval (12,2)-(88,78).
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // -90 degrees is twelve o'clock, so progress 25 sweeps 90 degrees, to three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ringPaint);
        // Moving the baseline by half of ascent plus descent centres the text's height on the
        // view's middle.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
    }
}
