/*
 * Carries one bag entry for a mismatch or conflict message: the bag number and an integer reason
 * code, which Gson writes under BagNumber and ReasonCode.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Bag Inner model class to be sent as part of Mismatch or Conflict message
 */
public class MismatchOrConflictBag implements Serializable{
    private static final long serialVersionUID = 1L;

    @SerializedName("BagNumber") private String mismatchOrConflictItemBagNumber;
    /**
     * Starts at -1, so a bag whose reason was never set, or whose JSON lacks ReasonCode, keeps -1
     * instead of the int default of 0.
     */
    @SerializedName("ReasonCode") private int mismatchOrConflictItemReasonCode = -1;

    public String getMismatchOrConflictItemBagNumber() {
        return mismatchOrConflictItemBagNumber;
    }

    public void setMismatchOrConflictItemBagNumber(
            String mismatchOrConflictItemBagNumber) {
        this.mismatchOrConflictItemBagNumber = mismatchOrConflictItemBagNumber;
    }

    public int getMismatchOrConflictItemReasonCode() {
        return mismatchOrConflictItemReasonCode;
    }

    public void setMismatchOrConflictItemReasonCode(
            int mismatchOrConflictItemReasonCode) {
        this.mismatchOrConflictItemReasonCode = mismatchOrConflictItemReasonCode;
    }
}
