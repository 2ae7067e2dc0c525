/*
 * Orders PhoneInfo entries by pinyin. Entries whose uppercased first letter is A–Z come first,
 * ordered by their full pinyin string; all other entries come after them.
 */
package com.example.yimu.tdfdoc.util;

import com.example.yimu.tdfdoc.been.PhoneInfo;

import java.util.Comparator;

public class PinyinDocPhoneComparator implements Comparator<PhoneInfo> {

    public int compare(PhoneInfo o1, PhoneInfo o2) {

        return sort(o1, o2);

    }

    // 排序
    private int sort(PhoneInfo o1, PhoneInfo o2) {
        // getFirstPinYin must be non-empty for charAt(0). For example, "a" against "1" returns -1,
        // so the letter entry comes first.
        int thisSign_ASCII = o1.getFirstPinYin().toUpperCase().charAt(0);
        int otherSign_ASCII = o2.getFirstPinYin().toUpperCase().charAt(0);

        // When both first letters fall outside A–Z, they count as equal and keep their order.
        if (thisSign_ASCII < 'A' || thisSign_ASCII > 'Z')
            return otherSign_ASCII < 'A' || otherSign_ASCII > 'Z' ? 0 : 1;
        else if (otherSign_ASCII < 'A'
                || otherSign_ASCII > 'Z')
            return -1;
        else
            return o1.getPinYin().compareTo(o2.getPinYin());
    }
}
