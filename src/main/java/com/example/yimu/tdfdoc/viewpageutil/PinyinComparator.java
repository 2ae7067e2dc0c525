package com.example.yimu.tdfdoc.viewpageutil;

import com.example.yimu.tdfdoc.been.SearchCityBeen;

import java.util.Comparator;

/**
 * Orders cities by the pinyin of their names; names whose pinyin does not start with a letter
 * A-Z come after the lettered ones.
 */
public class PinyinComparator implements Comparator<SearchCityBeen> {

    private final CharacterParser parser = CharacterParser.getInstance();

    @Override
    public int compare(SearchCityBeen o1, SearchCityBeen o2) {
        String p1 = parser.getSelling(o1.getName()).toUpperCase();
        String p2 = parser.getSelling(o2.getName()).toUpperCase();
        boolean l1 = isLetter(p1);
        boolean l2 = isLetter(p2);
        if (l1 != l2) {
            return l1 ? -1 : 1;
        }
        return p1.compareTo(p2);
    }

    private static boolean isLetter(String s) {
        return s.length() > 0 && s.charAt(0) >= 'A' && s.charAt(0) <= 'Z';
    }
}
