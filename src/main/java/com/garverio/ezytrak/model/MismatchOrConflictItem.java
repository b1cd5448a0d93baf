/*
 * Carries one item entry for a mismatch or conflict message: the item number and the reason code.
 * It also holds an isItemNumber flag with no SerializedName, which Gson by default writes under
 * its own field name.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Item Inner model class to be sent as part of Mismatch or Conflict message
 */
public class MismatchOrConflictItem implements Serializable{
    private static final long serialVersionUID = 1L;

    @SerializedName("ItemNumber") private String mismatchOrConflictItemItemNumber;
    /**
     * Defaults to -1, so an item never given a reason reads as -1, not 0.
     */
    @SerializedName("ReasonCode") private int mismatchOrConflictItemReasonCode = -1;
    /**
     * Starts true for every new item; in this class only setIsItemNumber changes it.
     */
    private boolean isItemNumber = true;

    public String getMismatchOrConflictItemItemNumber() {
        return mismatchOrConflictItemItemNumber;
    }

    public void setMismatchOrConflictItemItemNumber(
            String mismatchOrConflictItemItemNumber) {
        this.mismatchOrConflictItemItemNumber = mismatchOrConflictItemItemNumber;
    }

    public int getMismatchOrConflictItemReasonCode() {
        return mismatchOrConflictItemReasonCode;
    }

    public void setMismatchOrConflictItemReasonCode(
            int mismatchOrConflictItemReasonCode) {
        this.mismatchOrConflictItemReasonCode = mismatchOrConflictItemReasonCode;
    }

    public boolean isItemNumber() {
        return isItemNumber;
    }

    public void setIsItemNumber(boolean isItemNumber) {
        this.isItemNumber = isItemNumber;
    }
}
