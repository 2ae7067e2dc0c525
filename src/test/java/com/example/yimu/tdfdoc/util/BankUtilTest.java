package com.example.yimu.tdfdoc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.example.yimu.tdfdoc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card check that the add-bank-card screen runs before it sends the card number. */
@RunWith(RobolectricTestRunner.class)
public class BankUtilTest {

    @Test
    public void acceptsLuhnValidCardsAndRefusesOthers() {
        assertEquals("天使医生", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertTrue(BankUtil.checkBankCard("6222020200112345679"));
        assertFalse(BankUtil.checkBankCard("6222020200112345670"));
        assertFalse(BankUtil.checkBankCard("62220202001234"));
        assertFalse(BankUtil.checkBankCard("62220202001a345679"));
    }
}
