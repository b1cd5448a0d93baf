/*
 * Request body for updating the status of several high-value items at once: the login and token
 * IDs, a timestamp, a country code, a location, one reason code and a list of item numbers, all
 * marked @Expose and written to JSON under their @SerializedName keys.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.requestmodels.LocationModel;

import java.io.Serializable;
import java.util.ArrayList;

public class HighValueItemStatusUpdateModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("LoginID")
    private String loginId;
    @Expose
    @SerializedName("TokenID")
    private String tokenId;
    /**
     * As in the lookup request, the timestamp is a ready-made string that this class does not
     * check.
     */
    @Expose
    @SerializedName("DateTimeStamp")
    private String dateTimeStamp;
    @Expose
    @SerializedName("CountryCode")
    private String countryCode;
    @Expose
    @SerializedName("Location")
    private LocationModel location;
    /**
     * One reason code covers the whole request, so every item number in the list is sent with the
     * same reason.
     */
    @Expose
    @SerializedName("ReasonCode")
    private String reasonCode;
    /**
     * The field and its accessors have singular names but hold a list sent as ItemNumbers; the
     * getter returns this same ArrayList, so changes made through it appear in the next
     * serialization.
     */
    @Expose
    @SerializedName("ItemNumbers")
    private ArrayList<String> itemNumber;

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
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

    public ArrayList<String> getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(ArrayList<String> itemNumber) {
        this.itemNumber = itemNumber;
    }

    @Override
    public String toString() {
        return "GetHighValueItemUpdateRequestModel [loginId=" + loginId + ", tokenId=" + tokenId + ", dateTimeStamp=" + dateTimeStamp + ", countryCode=" + countryCode + ", location=" + location + ", reasonCode=" + reasonCode + ", itemNumbers=" + itemNumber + "]";
    }
}
