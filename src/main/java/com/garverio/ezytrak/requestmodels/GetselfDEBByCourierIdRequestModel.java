/*
 * Bundles only the caller's identity, country, timestamp and location, with no other parameters,
 * and Gson writes them to JSON under the annotated keys.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetselfDEBByCourierIdRequestModel implements Serializable {

    /**
     * Constant 1 keeps the serialized form stable across field changes. The location object must
     * also be Serializable for Java serialization of this object to succeed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Typed as LoginLocationRequestModel rather than the LocationModel used by the other requests
     * here, so the object under "Location" takes that type's field layout.
     */
    @SerializedName("Location")
    @Expose
    private LoginLocationRequestModel location;

    @SerializedName("CountryCode")
    @Expose
    private String countryCode;

    @SerializedName("DateTimeStamp")
    @Expose
    private String dateTimeStamp;

    @SerializedName("LoginID")
    @Expose
    private String loginId;

    @SerializedName("TokenID")
    @Expose
    private String tokenId;

    public LoginLocationRequestModel getLocation() {
        return location;
    }

    public void setLocation(LoginLocationRequestModel location) {
        this.location = location;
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
}
