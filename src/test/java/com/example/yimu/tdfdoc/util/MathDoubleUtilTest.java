package com.example.yimu.tdfdoc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The money arithmetic of the fee and prescription screens, where plain doubles go wrong. */
public class MathDoubleUtilTest {

    @Test
    public void aFeeGoesFromYuanToFenAndBack() {
        // TransferZzActivity sends the typed yuan as fen and shows the stored fen as yuan.
        assertEquals("1999.0", String.valueOf(MathDoubleUtil.mul(StringUtils.toDouble("19.99"), 100)));
        assertEquals("1015.0", String.valueOf(MathDoubleUtil.mul(StringUtils.toDouble("10.15"), 100)));
        assertEquals("19.99", String.valueOf(MathDoubleUtil.div(1999, 100)));
        assertEquals("0.01", String.valueOf(MathDoubleUtil.div(1, 100)));
        assertEquals("12.5", String.valueOf(MathDoubleUtil.div(1250, 100)));
    }

    @Test
    public void totalsAndLimitsAreExact() {
        // PrescDrugActivity's total: the sum of price x count.
        double total = MathDoubleUtil.add(0, MathDoubleUtil.mul(19.9, 3));
        total = MathDoubleUtil.add(total, MathDoubleUtil.mul(0.1, 7));
        assertEquals("60.4", String.valueOf(total));
        assertEquals("0.3", String.valueOf(MathDoubleUtil.add(0.1, 0.2)));
        assertEquals("0.1", String.valueOf(MathDoubleUtil.sub(1.1, 1)));
        // FamilyDocActivity refuses a price above its limit, not one equal to it.
        assertEquals(0.0, MathDoubleUtil.sub(4000.00, 4000), 0);
        assertTrue(MathDoubleUtil.sub(4000.01, 4000) > 0);
        assertTrue(MathDoubleUtil.sub(0.99, 1) < 0);
    }
}
