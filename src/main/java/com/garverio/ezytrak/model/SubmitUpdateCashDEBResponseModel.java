/*
 * Holds the integer Status and the Message of a submit reply, with a toString for logging.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubmitUpdateCashDEBResponseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A missing Status key leaves this at 0.
     */
    @SerializedName("Status")
    private int submitCashDEBStatus;

    @SerializedName("Message")
    private String submitCashDEBMessage;

    public String getSubmitCashDEBMessage() {
        return submitCashDEBMessage;
    }

    public void setSubmitCashDEBMessage(String submitCashDEBMessage) {
        this.submitCashDEBMessage = submitCashDEBMessage;
    }

    public int getSubmitCashDEBStatus() {
        return submitCashDEBStatus;
    }

    public void setSubmitCashDEBStatus(int submitCashDEBStatus) {
        this.submitCashDEBStatus = submitCashDEBStatus;
    }

    @Override
    public String toString() {
        // The label printed is SubmitCashDEBResponseModel rather than the class name, so log
        // searches need that text.
        return "SubmitCashDEBResponseModel [submitCashDEBMessage="
                + submitCashDEBMessage + ", submitCashDEBStatus="
                + submitCashDEBStatus + "]";
    }

}
