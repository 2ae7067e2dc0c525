package com.example.yimu.tdfdoc.util;

/**
 * Tells whether text holds emoji, which the server cannot store.
 */
public class Emoji {

    /** True when any character of the text is an emoji or other symbol outside normal text. */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isNormalChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Characters allowed in text: controls used in text, the Basic Multilingual Plane outside the
     * surrogates and outside the dingbat and symbol blocks that hold emoji.
     */
    private static boolean isNormalChar(char c) {
        if (c == 0x0 || c == 0x9 || c == 0xA || c == 0xD) {
            return true;
        }
        if (Character.isSurrogate(c)) {
            return false;
        }
        if (c >= 0x2600 && c <= 0x27BF) { // miscellaneous symbols and dingbats
            return false;
        }
        if (c >= 0x2B00 && c <= 0x2BFF) { // arrows and stars such as U+2B50
            return false;
        }
        if (c == 0xFE0F || c == 0x200D || c == 0x20E3) { // emoji variation, joiner, keycap
            return false;
        }
        return c >= 0x20;
    }
}
