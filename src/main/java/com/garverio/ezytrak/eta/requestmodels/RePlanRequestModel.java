package com.garverio.ezytrak.eta.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request Model class for re plan service
 */
public class RePlanRequestModel implements Serializable {

    /**
     * Despite the singular field name, "ETA_TripReferenceID" carries a JSON array of trip
     * reference ids.
     */
    @SerializedName("ETA_TripReferenceID")
    @Expose
    private ArrayList<String> tripReferenceId;

    /**
     * gets eta trip refrenceid
     *
     * @return
     * The tripReferenceId
     */
    public ArrayList<String> getTripReferenceId() {
        return tripReferenceId;
    }

    /**
     * sets the eta trip tripreference id
     * @param tripReferenceId
     * The ETA_TripReferenceID
     */
    public void setTripReferenceId(final ArrayList<String> tripReferenceId) {
        this.tripReferenceId = tripReferenceId;
    }
}
