package com.example.yimu.tdfdoc.util;

import java.util.regex.Pattern;

/**
 * String helpers for prices and phone numbers.
 */
public class StringUtils {

    /** Mainland mobile numbers: 11 digits starting with 1 and then 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** The number in the text, or 0 when the text is empty or not a number. */
    public static double toDouble(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double toDouble(double value) {
        return value;
    }

    /** Whether the text is an 11-digit mainland mobile number such as "13812345678". */
    public static boolean isMobilePhoneVerify(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * The phone number with its middle four digits hidden: "13812345678" gives "138****5678".
     * Text shorter than 11 characters is returned as it is ("" for null).
     */
    public static String showPhoneNum(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
