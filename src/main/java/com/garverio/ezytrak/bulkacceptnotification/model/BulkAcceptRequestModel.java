/*
 * Serializable request body for a bulk status change. Gson writes the country code, timestamp,
 * location, login and token IDs, and a list of job ID and status pairs under the SerializedName
 * keys. @Expose only matters when the Gson instance is built to exclude unannotated fields.
 */
package com.garverio.ezytrak.bulkacceptnotification.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.requestmodels.LocationModel;

import java.io.Serializable;
import java.util.ArrayList;

public class BulkAcceptRequestModel implements Serializable{

    @Expose
    @SerializedName("CountryCode")
    private String countryCode;
    @Expose
    @SerializedName("DateTimeStamp")
    private String dateTimeStamp;
    /**
     * Nested object serialized in the same way as LocationModel's own fields.
     */
    @Expose
    @SerializedName("Location")
    private LocationModel location;
    @Expose
    @SerializedName("LoginID")
    private String loginID;
    @Expose
    @SerializedName("TokenID")
    private String tokenID;
    /**
     * Public as well as reachable through the accessors, so callers can change the list directly.
     */
    @Expose
    @SerializedName("PickupJobStatus")
    public ArrayList<PickupJobStatus> pickupJobStatus;

    /**
     * @return The countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode The CountryCode
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * @return The dateTimeStamp
     */
    public String getDateTimeStamp() {
        return dateTimeStamp;
    }

    /**
     * @param dateTimeStamp The DateTimeStamp
     */
    public void setDateTimeStamp(String dateTimeStamp) {
        this.dateTimeStamp = dateTimeStamp;
    }

    /**
     * @return The location
     */
    public LocationModel getLocation() {
        return location;
    }

    /**
     * @param location The Location
     */
    public void setLocation(LocationModel location) {
        this.location = location;
    }

    /**
     * @return The loginID
     */
    public String getLoginID() {
        return loginID;
    }

    /**
     * @param loginID The LoginID
     */
    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    /**
     * @return The tokenID
     */
    public String getTokenID() {
        return tokenID;
    }

    /**
     * @param tokenID The TokenID
     */
    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    /**
     * @return The pickupJobStatus
     */
    public ArrayList<PickupJobStatus> getPickupJobStatus() {
        return pickupJobStatus;
    }

    /**
     * @param list The PickupJobStatus
     */
    public void setPickupJobStatus(ArrayList<PickupJobStatus> list) {
        // Stores the caller's list reference, so later changes to that list show up in the
        // request.
        this.pickupJobStatus = list;
    }
}
