/*
 * Carries the parameters of a dispatch-numbers query as a plain bean that Gson turns into a JSON
 * object, with each field written under the key named in its @SerializedName. Callers fill it
 * through the setters and pass the instance to the serializer. No setter checks or converts its
 * value, so every date and status goes out exactly as the string that was set. @Expose only takes
 * effect when the Gson instance is built with excludeFieldsWithoutExposeAnnotation, and default
 * Gson leaves out any field that is still null.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetRMDispatchNumbersRequestModel implements Serializable {

    /**
     * Fixed at 1 so the Java serialization identity stays the same when fields are added or
     * removed. A non-null locationModel must itself be Serializable, or writing this object with
     * ObjectOutputStream throws NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("CountryCode")
    @Expose
    private String countryCode;
    @SerializedName("DateTimeStamp")
    @Expose
    private String dateTimeStamp;
    @SerializedName("DeviceType")
    @Expose
    private String deviceType;
    @SerializedName("DispatchStatus")
    @Expose
    private String dispatchStatus;
    /**
     * Nested object under the "Location" key; its JSON shape comes from LocationModel, not from
     * this class.
     */
    @SerializedName("Location")
    @Expose
    private LocationModel locationModel;
    @SerializedName("LoginID")
    @Expose
    private String loginId;
    @SerializedName("NextLocation")
    @Expose
    private String nextLocation;
    /**
     * StatusDateFrom and StatusDateTo are kept as raw strings, so their format and whether From
     * comes before To are left entirely to the caller.
     */
    @SerializedName("StatusDateFrom")
    @Expose
    private String statusDateFrom;
    @SerializedName("StatusDateTo")
    @Expose
    private String statusDateTo;
    @SerializedName("TokenID")
    @Expose
    private String tokenId;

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

    public String getDispatchStatus() {
        return dispatchStatus;
    }

    public void setDispatchStatus(String dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
    }

    public LocationModel getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(LocationModel locationModel) {
        this.locationModel = locationModel;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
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

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    @Override
    public String toString() {
        // Renders every field, wrapping string fields in single quotes and printing the location
        // through its own toString. An unset loginId therefore prints as loginId='null', which
        // looks the same as the literal text null.
        return "GetRMDispatchNumbersRequestModel{" +
                "countryCode='" + countryCode + '\'' +
                ", dateTimeStamp='" + dateTimeStamp + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", dispatchStatus='" + dispatchStatus + '\'' +
                ", locationModel=" + locationModel +
                ", loginId='" + loginId + '\'' +
                ", nextLocation='" + nextLocation + '\'' +
                ", statusDateFrom='" + statusDateFrom + '\'' +
                ", statusDateTo='" + statusDateTo + '\'' +
                ", tokenId='" + tokenId + '\'' +
                '}';
    }
}
