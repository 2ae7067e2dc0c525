package com.example.yimu.tdfdoc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.yimu.tdfdoc.interfaces.SwipeAdapterInterface;
import com.example.yimu.tdfdoc.swipe.SimpleSwipeListener;
import com.example.yimu.tdfdoc.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Base of the list adapters whose rows are a {@link SwipeLayout} with a menu behind them.
 * Subclasses build the row in generateView and fill it in fillValues. This class keeps at most
 * one row open: opening a row closes the others, and a row view reused for another position is
 * closed.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

    /**
     * Swipe layouts of the rows built so far, held weakly: rows that subclasses rebuild on every
     * bind are dropped once the list lets go of them.
     */
    private final Set<SwipeLayout> mShownLayouts =
            Collections.newSetFromMap(new WeakHashMap<SwipeLayout, Boolean>());

    /**
     * Builds the row view. convertView is a recycled row that the subclass tagged with its
     * holder, or null when a new row must be inflated.
     */
    public abstract View generateView(int position, View convertView, ViewGroup parent);

    /** Fills the row's values; called after generateView on every bind. */
    public abstract void fillValues(int position, View convertView);

    /** A per-row hook the subclasses declare; this class never calls it. */
    public abstract void setHandler(int position);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Subclasses read their holder from the recycled view's tag. A recycled view without a
        // tag is not handed on, so the subclass builds that row anew instead of reading null.
        View recycled = convertView != null && convertView.getTag() != null ? convertView : null;
        View v = generateView(position, recycled, parent);
        bind(v, position);
        fillValues(position, v);
        return v;
    }

    private void bind(View row, int position) {
        int resId = getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = (SwipeLayout) row.findViewById(resId);
        if (swipeLayout == null) {
            return;
        }
        Object tag = swipeLayout.getTag(resId);
        if (tag instanceof RowState) {
            RowState state = (RowState) tag;
            // The view now shows another item, so its menu must not stay open.
            if (state.position != position && swipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                swipeLayout.close();
            }
            state.position = position;
            return;
        }
        RowState state = new RowState(position);
        swipeLayout.setTag(resId, state);
        mShownLayouts.add(swipeLayout);
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                closeAllExcept(layout);
            }
        });
    }

    /** Closes every open row but the given one. */
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : new ArrayList<>(mShownLayouts)) {
            if (s != layout && s.getOpenStatus() != SwipeLayout.Status.Close) {
                s.close();
            }
        }
    }

    private static class RowState {
        int position;

        RowState(int position) {
            this.position = position;
        }
    }
}
