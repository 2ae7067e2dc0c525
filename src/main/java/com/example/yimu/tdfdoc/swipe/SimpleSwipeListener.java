package com.example.yimu.tdfdoc.swipe;

/**
 * A SwipeLayout.SwipeListener that does nothing; override only what is needed.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
