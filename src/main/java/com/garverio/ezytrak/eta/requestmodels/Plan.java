package com.garverio.ezytrak.eta.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *
 * Bean Class for plan object in Planning request file
 */
public class Plan {

    /**
     * unique id for serializable class
     */
    private static final long serialVersionUID = 1L;

    /**
     * One plan entry: a delivery medium reference id with the order reference ids given to it.
     */
    @Expose
    @SerializedName("deliveryMediumReferenceId")
    private String mDeliveryMediumReferenceId;

    /**
     * Written as a JSON array under "orderReferenceIds"; a null list is omitted by default.
     */
    @Expose
    @SerializedName("orderReferenceIds")
    private ArrayList<String> mOrderReferenceIds;


    /**
     * A method to get delivery medium reference id
     * @return delivery medium reference id
     */
    public String getDeliveryMediumReferenceId() {
        return mDeliveryMediumReferenceId;
    }

    /**
     * A method to set the delivery medium reference id
     * @param deliveryMediumReferenceID delivery medium refrenece id
     */
    public void setDeliveryMediumReferenceId(final String deliveryMediumReferenceID) {
        this.mDeliveryMediumReferenceId = deliveryMediumReferenceID;
    }

    /**
     * A method to get the Array List of Order ref ids
     * @return array list of order refrence ids
     */
    public ArrayList<String> getOrderReferenceIds() {
        return mOrderReferenceIds;
    }

    /**
     * A method to set the Array List of Order ref ids
     * @param orderReferenceIDs Array List of order ref ids
     */
    public void setOrderReferenceIds(final ArrayList<String> orderReferenceIDs) {
        this.mOrderReferenceIds = orderReferenceIDs;
    }


}
