/*
 * Pairs a bag number with an int reason code, read by Gson from BagNumber and ReasonCode and
 * listed under MismatchConflictBags in CheckInUpdateDetailsResponse.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

/**
 * The type Check in mismatch conflict bags.
 */
public class CheckInMismatchConflictBags extends BaseModel {

    /**
     * The capitalised Java names do not affect the JSON; the annotation strings do.
     */
    @SerializedName("BagNumber")
    private String BagNumber;

    @SerializedName("ReasonCode")
    private int ReasonCode;

    public String getBagNumber() {
        return BagNumber;
    }

    public void setBagNumber(String bagNumber) {
        BagNumber = bagNumber;
    }

    public int getReasonCode() {
        return ReasonCode;
    }

    public void setReasonCode(int reasonCode) {
        ReasonCode = reasonCode;
    }

    /**
     * The int reason code is printed in quotes, for example ReasonCode='3'.
     */
    @Override
    public String toString() {
        return "CheckInMismatchConflictBags{" +
                "BagNumber='" + BagNumber + '\'' +
                ", ReasonCode='" + ReasonCode + '\'' +
                '}';
    }
}
