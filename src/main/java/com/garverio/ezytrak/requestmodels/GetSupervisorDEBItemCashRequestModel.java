package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

/**
 * Request body keyed by CourierID. LoginID and TokenID are declared at the end of the class, after
 * the methods; that placement changes nothing in the JSON keys.
 */
public class GetSupervisorDEBItemCashRequestModel extends BaseModel implements Serializable {

    /**
     * Changing this stops any instance stored earlier with Java serialization from being read
     * back.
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
    private LocationModel location;
    /**
     * CourierID is sent under its own key, separate from LoginID, and the two are set
     * independently.
     */
    @Expose
    @SerializedName("CourierID")
    private String courierID;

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
     * @return the courierID
     */
    public String getCourierID() {
        return courierID;
    }

    /**
     * @param courierID the courierID to set
     */
    public void setCourierID(String courierID) {
        this.courierID = courierID;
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
     * These are declared below the accessors that use them. Moving the declarations changes
     * nothing, since Java fields are visible throughout the class.
     */
    @Expose
    @SerializedName("LoginID")
    private String loginId;

    @Expose
    @SerializedName("TokenID")
    private String tokenId;
}
