/*
 * One job ID and status pair in a bulk request. It has no accessors, so only Gson reflection reads
 * the fields when the request is serialized.
 */
package com.garverio.ezytrak.bulkacceptnotification.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PickupJobStatus {

    @Expose
    @SerializedName("PickupJobID")
    private String pickupJobID;
    @Expose
    @SerializedName("StatusID")
    private String statusID;

    public PickupJobStatus(String pickupJobID, String statusID) {
        this.pickupJobID = pickupJobID;
        this.statusID = statusID;
    }
}
