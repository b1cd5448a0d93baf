/*
 * Carries the trip name and trip reference ID for a trip-details request; Gson maps each field to
 * the JSON key in its SerializedName annotation.
 */
package com.garverio.ezytrak.eta.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *
 * Request Model File for Get Trip Details
 */
public class GetTripRequestModel implements Serializable {

    /**
     * unique id for serializable class
     */
    private static final long serialVersionUID = 1L;

    /**
     * Expose matters only when Gson is built to skip fields without it; then both fields here are
     * written and read.
     */
    @Expose
    @SerializedName("tripName")
    private String tripName;


    @Expose
    @SerializedName("tripReferenceId")
    private String tripReferenceId;

    public String getTripName() {
        return tripName;
    }

    public void setTripName(String tripName) {
        this.tripName = tripName;
    }

    public String getTripReferenceId() {
        return tripReferenceId;
    }

    public void setTripReferenceId(String tripReferenceId) {
        this.tripReferenceId = tripReferenceId;
    }
}
