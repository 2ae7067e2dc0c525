/*
 * Maps a vertical touch position to one entry of the shared A_Z array, and redraws that entry
 * highlighted. onDraw and dispatchTouchEvent both split the view height into A_Z.length equal
 * cells, so the letter drawn at a spot is the letter reported for it. The field choose links the
 * two: dispatchTouchEvent sets it and calls the listener, onDraw reads it, and an up or cancel
 * resets it.
 */
package com.example.yimu.tdfdoc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical letter index. The letters (A_Z, shared by every LSideBar) are spread evenly over
 * the height; touching or sliding over one reports it to the listener once per change of
 * letter, and it is drawn highlighted while touched.
 */
public class LSideBar extends View {

    /**
     * Public and static, so a change to it alters every bar. Both methods read it again on each
     * call.
     */
    public static String[] A_Z = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into A_Z of the touched letter, or -1 when nothing is touched. -1 matches no index, so
     * no letter is highlighted.
     */
    private int choose = -1;

    public LSideBar(Context context) {
        this(context, null);
    }

    public LSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String[] letters = A_Z;
        if (letters.length == 0) {
            return;
        }
        // Each letter gets an equal slice, e.g. a height of 540 with 27 entries gives 20 px per
        // cell.
        float cell = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? 0xFF4E6BA7 : 0xFF666666);
            paint.setFakeBoldText(i == choose);
            // The baseline sits half of ascent plus descent below the cell's middle, which centres
            // the glyph vertically. Ascent is negative, so subtracting the sum moves the baseline
            // down.
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        String[] letters = A_Z;
        int action = event.getAction();
        // Letting go clears the highlight without calling the listener, and the event is still
        // consumed.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            return true;
        }
        // Guards the division below against a zero height before layout.
        if (getHeight() <= 0 || letters.length == 0) {
            return true;
        }
        // Scales y to an index: y = 45 on a 540 px bar gives 45 / 540 * 27 = 2.25, truncated to 2,
        // which is "C". Positions that give an index outside the array are ignored and keep the
        // last choice.
        int index = (int) (event.getY() / getHeight() * letters.length);
        // The listener fires only when the index changes, so sliding within one cell reports it
        // once.
        if (index >= 0 && index < letters.length && index != choose) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
            invalidate();
        }
        return true;
    }
}
