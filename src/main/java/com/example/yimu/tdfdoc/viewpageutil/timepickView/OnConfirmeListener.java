/*
 * Callback that receives the confirmed time as one string.
 */
package com.example.yimu.tdfdoc.viewpageutil.timepickView;

public interface OnConfirmeListener {
    /**
     * 时间监听器
     */
    void resultTime(String date);
}
