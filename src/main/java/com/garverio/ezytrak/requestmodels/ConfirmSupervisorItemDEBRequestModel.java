package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfirmSupervisorItemDEBRequestModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("DRSID")
    private String drsId;

    /**
     * Pickup entries are plain strings under "Pickup". With Gson's default settings a null list is
     * left out of the JSON rather than sent as null.
     */
    @Expose
    @SerializedName("Pickup")
    private ArrayList<String> pickupItemList;

    @Expose
    @SerializedName("LoginID")
    private String loginId;

    @Expose
    @SerializedName("Location")
    private LocationModel location;

    @Expose
    @SerializedName("DateTimeStamp")
    private String dateTimeStamp;

    @Expose
    @SerializedName("CountryCode")
    private String countryCode;

    @Expose
    @SerializedName("TokenID")
    private String tokenId;

    /**
     * The key is "EmailId" in this exact casing, unlike the "ID" ending of "LoginID" and
     * "TokenID".
     */
    @Expose
    @SerializedName("EmailId")
    private String emailId;
    
    /**
     * Sent as "CourierID".
     */
    @Expose @SerializedName("CourierID")
    private String courierId;

    
    /**
     * @return the countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode the countryCode to set
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * @return the dateTimeStamp
     */
    public String getDateTimeStamp() {
        return dateTimeStamp;
    }

    /**
     * @param dateTimeStamp the dateTimeStamp to set
     */
    public void setDateTimeStamp(String dateTimeStamp) {
        this.dateTimeStamp = dateTimeStamp;
    }

    /**
     * @return the location
     */
    public LocationModel getLocation() {
        return location;
    }

    /**
     * @param location the location to set
     */
    public void setLocation(LocationModel location) {
        this.location = location;
    }

    /**
     * @return the loginId
     */
    public String getLoginId() {
        return loginId;
    }

    /**
     * @param loginId the loginId to set
     */
    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    /**
     * @return the tokenId
     */
    public String getTokenId() {
        return tokenId;
    }

    /**
     * @param tokenId the tokenId to set
     */
    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * @return the pickupItemList
     */
    public ArrayList<String> getPickupItemList() {
        return pickupItemList;
    }

    /**
     * @param pickupItemList the pickupItemList to set
     */
    public void setPickupItemList(ArrayList<String> pickupItemList) {
        // Keeps the caller's list rather than a copy, so later edits to that list reach the
        // request.
        this.pickupItemList = pickupItemList;
    }

    /**
     * @return the drsId
     */
    public String getDrsId() {
        return drsId;
    }

    /**
     * @param drsId the drsId to set
     */
    public void setDrsId(String drsId) {
        this.drsId = drsId;
    }

    /**
     * @return the emailId
     */
    public String getEmailId() {
        return emailId;
    }

    /**
     * @param emailId the emailId to set
     */
    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    
    public String getCourierId() {
        return courierId;
    }

    
    public void setCourierId(String courierId) {
        this.courierId = courierId;
    }
    
    

}
