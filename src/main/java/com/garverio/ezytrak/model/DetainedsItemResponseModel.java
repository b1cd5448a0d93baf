/*
 * Gson fills the status and the list of refused items from the response JSON; both have getters
 * only, and neither is changed after parsing.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response of the detained items update: the status and the items the server refused.
 */
public class DetainedsItemResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("Status")
    private int mStatus;

    /**
     * Left null when the response has no MismatchOrConflictItems key, and empty when the array is
     * empty.
     */
    @Expose
    @SerializedName("MismatchOrConflictItems")
    private ArrayList<DetainedItemsMismatchOrConflictItems> mCustomsMismatchOrConflictItems;

    /**
     * The getter names keep the m prefix of the fields.
     */
    public int getmStatus() {
        return mStatus;
    }

    public ArrayList<DetainedItemsMismatchOrConflictItems> getmCustomsMismatchOrConflictItems() {
        return mCustomsMismatchOrConflictItems;
    }
}
