/*
 * Groups a day and a count, both kept as text, with a list of AddPhoneTimeItemChild entries. The
 * list starts empty, so a default-built instance returns a non-null list from getItem unless null
 * is later passed in.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddPhoneTimeItemBeen implements Serializable {

    private String day;
    private String count;
    private List<AddPhoneTimeItemChild> item = new ArrayList<AddPhoneTimeItemChild>();

    public AddPhoneTimeItemBeen() {
    }

    /**
     * Stores the given list reference itself rather than a copy, so later changes the caller makes
     * to that list show through getItem.
     */
    public AddPhoneTimeItemBeen(String day, String count, List<AddPhoneTimeItemChild> item) {
        this.day = day;
        this.count = count;
        this.item = item;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<AddPhoneTimeItemChild> getItem() {
        return item;
    }

    public void setItem(List<AddPhoneTimeItemChild> item) {
        this.item = item;
    }

    /**
     * Prints item through the list's own toString, which calls each child's toString.
     */
    @Override
    public String toString() {
        return "AddPhoneTimeItemBeen{" +
                "day='" + day + '\'' +
                ", count='" + count + '\'' +
                ", item=" + item +
                '}';
    }
}
