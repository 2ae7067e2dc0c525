// Stand-in for EaseUI's EaseSmileUtils: turns the text smiley codes of a message into emoji. There
// are no smiley pictures here, so each code becomes the matching Unicode emoji, which the system
// font draws.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.LinkedHashMap;
import java.util.Map;

public class EaseSmileUtils {

    private static final Map<String, String> SMILEYS = new LinkedHashMap<String, String>();

    static {
        SMILEYS.put("[):]", "\uD83D\uDE0A");
        SMILEYS.put("[:D]", "\uD83D\uDE03");
        SMILEYS.put("[;)]", "\uD83D\uDE09");
        SMILEYS.put("[:p]", "\uD83D\uDE1B");
        SMILEYS.put("[:(]", "\uD83D\uDE1E");
        SMILEYS.put("[:'(]", "\uD83D\uDE22");
        SMILEYS.put("[:@]", "\uD83D\uDE20");
        SMILEYS.put("[:-o]", "\uD83D\uDE2E");
        SMILEYS.put("[:-*]", "\uD83D\uDE18");
        SMILEYS.put("[(F)]", "\uD83C\uDF39");
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        String result = text == null ? "" : text.toString();
        for (Map.Entry<String, String> smiley : SMILEYS.entrySet()) {
            result = result.replace(smiley.getKey(), smiley.getValue());
        }
        return new SpannableString(result);
    }
}
