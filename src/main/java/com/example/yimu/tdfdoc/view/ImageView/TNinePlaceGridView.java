/*
 * Lays out one ImageView per entry, at most nine, each filled by Glide and cropped into square
 * cells three to a row. The cell size comes from the given width less padding and two gaps, and
 * the height grows with the number of rows.
 */
package com.example.yimu.tdfdoc.view.ImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Up to nine pictures in a grid of three square cells per row. Each entry is something Glide
 * can load (a URL or path string, a File, a resource id...).
 */
public class TNinePlaceGridView extends ViewGroup {

    private static final int COLUMNS = 3;
    private static final int MAX = 9;
    private final int gap;

    public TNinePlaceGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setImageNames(List<Object> imageNames) {
        removeAllViews();
        if (imageNames == null) {
            return;
        }
        // Entries past the ninth are ignored, and a null list just leaves the grid empty.
        for (int i = 0; i < imageNames.size() && i < MAX; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(iv);
            Glide.with(getContext()).load(imageNames.get(i)).into(iv);
        }
    }

    private int cellSize(int width) {
        // Example: width 300, no padding and an 8px gap (4dp at density 2) give (300 - 16) / 3 =
        // 94 per cell; the size never goes below 0.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Rows round up: four pictures need two rows, so the grid is 2 * 94 + 8 = 196 pixels tall.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int height = rows * cell + Math.max(0, rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Entry i sits at column i % 3 and row i / 3, so entry 4 lands at (102, 102) in the
            // example.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
