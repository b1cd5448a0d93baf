/*
 * Holds a DRS identifier plus the list of mismatched or conflicting items, mapped by Gson from
 * DRSID and MismatchOrConflictItem. Unlike AllocateDRSPayload, it implements Serializable directly
 * rather than extending BaseModel.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AllocationPayload implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("DRSID")
    private String drsID;
    @SerializedName("MismatchOrConflictItem")
    private ArrayList<MismatchOrConflictItem> mismatchOrConflictItem;

    public String getDrsID() {
        return drsID;
    }

    public void setDrsID(String drsID) {
        this.drsID = drsID;
    }

    public ArrayList<MismatchOrConflictItem> getMismatchOrConflictItem() {
        return mismatchOrConflictItem;
    }

    public void setMismatchOrConflictItem(ArrayList<MismatchOrConflictItem> mismatchOrConflictItem) {
        this.mismatchOrConflictItem = mismatchOrConflictItem;
    }

}
