package com.example.yimu.tdfdoc.viewpageutil;

/**
 * Told which page a paged view has moved to.
 */
public interface OnViewChangeListener {
    void onViewChange(int position);
}
