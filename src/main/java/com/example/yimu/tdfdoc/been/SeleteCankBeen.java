/*
 * Stores four strings, id, bankName, cardNumber and nickName, each with a plain getter and setter
 * and each null until set.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A bank card of the doctor.
 */
public class SeleteCankBeen implements Serializable {

    private String id;
    private String bankName;
    /**
     * cardNumber is text, not a number, so leading zeros and long digit runs are kept exactly as
     * given; nothing here masks, formats or checks it.
     */
    private String cardNumber;
    private String nickName;

    public SeleteCankBeen() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
