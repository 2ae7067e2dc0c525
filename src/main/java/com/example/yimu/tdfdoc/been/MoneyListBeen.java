/*
 * Pairs a date label with a list of Order objects for that period.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.List;

/**
 * A month of income with its orders.
 */
public class MoneyListBeen implements Serializable {

    private String date;
    /**
     * The list is stored by reference and starts null; check for null before iterating.
     */
    private List<Order> list;

    public MoneyListBeen() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Order> getList() {
        return list;
    }

    public void setList(List<Order> list) {
        this.list = list;
    }
}
