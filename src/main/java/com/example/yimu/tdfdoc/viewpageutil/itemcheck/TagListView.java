/*
 * Lays out tag chips in rows that wrap at the available width, with one fixed gap between chips
 * and between rows. setTags rebuilds every child from the list and keeps each Tag on its view.
 * When checkable, a click runs check, which walks all children so that only the clicked one stays
 * marked, in both the view and its Tag, then notifies the listener. onMeasure and onLayout run the
 * same wrapping walk, so the rows they compute agree.
 */
package com.example.yimu.tdfdoc.viewpageutil.itemcheck;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Tags laid out left to right, wrapping onto new rows. With setTags(tags, true) the tags can be
 * checked, one at a time: a tap checks that tag, unchecks the others and is reported to the
 * OnTagClickListener. With false they only show their titles.
 */
public class TagListView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    private OnTagClickListener onTagClickListener;
    /**
     * Spacing in pixels, 8 dp, both between chips in a row and between rows.
     */
    private final int gap;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setTags(List<? extends Tag> tags, boolean checkable) {
        // Old chips are dropped on each call, and a null list leaves the view empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (final Tag tag : tags) {
            final TagView view = new TagView(getContext());
            view.setText(tag.getTitle());
            // A non-checkable list shows every tag unchecked even if its Tag says otherwise.
            view.setChecked(checkable && tag.isChecked());
            styleTag(view);
            if (checkable) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        check(view, tag);
                    }
                });
            }
            // The Tag is stored on its view so check can update each model object from its chip.
            view.setTag(tag);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void check(TagView view, Tag tag) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on every child being a TagView added by setTags.
            TagView child = (TagView) getChildAt(i);
            boolean on = child == view;
            child.setChecked(on);
            ((Tag) child.getTag()).setChecked(on);
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(view, tag);
        }
    }

    /** Lets the subclasses give their tags another look. */
    protected void styleTag(TagView view) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit every chip stays on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A chip wraps only when it is not first in its row, so a chip wider than the row gets
            // a row of its own. E.g. max 100, gap 8, widths 40 and 50: 48 + 50 = 98 fits, then a
            // chip of 10 at 106 wraps.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += w + gap;
            // x already includes a trailing gap, which is subtracted to record the row's real
            // width.
            widest = Math.max(widest, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap test as onMeasure, offset by the left padding, so the rows match the
            // measured height.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
