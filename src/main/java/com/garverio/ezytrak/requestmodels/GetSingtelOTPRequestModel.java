/*
 * Holds the fields of a request keyed on one item number, alongside the login and token
 * identifying the caller and the country, timestamp and location. Gson serializes it into a JSON
 * object whose keys are the @SerializedName values. Values pass through the setters unchanged, and
 * toString gives a one-line rendering of all six fields.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetSingtelOTPRequestModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName(value = "CountryCode")
    @Expose
    private String countryCode;

    @SerializedName(value = "DateTimeStamp")
    @Expose
    private String dateTimeStamp;

    @SerializedName(value = "Location")
    @Expose
    private LocationModel locationModel;

    @SerializedName(value = "LoginID")
    @Expose
    private String loginId;

    /**
     * A single string under "ItemNumber", whereas the scan requests use the same key for a list,
     * so the same key has different JSON shapes across requests.
     */
    @SerializedName(value = "ItemNumber")
    @Expose
    private String itemNumber;

    @SerializedName(value = "TokenID")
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

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    @Override
    public String toString() {
        // Strings are quoted and the location is printed through LocationModel.toString; a null
        // field prints as null inside the quotes.
        return "GetSingtelOTPRequestModel{" +
                "countryCode='" + countryCode + '\'' +
                ", dateTimeStamp='" + dateTimeStamp + '\'' +
                ", locationModel=" + locationModel +
                ", loginId='" + loginId + '\'' +
                ", itemNumber='" + itemNumber + '\'' +
                ", tokenId='" + tokenId + '\'' +
                '}';
    }
}
