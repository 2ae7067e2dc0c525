package com.example.yimu.tdfdoc.util;

/**
 * Drops repeated taps: a tap within MIN_CLICK_DELAY_TIME of the last accepted one is "fast".
 */
public class NoFastClickUtils {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * True when this tap comes less than a second after the last tap that was let through; such
     * a tap does not count as a new last tap.
     */
    public static synchronized boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
