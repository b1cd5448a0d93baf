package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Body for a courier self DEB item submission. Unlike the cash submit model, Pickup holds
 * DEBPickupModel objects and Location uses LoginLocationRequestModel.
 */
public class SubmitCourierSelfDEBItemRequestModel  implements Serializable {
    /**
     * Fixed version ID. Change it only when a change breaks reading previously serialized
     * instances.
     */
    private static final long serialVersionUID = 1L;
    @Expose
    @SerializedName("CountryCode")
    private String countryCode;
    @Expose
    @SerializedName("DateTimeStamp")
    private String dateTimeStamp;
    @Expose
    @SerializedName("Location")
    private LoginLocationRequestModel location;
    @Expose
    @SerializedName("LoginID")
    private String loginId;
    @Expose
    @SerializedName("TokenID")
    private String tokenId;
    @Expose
    @SerializedName("Pickup")
    private ArrayList<DEBPickupModel> pickupList;
    /**
     * Gson omits EmailId from its output while it is null, unless serializeNulls is enabled.
     */
    @Expose
    @SerializedName("EmailId")
    private String emailId;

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
    public LoginLocationRequestModel getLocation() {
        return location;
    }

    /**
     * @param location the location to set
     */
    public void setLocation(LoginLocationRequestModel location) {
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
     * @return the pickupList
     */
    public ArrayList<DEBPickupModel> getPickupList() {
        return pickupList;
    }

    /**
     * @param pickupList the pickupList to set
     */
    public void setPickupList(ArrayList<DEBPickupModel> pickupList) {
        // The list is stored by reference, so entries the caller adds later are sent with the
        // request.
        this.pickupList = pickupList;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

}
