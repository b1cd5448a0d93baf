package com.garverio.ezytrak.eta.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * Model class for Assign Trip
 */

public class AssignTripRequestModel implements Serializable {

    /**
     * unique id for serializable class
     */
    private static final long serialVersionUID = 1L;

    /**
     * Serialized by Gson under "orderReferenceIds" as a JSON array of strings. A null list is left
     * out under Gson's default of skipping nulls.
     */
    @Expose
    @SerializedName("orderReferenceIds")
    private ArrayList<String> mOrderReferenceIds;


    /**
     * Nested as the "trip" object, shaped by AssignTrip's own fields; a null trip is omitted by
     * default.
     */
    @Expose
    @SerializedName("trip")
    private AssignTrip mTrip;

    /**
     * A method to get the array list of order references
     * @return arraylist of  order reference ids
     */
    public ArrayList<String> getOrderReferenceIds() {
        return mOrderReferenceIds;
    }

    /**
     * A method to set the array list of order references
     * @param orderReferenceIDs arraylist of order reference ids
     */
    public void setOrderReferenceIds(final ArrayList<String> orderReferenceIDs) {
        this.mOrderReferenceIds = orderReferenceIDs;
    }


    /**
     * A method to get trip details
     * @return trip object
     */
    public AssignTrip getTrip() {
        return mTrip;
    }

    /**
     * A method to set trip details
     * @param trip trip object
     */
    public void setTrip(final AssignTrip trip) {
        this.mTrip = trip;
    }




}
