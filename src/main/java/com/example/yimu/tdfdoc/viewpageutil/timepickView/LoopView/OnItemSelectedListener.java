/*
 * Callback that receives the LoopView whose item was selected.
 */
package com.example.yimu.tdfdoc.viewpageutil.timepickView.LoopView;

public interface OnItemSelectedListener {
    void onItemSelected(LoopView loopView);
}
