/*
 * Maps a dialog gravity and an enter or exit flag to a slide or fade animation resource ID.
 */
package com.example.yimu.tdfdoc.viewpageutil.timepickView;

import android.view.Gravity;

import com.example.yimu.tdfdoc.R;

/**
 * Alert动画工具类
 */
public class AlertAnimateUtil {

    private static final int INVALID = -1;

    /**
     * 获取默认动画资源ID
     *
     * @param gravity 位置
     * @param animIn  true为进入动画，false为退出动画
     * @return 动画ID，位置不支持时返回-1
     */
    public static int getAnimationResource(int gravity, boolean animIn) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return animIn ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            case Gravity.CENTER:
                return animIn ? R.anim.fade_in_center : R.anim.fade_out_center;
        }
        // Any gravity other than exactly BOTTOM or CENTER ends here and yields -1, including
        // combined flags such as BOTTOM|CENTER_HORIZONTAL.
        return INVALID;
    }
}
