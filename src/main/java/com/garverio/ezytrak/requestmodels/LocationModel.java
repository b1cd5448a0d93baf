/*
 * Carries latitude and longitude as text, written through the setters and read by Gson when a
 * request is serialised. LoginLocationRequestModel and PickupLocationModel inherit both fields and
 * their keys unchanged.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Device position sent under "Location" in the requests. The values are the stored preference
 * strings (Location_Latitude, Location_Longitude).
 */
public class LocationModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a String, unlike the Double of SendGPSDataRequestModel, so the JSON carries the
     * value as a quoted string, exactly as stored.
     */
    @Expose
    @SerializedName("Latitude")
    private String locationLatitude;

    @Expose
    @SerializedName("Longitude")
    private String locationLongitude;

    public String getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(String locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public String getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(String locationLongitude) {
        this.locationLongitude = locationLongitude;
    }
}
