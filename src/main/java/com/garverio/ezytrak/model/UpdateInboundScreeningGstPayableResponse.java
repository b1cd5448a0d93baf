/*
 * Carries a numeric status, a message and a list of mismatched or conflicting items, filled from
 * JSON by Gson through the SerializedName keys. Callers read the result through the accessors, and
 * the object can travel as Serializable. The Expose marks only matter if the Gson instance is
 * built to skip fields without them.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpdateInboundScreeningGstPayableResponse  implements Serializable{

    /**
     * A fixed serial version keeps serialized copies readable as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, so when the JSON has no such key the getter gives an empty list
     * rather than null.
     */
    @Expose
    @SerializedName("MismatchOrConflictItems")
    private List<MismatchOrConflictItem> mMismatchOrConflictItems = new ArrayList<MismatchOrConflictItem>();

    @Expose
    @SerializedName("Message")
    private String mMessage;

    @Expose
    @SerializedName("Status")
    private int mStatus;
    /**
     * @return List<MismatchOrConflictItem>
     */
    public List<MismatchOrConflictItem> getMismatchOrConflictItems() {
        return mMismatchOrConflictItems;
    }


    /**
     * @param MismatchOrConflictItems List<MismatchOrConflictItem>
     */
    public void setMismatchOrConflictItems(List<MismatchOrConflictItem> MismatchOrConflictItems) {
        // Stores the caller's list itself, not a copy, so later changes to it show through the
        // getter, and null is accepted.
        this.mMismatchOrConflictItems = MismatchOrConflictItems;
    }


    /**
     * @return string
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * @param Message string
     */
    public void setMessage(String Message) {
        this.mMessage = Message;
    }

    /**
     * @return int
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * @param Status int
     */
    public void setStatus(int Status) {
        this.mStatus = Status;
    }
    @Override
    public String toString() {
        return "UpdateInboundScreeningGstPayableResponse[ " + ("MismatchOrConflictItem: " + mMismatchOrConflictItems + ", ")  + ("Message: " + mMessage) + ("Status: " + mStatus + "]");
    }
}
