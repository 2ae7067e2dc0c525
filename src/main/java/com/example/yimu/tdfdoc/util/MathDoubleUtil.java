package com.example.yimu.tdfdoc.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for money: each double goes through its decimal string, so
 * 0.1 + 0.2 gives 0.3 and 12.5 * 100 gives 1250.0.
 */
public class MathDoubleUtil {

    /** Places kept by div, enough for yuan with fen. */
    private static final int DIV_SCALE = 2;

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * v1 / v2 rounded half up to two places, e.g. 1250 / 100 gives 12.5 and 1 / 3 gives 0.33.
     * Throws ArithmeticException when v2 is 0.
     */
    public static double div(double v1, double v2) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DIV_SCALE, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
