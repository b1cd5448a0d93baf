/*
 * Holds the data for a request that filters manifests by status, next location and a status-date
 * range. It has the same session, country and location fields as the other dispatch requests. Gson
 * turns it into JSON using the @SerializedName keys. The caller sets the filter fields and then
 * serializes the object. Apart from the preset device type, each field is null until assigned.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DispatchToPoGetManifestNoRequestModel implements Serializable {

    /**
     * A fixed serialVersionUID means that changing fields does not by itself break Java
     * deserialization of instances stored earlier.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("LoginID")
    @Expose
    private String loginId;

    @SerializedName("TokenID")
    @Expose
    private String tokenId;

    @SerializedName("DateTimeStamp")
    @Expose
    private String dateTimeStamp;

    @SerializedName("CountryCode")
    @Expose
    private String countryCode;

    @SerializedName("Location")
    @Expose
    private LocationModel location;

    /**
     * Defaults to "M", so DeviceType has a value even if the caller never sets it.
     */
    @SerializedName("DeviceType")
    @Expose
    private String mDeviceType = "M";

    /**
     * Status and next location are free-form strings. This class applies no check or allowed set
     * of values, so whatever the caller sets is sent as given.
     */
    @SerializedName("ManifestStatus")
    @Expose
    private String manifestStatus;

    @SerializedName("NextLocation")
    @Expose
    private String nextLocation;

    /**
     * Both ends of the date range are strings, not date types. This class does not parse them,
     * check their format, or check that the start comes before the end. For example, a from value
     * later than the to value passes through unchanged.
     */
    @SerializedName("StatusDateFrom")
    @Expose
    private String statusDateFrom;

    @SerializedName("StatusDateTo")
    @Expose
    private String statusDateTo;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getDateTimeStamp() {
        return dateTimeStamp;
    }

    public void setDateTimeStamp(String dateTimeStamp) {
        this.dateTimeStamp = dateTimeStamp;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public LocationModel getLocation() {
        return location;
    }

    public void setLocation(LocationModel location) {
        this.location = location;
    }

    public String getmDeviceType() {
        return mDeviceType;
    }

    public void setmDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public String getManifestStatus() {
        return manifestStatus;
    }

    public void setManifestStatus(String manifestStatus) {
        this.manifestStatus = manifestStatus;
    }

    public String getNextLocation() {
        return nextLocation;
    }

    public void setNextLocation(String nextLocation) {
        this.nextLocation = nextLocation;
    }

    public String getStatusDateFrom() {
        return statusDateFrom;
    }

    public void setStatusDateFrom(String statusDateFrom) {
        this.statusDateFrom = statusDateFrom;
    }

    public String getStatusDateTo() {
        return statusDateTo;
    }

    public void setStatusDateTo(String statusDateTo) {
        this.statusDateTo = statusDateTo;
    }

    /**
     * Concatenates all ten fields into one debug string. Unset filters print as null, which makes
     * it easy to see which filters a request left open.
     */
    @Override
    public String toString() {
        return "DispatchToPoGetManifestNoRequestModel{" +
                "loginId='" + loginId + '\'' +
                ", tokenId='" + tokenId + '\'' +
                ", dateTimeStamp='" + dateTimeStamp + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", location=" + location +
                ", mDeviceType='" + mDeviceType + '\'' +
                ", manifestStatus='" + manifestStatus + '\'' +
                ", nextLocation='" + nextLocation + '\'' +
                ", statusDateFrom='" + statusDateFrom + '\'' +
                ", statusDateTo='" + statusDateTo + '\'' +
                '}';
    }
}
