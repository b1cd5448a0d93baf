/*
 * Wraps the Pickup array of a bulk pickup reply: Gson fills the list with BulkPickupModelResponse
 * entries, which stays null when the key is absent.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The type Bulk pickup response model.
 */
public class BulkPickupResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("Pickup")
    private List<BulkPickupModelResponse> pickup;

    public List<BulkPickupModelResponse> getPickup() {
        return pickup;
    }

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public void setPickup(List<BulkPickupModelResponse> pickup) {
        this.pickup = pickup;
    }

    @Override
    public String toString() {
        return "BulkPickupResponse{" +
                "pickup=" + pickup +
                '}';
    }
}
