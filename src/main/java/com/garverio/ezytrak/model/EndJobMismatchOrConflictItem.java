/*
 * Records one item flagged at the end of a job as a mismatch or conflict. It pairs the item number
 * with a reason code, read from the "ItemNumber" and "ReasonCode" JSON keys. A third field,
 * isItemNumber, has no SerializedName but is neither static nor transient, so Gson maps it under
 * its own field name. It defaults to true, and its setter is named setIsItemNumber.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EndJobMismatchOrConflictItem implements Serializable {


    private static final long serialVersionUID = 1;

    /** ItemNumber */
    @SerializedName("ItemNumber")
    private String itemNumber;

    /** ReasonCode */
    @SerializedName("ReasonCode")
    private String reasonCode;

    /**
     * Starts true, so the flag reads as true unless a setter call or decoded JSON changes it.
     */
    private boolean isItemNumber = true;

    /**
     * @return mismatchOrconflictItemItemNumber
     */
    public String getMismatchOrConflictItemItemNumber() {
        return itemNumber;
    }

    /**
     * @param mismatchOrconflictItemItemNumber
     * 		ItemNumber
     * 		
     */
    public void setMismatchOrConflictItemItemNumber(String mismatchOrconflictItemItemNumber) {
        this.itemNumber = mismatchOrconflictItemItemNumber;
    }

    /**
     * @return mismatchOrconflictItemReasonCode
     */
    public String getMismatchOrConflictItemReasonCode() {
        return reasonCode;
    }

    /**
     * @param mismatchOrconflictItemReasonCode
     * 		ReasonCode
     * 		
     */
    public void setMismatchOrConflictItemReasonCode(String mismatchOrconflictItemReasonCode) {
        this.reasonCode = mismatchOrconflictItemReasonCode;
    }

    public boolean isItemNumber() {
        return isItemNumber;
    }

    public void setIsItemNumber(boolean isItemNumber) {
        this.isItemNumber = isItemNumber;
    }

    @Override
    public String toString() {
        return "EndJobMismatchOrConflictItem{" +
                "itemNumber='" + itemNumber + '\'' +
                ", reasonCode='" + reasonCode + '\'' +
                ", isItemNumber=" + isItemNumber +
                '}';
    }
}
