package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * An order of a month's income. Nothing reads a field of it yet.
 */
public class Order implements Serializable {

    public Order() {
    }
}
