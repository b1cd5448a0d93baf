/*
 * Wraps a single pickup job ID so Gson can read and write it under the JSON key PickupJobID; the
 * class is Serializable and has a getter, a setter and a toString that prints the ID.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourierDEBPickupJobs implements Serializable
{

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("PickupJobID") private String pickupJobId;

    /**
     * @return the pickupJobId
     */
    public String getPickupJobId()
    {
        return pickupJobId;
    }

    /**
     * @param pickupJobId the pickupJobId to set
     */
    public void setPickupJobId(String pickupJobId)
    {
        this.pickupJobId = pickupJobId;
    }

    @Override public String toString()
    {
        return "CourierDEBPickupJobs [pickupJobId=" + pickupJobId + "]";
    }

}
