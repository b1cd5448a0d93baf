/*
 * Write-only request body: callers fill it through the setters, and Gson turns the fields into the
 * JSON keys named by SerializedName; there are no getters. A setter left uncalled leaves its field
 * null, and a plain new Gson() leaves null fields out of the JSON.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * GPS point sent to the dispatch tracking server with the device, courier, token and route it
 * belongs to.
 */
public class SendGPSDataRequestModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Double, not the String of LocationModel, so the coordinates go out as JSON numbers; boxed,
     * so an unset value stays null instead of becoming 0.
     */
    @Expose
    @SerializedName("Latitude")
    private Double locationLatitude;

    @Expose
    @SerializedName("Longitude")
    private Double locationLongitude;

    @Expose
    @SerializedName("DeviceID")
    private String deviceId;

    @Expose
    @SerializedName("CountryCode")
    private String countryCode;

    /**
     * Set as text, so the caller decides its format; this class checks nothing.
     */
    @Expose
    @SerializedName("DateTimeStamp")
    private String dateTimeStamp;

    @Expose
    @SerializedName("CourierCode")
    private String courierCode;

    @Expose
    @SerializedName("TokenID")
    private String tokenId;

    @Expose
    @SerializedName("RouteID")
    private String routeId;

    public void setLocationLatitude(Double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public void setLocationLongitude(Double locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDateTimeStamp(String dateTimeStamp) {
        this.dateTimeStamp = dateTimeStamp;
    }

    public void setCourierCode(String courierCode) {
        this.courierCode = courierCode;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
