/*
 * Builds patient contacts the way the patient screens do and sorts them with PinyinComparator. The
 * test checks that letter groups stay ordered when many names start with digits. letters joins
 * each contact's group letter, so a whole ordering can be asserted as one string.
 */
package com.example.yimu.tdfdoc.util;

import static org.junit.Assert.assertEquals;

import com.example.yimu.tdfdoc.been.PatientsContact;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The order of the patient lists' letter groups. */
public class PinyinUtilsTest {

    /** A contact as the patient screens fill it (AllPatientsActivity, SelectContactsActivity, ...). */
    public static PatientsContact contact(String name) {
        PatientsContact contact = new PatientsContact();
        contact.setCustomerName(name);
        String pinyin = PinyinUtils.getPingYin(name);
        contact.setPinYin(pinyin);
        // Only an A to Z first character becomes the group letter. Anything else, such as a digit,
        // goes to the # group.
        String first = pinyin.substring(0, 1).toUpperCase();
        contact.setFirstPinYin(first.matches("[A-Z]") ? first : "#");
        return contact;
    }

    public static List<PatientsContact> sorted(String... names) {
        List<PatientsContact> contacts = new ArrayList<>();
        for (String name : names) {
            contacts.add(contact(name));
        }
        Collections.sort(contacts, new PinyinComparator());
        return contacts;
    }

    private static String letters(List<PatientsContact> contacts) {
        StringBuilder sb = new StringBuilder();
        for (PatientsContact contact : contacts) {
            sb.append(contact.getFirstPinYin());
        }
        return sb.toString();
    }

    @Test
    public void manyPatientsWithNonLetterNamesStillSort() {
        // 32 and more rows take the merge sort, which refuses an inconsistent order.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            // Even i gives a digit name, such as 13800000 for i = 0, so 16 rows land in #. Odd i
            // gives one letter, 'a' + 7i mod 26; i = 1 gives h.
            names.add(i % 2 == 0 ? "1380000" + i : String.valueOf((char) ('a' + i * 7 % 26)));
        }
        String letters = letters(sorted(names.toArray(new String[0])));
        assertEquals(16, letters.replaceAll("[^#]", "").length());
        // Every # row must come after all letter rows.
        assertEquals(letters.replace("#", "") + "################", letters);
    }
}
