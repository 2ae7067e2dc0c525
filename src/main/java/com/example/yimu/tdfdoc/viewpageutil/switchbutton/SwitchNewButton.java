/*
 * A CompoundButton that paints itself as a pill-shaped switch instead of using a button drawable
 * or a background. The platform flips the checked state on click. setChecked is overridden so that
 * each change, from a tap or from code, repaints. onDraw reads isChecked() to choose the track
 * colour and the side the thumb sits on.
 */
package com.example.yimu.tdfdoc.viewpageutil.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round thumb, green with the thumb on the right when
 * checked. A tap toggles it and the OnCheckedChangeListener hears every change.
 */
public class SwitchNewButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchNewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The default button drawable and background are removed so they don't appear beside or
        // under the drawn track.
        setButtonDrawable(null);
        setBackgroundDrawable(null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // The switch asks for 50×30 dp, e.g. 150×90 px at density 3, but resolveSize lets an exact
        // or smaller size from the parent win.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec),
                resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        track.set(0, 0, w, h);
        paint.setColor(isChecked() ? 0xFF4CD964 : 0xFFDDDDDD);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The thumb is 8% of the height smaller than the track's end radius, so a white rim of
        // track colour stays around it.
        float inset = h * 0.08f;
        float thumbRadius = radius - inset;
        // The thumb's centre sits one full radius in from the chosen end, so it lines up with that
        // rounded end of the track.
        float cx = isChecked() ? w - radius : radius;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, radius, thumbRadius, paint);
    }
}
