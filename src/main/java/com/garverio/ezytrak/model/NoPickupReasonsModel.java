package com.garverio.ezytrak.model;

import java.io.Serializable;

/**
 * A reason for rejecting a pickup job: the code sent to the server and the text shown.
 */
public class NoPickupReasonsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String reasonCode;
    private String reasonString;

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getReasonString() {
        return reasonString;
    }

    public void setReasonString(String reasonString) {
        this.reasonString = reasonString;
    }
}
