/*
 * Draws the 27 LETTERS in equal vertical cells and turns the touch position into a cell index. The
 * index chosen is kept in choose. It is highlighted while drawing, reported only when it changes,
 * and reset when the finger lifts or the gesture is cancelled.
 */
package com.example.yimu.tdfdoc.viewpageutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical A-Z (and #) index. Touching or sliding over a letter reports it to the listener
 * once per change of letter and shows it in the TextView given by setTextView while touched.
 */
public class SideBar extends View {

    /**
     * Order matters: a letter's index here is its cell, from top to bottom.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, or -1 while nothing is touched.
     */
    private int choose = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** The view that shows the touched letter in large type while the bar is touched. */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 540px bar gives 20px cells.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? 0xFF4E6BA7 : 0xFF666666);
            paint.setFakeBoldText(i == choose);
            // Subtracting the average of ascent and descent centres the glyph vertically in its
            // cell. In a 20px cell, "C" is centred at 2*20 + 10 = 50.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Ending the gesture clears the highlight and hides the letter view. The listener is not
        // told.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Avoids dividing by zero before the view has been laid out.
        if (getHeight() <= 0) {
            return true;
        }
        // y = 55 on a 540px bar gives 55/540*27 = 2.75, truncated to 2 ("C").
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Indexes past the last cell are ignored. Repeating the current index is skipped, so
        // moving within one cell reports nothing.
        if (index >= 0 && index < LETTERS.length && index != choose) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textDialog != null) {
                textDialog.setText(LETTERS[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // The bar always consumes the gesture, so it keeps receiving the move and up events.
        return true;
    }
}
