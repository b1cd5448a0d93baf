package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request to create an ad hoc pickup. Session fields sit at the top level and the job itself is
 * nested under "PickupJob".
 */
public class CreateAdhocPickupRequestModel implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Expose
    @SerializedName("LoginID") 
    private String loginId;
    
    @Expose
    @SerializedName("TokenID") 
    private String tokenId;
    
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
     * Written as a nested JSON object using the keys of PickupJobRequestModel.
     */
    @Expose
    @SerializedName("PickupJob") 
    private PickupJobRequestModel pickupJobRequestModel;

    /**
     * @return the loginId
     */
    public String getLoginId()
    {
        return loginId;
    }

    /**
     * @param loginId the loginId to set
     */
    public void setLoginId(String loginId)
    {
        this.loginId = loginId;
    }

    /**
     * @return the tokenId
     */
    public String getTokenId()
    {
        return tokenId;
    }

    /**
     * @param tokenId the tokenId to set
     */
    public void setTokenId(String tokenId)
    {
        this.tokenId = tokenId;
    }

    /**
     * @return the dateTimeStamp
     */
    public String getDateTimeStamp()
    {
        return dateTimeStamp;
    }

    /**
     * @param dateTimeStamp the dateTimeStamp to set
     */
    public void setDateTimeStamp(String dateTimeStamp)
    {
        this.dateTimeStamp = dateTimeStamp;
    }

    /**
     * @return the countryCode
     */
    public String getCountryCode()
    {
        return countryCode;
    }

    /**
     * @param countryCode the countryCode to set
     */
    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    /**
     * @return the location
     */
    public LocationModel getLocation()
    {
        return location;
    }

    /**
     * @param location the location to set
     */
    public void setLocation(LocationModel location)
    {
        this.location = location;
    }

    /**
     * @return the pickupJobRequestModel
     */
    public PickupJobRequestModel getPickupJobRequestModel()
    {
        return pickupJobRequestModel;
    }

    /**
     * @param pickupJobRequestModel the pickupJobRequestModel to set
     */
    public void setPickupJobRequestModel(PickupJobRequestModel pickupJobRequestModel)
    {
        this.pickupJobRequestModel = pickupJobRequestModel;
    }

    @Override public String toString()
    {
        // The nested location and pickup job print through their own toString methods. The token
        // ID is printed as well.
        return "CreateAdhocPickupRequestModel [loginId=" + loginId + ", tokenId=" + tokenId + ", dateTimeStamp="
               + dateTimeStamp + ", countryCode=" + countryCode + ", location=" + location
               + ", pickupJobRequestModel=" + pickupJobRequestModel + "]";
    }
    
    
}
