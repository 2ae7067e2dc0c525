/*
 * Sorts online doctor entries by pinyin. Entries whose uppercased first pinyin letter is A–Z come
 * first and are ordered by their full pinyin string; all other entries come after them.
 */
package com.example.yimu.tdfdoc.util;

import com.example.yimu.tdfdoc.been.OnlineDocContantBeen;

import java.util.Comparator;

public class PinyinDocComparator implements Comparator<OnlineDocContantBeen> {

    public int compare(OnlineDocContantBeen o1, OnlineDocContantBeen o2) {

        return sort(o1, o2);

    }

    // 排序
    private int sort(OnlineDocContantBeen o1, OnlineDocContantBeen o2) {
        // getFirstPinYin must be non-empty because charAt(0) is read. For "z" against "#", the
        // letter gives 'Z' and the symbol gives '#', so the letter entry sorts first with -1.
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
