/*
 * Holds the device position that Gson writes under the JSON keys Latitude and Longitude; values
 * can only be set, and neither has a getter here.
 */
package com.garverio.ezytrak.eta.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Device position sent under "Location" with the zip code update.
 */
public class UpdateZipCodeLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A boxed Double, so a coordinate that was never set stays null rather than reading as 0.0.
     */
    @Expose
    @SerializedName("Latitude")
    private Double mLatitude;

    @Expose
    @SerializedName("Longitude")
    private Double mLongitude;

    public void setLatitude(Double latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(Double longitude) {
        mLongitude = longitude;
    }
}
