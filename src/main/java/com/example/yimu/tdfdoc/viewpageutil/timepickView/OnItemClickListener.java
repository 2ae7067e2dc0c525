package com.example.yimu.tdfdoc.viewpageutil.timepickView;

/**
 * 条目点击监听器
 *
 */
public interface OnItemClickListener {
    /**
     * 条目点击监听器
     *
     * @param position
     */
    void onItemClick(Object o, int position);
}
