/*
 * Holds one notice as two strings, its creation time and its text, stored and returned exactly as
 * set with no parsing or checks; being Serializable, an instance can be put in an Intent extra or
 * a Bundle.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * 账户动态: one account notice.
 */
public class AccoutBeen implements Serializable {

    private String createTime;
    private String accountContent;

    public AccoutBeen() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAccountContent() {
        return accountContent;
    }

    public void setAccountContent(String accountContent) {
        this.accountContent = accountContent;
    }
}
