// Stand-in for SwitchView (ch.ielse.view): an on/off switch drawn as a rounded track with a knob.
// A tap asks the OnStateChangedListener to turn it on (toggleToOn) or off (toggleToOff) and leaves
// the change to the listener's toggleSwitch call; with no listener a tap flips it. Any click
// listener runs first and sees the state from before the tap.
package ch.ielse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private static final int COLOR_ON = 0xFF4BD763;
    private static final int COLOR_OFF = 0xFFE3E3E3;
    private static final int COLOR_KNOB = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    /** Sets the state and redraws; the listener is not told. */
    public void toggleSwitch(boolean open) {
        if (opened != open) {
            opened = open;
            invalidate();
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean wasOpened = opened;
        boolean handled = super.performClick();
        if (listener == null) {
            toggleSwitch(!wasOpened);
        } else if (wasOpened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize(Math.round(52 * density), widthMeasureSpec);
        int height = resolveSize(Math.round(32 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (right <= left || height <= 0) {
            return;
        }
        float radius = height / 2;
        track.set(left, top, right, bottom);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);

        float inset = height * 0.08f;
        float knobRadius = radius - inset;
        float knobX = opened ? right - radius : left + radius;
        paint.setColor(COLOR_KNOB);
        canvas.drawCircle(knobX, top + radius, knobRadius, paint);
    }
}
