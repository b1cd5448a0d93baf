/*
 * Sends a batch of scanned item numbers together with the caller's login, token, country,
 * timestamp and location. Gson writes every field under its annotated key, and the list becomes a
 * JSON array.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class InScanRequestModel implements Serializable {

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

    /**
     * Serialized as an array under the singular key "ItemNumber". A list of "A1" and "B2" becomes
     * "ItemNumber":["A1","B2"], an empty list becomes [], and with default Gson a null list leaves
     * the key out.
     */
    @SerializedName("ItemNumber")
    @Expose
    private ArrayList<String> inScanItemNumbers;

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

    public ArrayList<String> getInScanItemNumbers() {
        return inScanItemNumbers;
    }

    /**
     * Stores the caller's list itself, so items added to that list afterwards still appear when
     * this object is serialized.
     */
    public void setInScanItemNumbers(ArrayList<String> inScanItemNumbers) {
        this.inScanItemNumbers = inScanItemNumbers;
    }

}
