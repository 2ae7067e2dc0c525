package com.example.yimu.tdfdoc.util;

import com.example.yimu.tdfdoc.been.PatientsContact;

import java.util.Comparator;

/**
 * Orders contacts by pinyin, with names whose first pinyin letter is outside A–Z placed after the
 * letters.
 */
public class PinyinComparator implements Comparator<PatientsContact> {

  public int compare(PatientsContact o1, PatientsContact o2) {

    return sort(o1, o2);

  }

  // 排序
  private int sort(PatientsContact o1, PatientsContact o2) {
    // getFirstPinYin must be non-null and non-empty. charAt(0) throws on an empty string.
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
