/*
 * Tracks a finger over a 3x3 grid of shared Cell instances and keeps the cells it passes, in
 * order, in the pattern list. onTouchEvent starts a new pattern on down, hit-tests each down and
 * move position, and hands new cells to addCell; addCell also inserts a skipped middle cell. On
 * up, onTouchEvent reports the finished list. onDraw renders the segments between linked cells, a
 * line from the last cell to the finger while drawing, and filled dots for linked cells. All
 * geometry is worked out from the view's current size on each call, with the grid as a square
 * centred in the view.
 */
package com.example.yimu.tdfdoc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 gesture-password pad. A finger drawn over the dots links them; a dot passed straight
 * over between two linked dots is linked too. The listener hears the start, each added cell and,
 * when the finger lifts, the whole pattern. Each cell's password digit is 1-9, row by row.
 */
public class LockPatternView extends View {

    /** One dot of the pad. */
    public static final class Cell {
        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /** The cell's digit: 1 2 3 on the top row, 4 5 6, 7 8 9 on the bottom row. */
        public int getPwd() {
            return row * 3 + column + 1;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * One instance per position, built once, so a cell is always the same object and
     * pattern.contains finds it by identity.
     */
    private static final Cell[][] CELLS = new Cell[3][3];

    static {
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                CELLS[r][c] = new Cell(r, c);
            }
        }
    }

    /**
     * Cells in link order. No cell appears twice: onTouchEvent checks contains before calling
     * addCell, and addCell checks it for the middle cell.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    /**
     * True between a down and its up or cancel. Only then do moves add cells and onDraw draw the
     * line to the finger.
     */
    private boolean drawing;
    private float fingerX;
    private float fingerY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        dotPaint.setStrokeWidth(2 * d);
        linePaint.setStrokeWidth(4 * d);
        linePaint.setColor(0xFF4E6BA7);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** Removes the drawn pattern. */
    public void clearPattern() {
        pattern.clear();
        drawing = false;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    private float cellSize() {
        // Side of one grid cell: a third of the shorter side, so the grid stays square. A 900x600
        // view gives 200.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        // The margin centres the three-cell square: for 900x600, (900 - 600) / 2 = 150, so column
        // 0's centre is at 150 + 100 = 250.
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (row + 0.5f);
    }

    private float dotRadius() {
        return cellSize() / 5;
    }

    /** The cell whose dot (with some slack) is under the point, or null. */
    private Cell hit(float x, float y) {
        // The hit box is a square reaching 1.6 radii from each centre. With a cell of 200 the
        // radius is 40 and the slack is 64.
        float slack = dotRadius() * 1.6f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                if (Math.abs(x - centerX(c)) <= slack && Math.abs(y - centerY(r)) <= slack) {
                    return CELLS[r][c];
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row;
            int dc = cell.column - last.column;
            // Even steps on both axes mean the two cells lie two apart in a line, with a grid cell
            // exactly between them. Going from (0,0) to (2,2) adds (1,1), and (0,0) to (0,2) adds
            // (0,1). A step pair such as (1,2) fails because 1 % 2 is 1.
            if (dr % 2 == 0 && dc % 2 == 0) {
                Cell middle = CELLS[last.row + dr / 2][last.column + dc / 2];
                if (!pattern.contains(middle)) {
                    pattern.add(middle);
                }
            }
        }
        pattern.add(cell);
        if (listener != null) {
            // The listener gets a copy, so holding or changing it doesn't touch the live pattern.
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view declines the whole gesture: no cells are added and nothing is redrawn.
        if (!isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops any earlier pattern without calling onPatternCleared.
                pattern.clear();
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                // fall through: the first dot may be under the finger already
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    Cell cell = hit(fingerX, fingerY);
                    if (cell != null && !pattern.contains(cell)) {
                        addCell(cell);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    // An up with no cell hit reports nothing.
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                break;
            // Cancel stops drawing but keeps the linked cells and reports no pattern.
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                break;
            default:
                break;
        }
        // Redraws after every event so the trailing line follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, linePaint);
        }
        // Dots are drawn after the lines so they sit on top of them.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                boolean on = pattern.contains(CELLS[r][c]);
                dotPaint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
                dotPaint.setColor(on ? 0xFF4E6BA7 : 0xFF999999);
                canvas.drawCircle(centerX(c), centerY(r), dotRadius(), dotPaint);
            }
        }
    }
}
