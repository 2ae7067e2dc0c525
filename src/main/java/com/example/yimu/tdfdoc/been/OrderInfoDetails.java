/*
 * Pairs one OrderCustomerInfo with one ConsultationDetails in a Serializable holder. Both parts
 * start as null with the no-argument constructor and are filled through the two-argument
 * constructor or the setters.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class OrderInfoDetails implements Serializable {

    /**
     * Package-private, so code in this package can also assign it directly without going through
     * the setter.
     */
    OrderCustomerInfo customerInfo;

    ConsultationDetails orderInfo;

    public OrderInfoDetails() {
        super();
    }

    public OrderInfoDetails(OrderCustomerInfo customerInfo, ConsultationDetails orderInfo) {
        super();
        this.customerInfo = customerInfo;
        this.orderInfo = orderInfo;
    }


    public OrderCustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(OrderCustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public ConsultationDetails getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(ConsultationDetails orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, so what appears here depends on those
        // types.
        return "OrderInfoDetails{" +
                "customerInfo=" + customerInfo +
                ", orderInfo=" + orderInfo +
                '}';
    }
}
