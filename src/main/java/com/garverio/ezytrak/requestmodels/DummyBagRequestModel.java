/*
 * Wraps a bag's details together with the session fields for a bag request. The details are
 * serialized by Gson as a nested JSON object under "BagDetails", next to the login, token,
 * timestamp, country, device type and location keys. A caller builds the details object, attaches
 * it with its setter, fills the session fields, and then serializes the whole request. Every field
 * stays null until assigned.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DummyBagRequestModel implements Serializable {

    /**
     * A constant serialVersionUID keeps Java deserialization working across changes to the field
     * list.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The details object is held by reference, so changes made to it after it is attached still
     * appear when this request is serialized.
     */
    @SerializedName("BagDetails")
   @Expose
    private DummyBagDetailsRequestModel dummyBagDetailsRequestModel;

    /**
     * This field has no starting value, so the device type stays null unless setDeviceType is
     * called.
     */
    @SerializedName("DeviceType")
   @Expose
    private String deviceType;

    /**
     * The Java name differs from the JSON key, but Gson writes this field under "Location".
     */
    @SerializedName("Location")
   @Expose
    private LocationModel locationModel;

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

    public DummyBagDetailsRequestModel getDummyBagDetailsRequestModel() {
        return dummyBagDetailsRequestModel;
    }

    public void setDummyBagDetailsRequestModel(DummyBagDetailsRequestModel dummyBagDetailsRequestModel) {
        this.dummyBagDetailsRequestModel = dummyBagDetailsRequestModel;
    }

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

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * Produces a single debug line. The nested bag details print through their own toString, and
     * any unset field prints as null.
     */
    @Override
    public String toString() {
        return "DummyBagRequestModel{" +
                "dummyBagDetailsRequestModel=" + dummyBagDetailsRequestModel +
                ", countryCode='" + countryCode + '\'' +
                ", dateTimeStamp='" + dateTimeStamp + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", locationModel=" + locationModel +
                ", loginId='" + loginId + '\'' +
                ", tokenId='" + tokenId + '\'' +
                '}';
    }
}
