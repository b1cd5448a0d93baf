package com.garverio.ezytrak.eta.requestmodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Bean class to send ETA details
 */
public class ETASendGPSRequestModel {

    @SerializedName("courierID")
    private String mCourierID;

    /**
     * A list, so several location fixes can go in one request under "location".
     */
    @SerializedName("location")
    private ArrayList<ETALocationModel> mLocation;

    /**
     * Written under the all-lowercase key "unattemptedOrders", which differs from the field name's
     * casing.
     */
    @SerializedName("unattemptedOrders")
    private ArrayList<UnAttemptedOrder> mUnAttemptedOrders;

    /**
     * Gets the value of courierID
     *
     * @return the value of courierID
     */
    public String getCourierID() {
        return mCourierID;
    }

    /**
     * Sets the value of courierID
     *
     * @param courierID Value to assign to courierID
     */
    public void setCourierID(final String courierID) {
        this.mCourierID = courierID;
    }

    /**
     * Gets the value of location
     *
     * @return the value of location
     */
    public ArrayList<ETALocationModel> getLocation() {
        return mLocation;
    }

    /**
     * Sets the value of location
     *
     * @param location Value to assign to location
     */
    public void setLocation(final ArrayList<ETALocationModel> location) {
        this.mLocation = location;
    }

    /**
     * Gets the value of unAttemptedOrders
     *
     * @return the value of unAttemptedOrders
     */
    public ArrayList<UnAttemptedOrder> getUnAttemptedOrders() {
        return mUnAttemptedOrders;
    }

    /**
     * Sets the value of unattemptedOrders
     *
     * @param unattemptedOrders Value to assign to unattemptedOrders
     */
    public void setUnAttemptedOrders(final ArrayList<UnAttemptedOrder> unattemptedOrders) {
        this.mUnAttemptedOrders = unattemptedOrders;
    }

}
