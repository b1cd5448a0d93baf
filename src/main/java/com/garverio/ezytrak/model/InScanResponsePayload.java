/*
 * Wraps the MismatchOrConflictItems JSON array as an ArrayList of InScanMismatchOrConflictItem,
 * sitting between InScanResponseModel and the single items.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class InScanResponsePayload implements Serializable{
	private static final long serialVersionUID = 1L;

    @SerializedName("MismatchOrConflictItems")
    private ArrayList<InScanMismatchOrConflictItem> inScanMismatchOrConflictItem;

    /**
     * Returns the stored list itself, so changes made by the caller show up in this payload, and
     * null if the key was absent.
     */
    public ArrayList<InScanMismatchOrConflictItem> getInScanMismatchOrConflictItem() {
        return inScanMismatchOrConflictItem;
    }

    public void setInScanMismatchOrConflictItem(ArrayList<InScanMismatchOrConflictItem> inScanMismatchOrConflictItem) {
        this.inScanMismatchOrConflictItem = inScanMismatchOrConflictItem;
    }

    @Override
    public String toString() {
        return "InScanResponsePayload{" +
                "inScanMismatchOrConflictItem=" + inScanMismatchOrConflictItem +
                '}';
    }
}
