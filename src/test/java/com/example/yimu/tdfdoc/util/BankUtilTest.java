package com.example.yimu.tdfdoc.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The card check that the add-bank-card screen runs before it sends the card number. */
public class BankUtilTest {

    @Test
    public void acceptsLuhnValidCardsAndRefusesOthers() {
        assertTrue(BankUtil.checkBankCard("6222020200112345679"));
        assertFalse(BankUtil.checkBankCard("6222020200112345670"));
        assertFalse(BankUtil.checkBankCard("62220202001234"));
        assertFalse(BankUtil.checkBankCard("62220202001a345679"));
    }
}
