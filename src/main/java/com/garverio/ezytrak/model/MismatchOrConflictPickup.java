/*
 * Carries one pickup job entry for a mismatch or conflict message, pairing the job ID with a
 * reason code that Gson writes under PickupJobId and ReasonCode.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Pickup Inner model class to be sent as part of Mismatch or Conflict message
 */
public class MismatchOrConflictPickup implements Serializable{
    private static final long serialVersionUID = 1L;

    @SerializedName("PickupJobId") private String mismatchOrConflictPickupJobId;
    /**
     * Named like the item field but holds the pickup's reason. It starts at -1, so an unset reason
     * stays distinct from a real code of 0.
     */
    @SerializedName("ReasonCode") private int mismatchOrConflictItemReasonCode = -1;

    @Override
    public String toString() {
        // Prints both fields, so the payload's toString shows each pickup's ID and code.
        return "MismatchOrConflictPickup [mismatchOrConflictPickupJobId="
                + mismatchOrConflictPickupJobId
                + ", mismatchOrConflictItemReasonCode="
                + mismatchOrConflictItemReasonCode + "]";
    }
    public String getMismatchOrConflictPickupJobId() {
        return mismatchOrConflictPickupJobId;
    }

    public void setMismatchOrConflictPickupJobId(
            String mismatchOrConflictPickupJobId) {
        this.mismatchOrConflictPickupJobId = mismatchOrConflictPickupJobId;
    }

    public int getMismatchOrConflictItemReasonCode() {
        return mismatchOrConflictItemReasonCode;
    }

    public void setMismatchOrConflictItemReasonCode(
            int mismatchOrConflictItemReasonCode) {
        this.mismatchOrConflictItemReasonCode = mismatchOrConflictItemReasonCode;
    }
}
