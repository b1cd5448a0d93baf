/*
 * Holds the fields of a pickup order request, which Gson maps to and from JSON keys such as
 * CountryCode, Location and TrackingNo, with a getter and setter for each. toString builds a
 * JSON-like string by hand, using the same keys in declaration order. Equality and hashing rest on
 * the tracking number alone, so in sets and map keys two requests with the same tracking number
 * count as one, whatever their other fields hold.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;
import com.garverio.ezytrak.requestmodels.PickupLocationModel;

import java.io.Serializable;

public class PickupOrderRequestModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("CountryCode")
    private String countryCode;
    @Expose
    @SerializedName("DateTimeStamp")
    private String dateTimeStamp;
    @Expose
    @SerializedName("DeviceType")
    private String deviceType;
    @Expose
    @SerializedName("Location")
    private PickupLocationModel mLocation;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDateTimeStamp() {
        return dateTimeStamp;
    }

    public void setDateTimeStamp(String dateTimeStamp) {
        this.dateTimeStamp = dateTimeStamp;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public PickupLocationModel getmLocation() {
        return mLocation;
    }

    public void setLocation(PickupLocationModel mLocation) {
        this.mLocation = mLocation;
    }

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public void setTrackingNo(String trackingNo) {
        this.trackingNo = trackingNo;
    }

    /**
     * These three fields are declared after the accessors that use them, which changes neither the
     * accessors nor the Gson key mapping.
     */
    @Expose
    @SerializedName("LoginID")
    private String loginID;
    @Expose
    @SerializedName("TokenID")
    private String tokenID;
    @Expose
    @SerializedName("TrackingNo")
    private String trackingNo;


    @Override
    public String toString() {
        // String values are wrapped in quotes with no escaping, and a null prints as the quoted
        // text "null", e.g. a null countryCode gives "CountryCode":"null"; Location is appended
        // unquoted through its own toString.
        return "{"
                + "\"CountryCode\":\"" + countryCode + '\"'
                + ",\"DateTimeStamp\":\"" + dateTimeStamp + '\"'
                + ",\"DeviceType\":\"" + deviceType + '\"'
                + ",\"Location\":"  + mLocation
                + ",\"LoginID\":\"" + loginID + '\"'
                + ",\"TokenID\":\"" + tokenID + '\"'
                + ",\"TrackingNo\":\"" + trackingNo + '\"'
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PickupOrderRequestModel that = (PickupOrderRequestModel) o;

        // Only tracking numbers are compared, so requests that differ in every other field still
        // match.
        return trackingNo.equals(that.trackingNo);
    }

    @Override
    public int hashCode() {
        // A null tracking number hashes to 0; otherwise the String hash is used, which agrees with
        // equals comparing only trackingNo.
        return trackingNo != null ? trackingNo.hashCode() : 0;
    }
}
