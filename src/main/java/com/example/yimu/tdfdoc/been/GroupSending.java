/*
 * Holds one group message as four text fields: the recipients' ids and names, the body, and the
 * send time. Setters store values as given with no checks, and the no-argument constructor leaves
 * every field null.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A group message sent to patients. customerNames are separated by "、".
 */
public class GroupSending implements Serializable {

    /**
     * The ids are kept as one string rather than a list, so callers split them themselves.
     */
    private String customerIds;
    private String customerNames;
    private String messageContent;
    private String sendTime;

    public GroupSending() {
    }

    public String getCustomerIds() {
        return customerIds;
    }

    public void setCustomerIds(String customerIds) {
        this.customerIds = customerIds;
    }

    public String getCustomerNames() {
        return customerNames;
    }

    public void setCustomerNames(String customerNames) {
        this.customerNames = customerNames;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
