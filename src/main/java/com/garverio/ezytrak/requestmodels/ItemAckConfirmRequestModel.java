/*
 * Confirms a bag by sending an InboundBagModel under "BagDetail" along with the caller's identity,
 * country, timestamp and location. Gson serializes each field under its annotated key, and the
 * device type is the only field with a default value.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.model.InboundBagModel;

import java.io.Serializable;

public class ItemAckConfirmRequestModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("DateTimeStamp")
    @Expose
    private String dateTimeStamp;

    @SerializedName("CountryCode")
    @Expose
    private String countryCode;

    @SerializedName("LoginID")
    @Expose
    private String loginId;

    @SerializedName("TokenID")
    @Expose
    private String tokenId;

    @SerializedName("Location")
    @Expose
    private LocationModel location;

    @SerializedName("BagDetail")
    @Expose
    private InboundBagModel bagModel;

    /**
     * Starts as "m" through the field initializer, so the key is sent even if the setter is never
     * called. Gson creates instances through the implicit no-arg constructor, so when reading JSON
     * the default stays unless the JSON contains DeviceType.
     */
    @SerializedName("DeviceType")
    @Expose
    private String mDeviceType = "m";

    public String getmDeviceType() {
        return mDeviceType;
    }

    public void setmDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public InboundBagModel getBagModel() {
        return bagModel;
    }

    /**
     * Stores the reference, so whatever the bag holds at serialization time is what gets sent.
     */
    public void setBagModel(InboundBagModel bagModel) {
        this.bagModel = bagModel;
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
}
