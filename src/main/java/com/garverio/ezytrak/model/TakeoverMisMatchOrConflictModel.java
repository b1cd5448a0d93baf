/*
 * Describes one item returned in a takeover response. Gson fills its item number from ItemNumber
 * and its reason code from ReasonCode, and a list of these entries sits inside
 * TakeoverResponsePayload.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TakeoverMisMatchOrConflictModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    @SerializedName("ItemNumber")
    private String mismatchOrConflictItemItemNumber;

    /**
     * A primitive int, so a missing ReasonCode key reads as 0.
     */
    @SerializedName("ReasonCode")
    private int mismatchOrConflictItemReasonCode;

    public String getMismatchOrConflictItemItemNumber()
    {
        return mismatchOrConflictItemItemNumber;
    }

    public void setMismatchOrConflictItemItemNumber(String itemNumber)
    {
        this.mismatchOrConflictItemItemNumber = itemNumber;
    }

    public int getMismatchOrConflictItemReasonCode()
    {
        return mismatchOrConflictItemReasonCode;
    }

    public void setMismatchOrConflictItemReasonCode(int reasonCode)
    {
        this.mismatchOrConflictItemReasonCode = reasonCode;
    }
}
