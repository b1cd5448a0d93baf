package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A place an undelivered item can go next (an entry of "NextLocationDetails"), by type such as
 * "POSTOFFICE".
 */
public class DeliveryItemNextLocationDetailsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("LocationType")
    private String locationType;

    @Expose
    @SerializedName("LocationName")
    private String locationName;

    public String getLocationType() {
        return locationType;
    }

    public String getLocationName() {
        return locationName;
    }
}
