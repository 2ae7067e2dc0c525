/*
 * Pairs one string key with a list of NewCreditsItemBeen entries through plain getters and
 * setters, with no checks or derived values.
 */
package com.example.yimu.tdfdoc.been;

import java.util.ArrayList;
import java.util.List;

//支出和收入记录
public class NewCreditsBeen {
    private String key;
    /**
     * Starts as an empty ArrayList, so a default-built object gives an empty list. The
     * two-argument constructor and setValue store the caller's list reference as is, null
     * included.
     */
    private List<NewCreditsItemBeen> value = new ArrayList<>();

    public NewCreditsBeen() {
    }

    public NewCreditsBeen(String key, List<NewCreditsItemBeen> value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<NewCreditsItemBeen> getValue() {
        return value;
    }

    public void setValue(List<NewCreditsItemBeen> value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "NewMoneyBeen{" +
                "key='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
