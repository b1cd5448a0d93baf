/*
 * Holds the fields of a DRS confirmation request for Gson: country code, timestamp, login ID,
 * token ID, DRS ID and location. Each is written under the JSON key in its @SerializedName rather
 * than under its Java name. The class extends BaseModel and is Serializable. Callers fill it
 * through plain setters, and no accessor checks or changes a value, so any field never set stays
 * null.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class ConfirmDRSRequestModel extends BaseModel implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    @Expose
    @SerializedName("CountryCode") 
    private String countryCode;
    
    @Expose
    @SerializedName("DateTimeStamp") 
    private String dateTimeStamp;
    
    @Expose
    @SerializedName("LoginID") 
    private String loginId;
    
    @Expose
    @SerializedName("TokenID") 
    private String tokenId;
    
    @Expose
    @SerializedName("DRSID") 
    private String drsId;
    
    /**
     * Location is typed LoginLocationRequestModel, unlike the LocationModel used by the other
     * request models in this package, so its JSON shape follows that class.
     */
    @Expose
    @SerializedName("Location") 
    private LoginLocationRequestModel location;
    
    
    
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

    

    public LoginLocationRequestModel getLocation() {
        return location;
    }


    public void setLocation(LoginLocationRequestModel location) {
        this.location = location;
    }


    public String getDrsId() {
        return drsId;
    }


    public void setDrsId(String drsId) {
        this.drsId = drsId;
    }


    /**
     * Renders all six fields, with location shown through its own toString.
     */
    @Override
    public String toString() {
        return "ConfirmDRSRequestModel [countryCode=" + countryCode + ", dateTimeStamp=" + dateTimeStamp + ", loginId="
                + loginId + ", tokenId=" + tokenId + ", drsId=" + drsId + ", location=" + location + "]";
    }



   
}
