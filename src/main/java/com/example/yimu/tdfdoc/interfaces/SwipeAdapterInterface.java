package com.example.yimu.tdfdoc.interfaces;

/**
 * Simple interface to provides swipe layout id to {@link android.widget.BaseAdapter}.
 *
 */
public interface SwipeAdapterInterface
{

    /**
     * Returns the resource value of swipe layout from 0 to any number.
     * @param position adapter item position.
     * @return resouce value of swipe layout.
     */
    int getSwipeLayoutResourceId(int position);
}
