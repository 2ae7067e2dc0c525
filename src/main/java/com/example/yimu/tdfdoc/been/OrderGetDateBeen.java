package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * MainActivity only declares a list of it; nothing reads a field of it yet.
 */
public class OrderGetDateBeen implements Serializable {

    public OrderGetDateBeen() {
    }
}
