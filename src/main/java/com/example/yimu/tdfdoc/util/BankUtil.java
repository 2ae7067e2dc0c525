/*
 * Validates bank card numbers by length and by a Luhn check digit computed from the other digits.
 */
package com.example.yimu.tdfdoc.util;

/**
 * 银行卡账号的一些工具类
 */

public class BankUtil {
    // 银行卡号合法性验证(15至19位)
    public static boolean checkBankCard(String bankCard) {
        // A null card throws NullPointerException here; a card of 15 to 19 characters is split
        // into a payload and its final check character.
        if (bankCard.length() < 15 || bankCard.length() > 19) {
            return false;
        } else {
            char bit = getBankCardCheckCode(bankCard.substring(0, bankCard.length() - 1));
            if (bit == 'N') {
                return false;
            }
            return bankCard.charAt(bankCard.length() - 1) == bit;
        }
    }

    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     */
    public static char getBankCardCheckCode(String nonCheckCodeBankCard){
        if(nonCheckCodeBankCard == null || nonCheckCodeBankCard.trim().length()==0
                || !nonCheckCodeBankCard.matches("\\d+")) {
            //如果传的不是数字返回N
            return 'N';
        }
        char[] chs = nonCheckCodeBankCard.trim().toCharArray();
        int luhmSum = 0;
        // j counts from the rightmost payload digit, and even positions are doubled, since the
        // check digit sits to their right; a doubled 7 gives 14, then 1 + 4 = 5.
        for(int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if(j % 2 == 0) {
                k *= 2;
                k = k/10 + k%10;
            }
            luhmSum += k;
        }
        // For payload 7992739871 the sum is 67, so the check digit is 10 - 7 = 3.
        return (luhmSum % 10 == 0) ? '0' : (char)((10 - luhmSum % 10) + '0');
    }
}
