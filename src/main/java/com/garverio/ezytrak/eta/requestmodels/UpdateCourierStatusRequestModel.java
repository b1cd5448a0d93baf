/*
 * Gson request body with write-only setters; each field is serialized under the JSON name in its
 * SerializedName annotation.
 */
package com.garverio.ezytrak.eta.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request that puts the courier on a break ("ONBREAK") or back to work ("OFFBREAK") at the current
 * position.
 */
public class UpdateCourierStatusRequestModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization of this class compatible when the class
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Expose matters only when the Gson instance excludes fields that lack it.
     */
    @Expose
    @SerializedName("Status")
    private String mStatus;

    /**
     * Boxed Doubles, so an unset position stays null; Gson leaves null fields out unless
     * serializeNulls is enabled.
     */
    @Expose
    @SerializedName("Latitude")
    private Double mLatitude;

    @Expose
    @SerializedName("Longitude")
    private Double mLongitude;

    @Expose
    @SerializedName("CourierCode")
    private String mCourierCode;

    @Expose
    @SerializedName("CourierReferenceID")
    private String mCourierReferenceID;

    @Expose
    @SerializedName("CourierWwwAuthenticate")
    private String mCourierWwwAuthenticate;

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setLatitude(Double latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(Double longitude) {
        mLongitude = longitude;
    }

    public void setCourierCode(String courierCode) {
        mCourierCode = courierCode;
    }

    public void setCourierReferenceID(String courierReferenceID) {
        mCourierReferenceID = courierReferenceID;
    }

    public void setCourierWwwAuthenticate(String courierWwwAuthenticate) {
        mCourierWwwAuthenticate = courierWwwAuthenticate;
    }
}
