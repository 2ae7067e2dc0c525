package com.example.yimu.tdfdoc.viewpageutil.timepickView;

/**
 * 取消监听器
 *
 */
public interface OnDismissListener {
    /**
     * 取消监听器
     */
    void onDismiss(Object o);
}
