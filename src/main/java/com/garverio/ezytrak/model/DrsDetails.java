/*
 * Holds one DRS record as Gson decodes it: its ID, status, trip reference and the list of items on
 * it. The item list starts empty, so a DrsDetails built without JSON, or decoded from JSON that
 * lacks "Items", reports zero items rather than null. The getters and setters pass the list
 * reference through unchanged.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DrsDetails implements Serializable {


    private static final long serialVersionUID = 1;

    /** ID */
    @SerializedName("ID")
    private String drsHeaderDetailsId;

    @SerializedName("DRSStatus")
    private String drsStatus;

    /** Items */
    @SerializedName("Items")
    private ArrayList<PayloadDrsItems> payloadDrsItems = new ArrayList<PayloadDrsItems>();

    /**
     * The capitalised field name differs from the setter's parameter only by case, which lets the
     * setter assign it without "this.".
     */
    @SerializedName("TripReferenceId")
    private String TripReferenceId;
    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints only the ID and the items, under the label GetDeliveryItems, and leaves out the
        // status and the trip reference.
        return "GetDeliveryItems [getDeliveryId=" + drsHeaderDetailsId + ", PayloadDrsItems=" + payloadDrsItems + "]";
    }

    /**
     * @return drsHeaderDetailsId
     */
    public String getDrsHeaderDetailsId() {
        return drsHeaderDetailsId;
    }

    /**
     * @param drsHeaderDetailsId
     *            ID
     */
    public void setDrsHeaderDetailsId(String drsHeaderDetailsId) {
        this.drsHeaderDetailsId = drsHeaderDetailsId;
    }

    /**
     * @return PayloadDrsItems
     */
    public ArrayList<PayloadDrsItems> getPayloadDrsItems() {
        return payloadDrsItems;
    }

    /**
     * @param payloadDrsItems
     *            Items
     */
    public void setPayloadDrsItems(ArrayList<PayloadDrsItems> payloadDrsItems) {
        this.payloadDrsItems = payloadDrsItems;
    }

    public String getDrsStatus() {
        return drsStatus;
    }

    public void setDrsStatus(String drsStatus) {
        this.drsStatus = drsStatus;
    }

    public String getTripReferenceId() {
        return TripReferenceId;
    }

    public void setTripReferenceId(String tripReferenceId) {
        TripReferenceId = tripReferenceId;
    }
}
