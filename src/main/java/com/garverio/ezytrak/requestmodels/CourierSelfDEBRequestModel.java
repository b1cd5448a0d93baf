/*
 * Holds a courier self-DEB request for Gson: country code, timestamp, DRS ID, a list of pickup job
 * IDs, email, location, login ID, token ID and a trip reference ID, each sent under its
 * @SerializedName key. Several Java names differ from their keys, such as courierDRSId for DRSID
 * and locationModel for Location. Renaming a field therefore leaves the JSON unchanged, while
 * editing an annotation changes the wire format. Callers fill it through setters, and nothing here
 * validates or defaults any field.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CourierSelfDEBRequestModel implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    @Expose   
    @SerializedName("CountryCode") private String countryCode;

    @Expose
    @SerializedName("DateTimeStamp") private String dateTimeStamp;
    
    @Expose   
    @SerializedName("DRSID") private String courierDRSId;
    
    /**
     * Pickup is a list of plain ID strings, not CourierDEBPickupJobs objects, and the getter and
     * setter hand the same list instance back and forth without copying it.
     */
    @Expose
    @SerializedName("Pickup") private ArrayList<String> courierDEBPickupJobsList;
    
    @Expose   
    @SerializedName("EmailId") private String emailId;
    
    @Expose   
    @SerializedName("Location") private LocationModel locationModel;
    
    @Expose   
    @SerializedName("LoginID") private String loginId;
    
    @Expose   
    @SerializedName("TokenID") private String tokenId;
    
    /**
     * Unlike the other keys, this one is in lower camel case, so the JSON name matches the Java
     * field name exactly.
     */
    @Expose
    @SerializedName("tripReferenceId") private String tripReferenceId;
    
    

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



    public String getCourierDRSId() {
        return courierDRSId;
    }



    public void setCourierDRSId(String courierDRSId) {
        this.courierDRSId = courierDRSId;
    }



    public ArrayList<String> getCourierDEBPickupJobsList() {
        return courierDEBPickupJobsList;
    }



    public void setCourierDEBPickupJobsList(ArrayList<String> courierDEBPickupJobsList) {
        this.courierDEBPickupJobsList = courierDEBPickupJobsList;
    }



    public String getEmailId() {
        return emailId;
    }



    public void setEmailId(String emailId) {
        this.emailId = emailId;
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



    public String getTokenId() {
        return tokenId;
    }



    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }



    public String getTripReferenceId() {
        return tripReferenceId;
    }



    public void setTripReferenceId(String tripReferenceId) {
        this.tripReferenceId = tripReferenceId;
    }



    /**
     * tripReferenceId is not part of this text; every other field is.
     */
    @Override
    public String toString() {
        return "CourierSelfDEBRequestModel [countryCode=" + countryCode + ", dateTimeStamp=" + dateTimeStamp
                + ", courierDRSId=" + courierDRSId + ", courierDEBPickupJobsList=" + courierDEBPickupJobsList
                + ", emailId=" + emailId + ", locationModel=" + locationModel + ", loginId=" + loginId + ", tokenId="
                + tokenId + "]";
    }


    
    

}
