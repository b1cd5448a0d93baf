/*
 * Holds the data for a request that asks about one manifest, identified by its manifest number. It
 * shares the session and location fields used by the other dispatch requests. Gson serializes it,
 * with each JSON key fixed by @SerializedName, after the caller has filled it through the setters.
 * Only the device type has a starting value; every other field is null until it is set.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DispatchToPoGetManifestDetailsRequestModel implements Serializable {

    /**
     * Pinning serialVersionUID to 1 keeps Java serialization compatible across field changes,
     * which would otherwise change the version the JVM computes.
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
     * Preset to "M", so the request carries a device type without an explicit setter call.
     */
    @SerializedName("DeviceType")
    @Expose
    private String mDeviceType = "M";

    /**
     * This is the only field specific to this request. It is passed through unchanged, with no
     * validation in this class.
     */
    @SerializedName("ManifestNumber")
    @Expose
    private String manifestNumber;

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

    public String getManifestNumber() {
        return manifestNumber;
    }

    public void setManifestNumber(String manifestNumber) {
        this.manifestNumber = manifestNumber;
    }

    /**
     * Produces a readable line for logging or debugging. Each unset field appears as null, and the
     * location prints through its own toString.
     */
    @Override
    public String toString() {
        return "DispatchToPoGetManifestDetailsRequestModel{" +
                "loginId='" + loginId + '\'' +
                ", tokenId='" + tokenId + '\'' +
                ", dateTimeStamp='" + dateTimeStamp + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", location=" + location +
                ", mDeviceType='" + mDeviceType + '\'' +
                ", manifestNumber='" + manifestNumber + '\'' +
                '}';
    }
}
