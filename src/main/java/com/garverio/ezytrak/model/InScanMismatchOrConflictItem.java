/*
 * Holds one entry of an in-scan reply's item list: an item number and an integer reason code, read
 * from the JSON keys ItemNumber and ReasonCode. InScanResponsePayload keeps a list of these.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InScanMismatchOrConflictItem implements Serializable {
	private static final long serialVersionUID = 1L;

    @SerializedName("ItemNumber")
    private String mismatchOrConflictItemItemNumber;
    /**
     * A missing ReasonCode leaves this primitive at 0, so a code of 0 cannot be told apart from an
     * absent one.
     */
    @SerializedName("ReasonCode")
    private int mismatchOrConflictItemReasonCode;

    public String getMismatchOrConflictItemItemNumber() {
        return mismatchOrConflictItemItemNumber;
    }

    public void setMismatchOrConflictItemItemNumber(String mismatchOrConflictItemItemNumber) {
        this.mismatchOrConflictItemItemNumber = mismatchOrConflictItemItemNumber;
    }

    public int getMismatchOrConflictItemReasonCode() {
        return mismatchOrConflictItemReasonCode;
    }

    public void setMismatchOrConflictItemReasonCode(int mismatchOrConflictItemReasonCode) {
        this.mismatchOrConflictItemReasonCode = mismatchOrConflictItemReasonCode;
    }

    @Override
    public String toString() {
        // For number A1 and reason 2 this prints
        // InScanMismatchOrConflictItem{mismatchOrConflictItemItemNumber='A1',
        // mismatchOrConflictItemReasonCode=2}, and a null number prints as 'null'.
        return "InScanMismatchOrConflictItem{" +
                "mismatchOrConflictItemItemNumber='" + mismatchOrConflictItemItemNumber + '\'' +
                ", mismatchOrConflictItemReasonCode=" + mismatchOrConflictItemReasonCode +
                '}';
    }
}
