/*
 * Draws the ImageView's picture first, then over it a shade path with a hole for the focus area
 * and a thin border round that hole. The focus size and style are read from the ImagePicker
 * singleton on every draw, so changes there show on the next redraw.
 */
package com.example.yimu.tdfdoc.view.imagepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture with the crop frame over it: the ImagePicker's focus area (a rectangle of
 * focusWidth x focusHeight pixels, or a circle of the smaller of the two) is clear in the middle
 * and the rest is shaded.
 */
public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shade = new Path();
    private final RectF focus = new RectF();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xAAFFFFFF);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ImagePicker picker = ImagePicker.getInstance();
        // The focus is clamped to the view, so a setting larger than the view fills it edge to
        // edge.
        float w = Math.min(picker.getFocusWidth(), getWidth());
        float h = Math.min(picker.getFocusHeight(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        shade.reset();
        // With even-odd fill, the inner shape cancels out of the outer rectangle, so the focus
        // area is left unshaded.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (picker.getStyle() == Style.CIRCLE) {
            // The diameter is the shorter clamped side: a 600x400 focus in a 500 px-wide view
            // gives w = 500, h = 400 and a radius of 200.
            float r = Math.min(w, h) / 2;
            shade.addCircle(cx, cy, r, Path.Direction.CW);
            canvas.drawPath(shade, shadePaint);
            canvas.drawCircle(cx, cy, r, borderPaint);
        } else {
            focus.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
            shade.addRect(focus, Path.Direction.CW);
            canvas.drawPath(shade, shadePaint);
            canvas.drawRect(focus, borderPaint);
        }
    }
}
