/*
 * Forms the payload for the mismatch or conflict message: Gson writes a list of delivery items
 * under MismatchOrConflictDeliveryItem and a list of pickups under MismatchOrConflictPickup. The
 * setters store the list references as given, so changes a caller makes to a list after setting it
 * show up in the payload.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model class for MISMATCH_CONFLICT_MESSAGE
 */
public class MismatchOrConflictSelfDEBPayload implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both lists are null until set; by default Gson leaves a null list out of the output rather
     * than writing an empty array.
     */
    @SerializedName("MismatchOrConflictDeliveryItem") private ArrayList<MismatchOrConflictItem> mismatchOrConflictDeliveryItems;
    @SerializedName("MismatchOrConflictPickup") private ArrayList<MismatchOrConflictPickup> mismatchOrConflictPickupJob;


    public ArrayList<MismatchOrConflictItem> getMismatchOrConflictDeliveryItems() {
        return mismatchOrConflictDeliveryItems;
    }

    public void setMismatchOrConflictDeliveryItems(
            ArrayList<MismatchOrConflictItem> mismatchOrConflictDeliveryItems) {
        this.mismatchOrConflictDeliveryItems = mismatchOrConflictDeliveryItems;
    }

    public ArrayList<MismatchOrConflictPickup> getMismatchOrConflictPickupJob() {
        return mismatchOrConflictPickupJob;
    }

    public void setMismatchOrConflictPickupJob(
            ArrayList<MismatchOrConflictPickup> mismatchOrConflictPickupJob) {
        this.mismatchOrConflictPickupJob = mismatchOrConflictPickupJob;
    }

    @Override
    public String toString() {
        return "MismatchOrConflictSelfDEBPayload [mismatchOrConflictDeliveryItems="
                + mismatchOrConflictDeliveryItems
                + ", mismatchOrConflictPickupJob="
                + mismatchOrConflictPickupJob + "]";
    }
}
