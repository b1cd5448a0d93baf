/*
 * Pairs an item number with an int reason code, read by Gson from ItemNumber and ReasonCode and
 * listed under MismatchConflictItems in CheckInUpdateDetailsResponse.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

/**
 * The type check in mismatch conflict items.
 */
public class CheckInMismatchConflictItems extends BaseModel {

    @SerializedName("ItemNumber")
    private String itemNumber;

    /**
     * Primitive int, so a missing ReasonCode key leaves 0.
     */
    @SerializedName("ReasonCode")
    private int reasonCode;

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    /**
     * The reason code prints in quotes, for example reasonCode='3', even though it is an int.
     */
    @Override
    public String toString() {
        return "CheckInMismatchConflictItems{" +
                "itemNumber='" + itemNumber + '\'' +
                ", reasonCode='" + reasonCode + '\'' +
                '}';
    }
}
