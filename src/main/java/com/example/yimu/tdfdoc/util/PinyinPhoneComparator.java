package com.example.yimu.tdfdoc.util;

import com.example.yimu.tdfdoc.been.PhoneContact;

import java.util.Comparator;

/**
 * Orders phone contacts by pinyin, with non-letter first characters last.
 */
public class PinyinPhoneComparator implements Comparator<PhoneContact> {

  public int compare(PhoneContact o1, PhoneContact o2) {

    return sort(o1, o2);

  }

  // 排序
  private int sort(PhoneContact o1, PhoneContact o2) {
    // getFirstPinYin must be non-empty, or charAt(0) throws.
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
