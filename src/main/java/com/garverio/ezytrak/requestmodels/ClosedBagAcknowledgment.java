package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ClosedBagAcknowledgment implements Serializable
{

    /**
     * Changing this value stops instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * One entry per bag. The list is stored by reference, so changes made to it after setting
     * still reach the request.
     */
    @Expose
    @SerializedName("BagDetails") ArrayList<ClosedBagDetails> closedBagDetailsList;
    @Expose
    @SerializedName("CountryCode") private String countryCode;
    @Expose
    @SerializedName("DateTimeStamp") private String dateTimeStamp;
    @Expose
    @SerializedName("DeviceType") private String deviceType;
    /**
     * Sent under the key "Location" even though the Java name is locationModel.
     */
    @Expose
    @SerializedName("Location") private LocationModel locationModel;
    @Expose
    @SerializedName("LoginID") private String loginId;
    @Expose
    @SerializedName("TokenID") private String tokenId;


    /**
     * @return the closedBagDetailsList
     */
    public ArrayList<ClosedBagDetails> getClosedBagDetailsList()
    {
        return closedBagDetailsList;
    }

    /**
     * @param closedBagDetailsList the closedBagDetailsList to set
     */
    public void setClosedBagDetailsList(ArrayList<ClosedBagDetails> closedBagDetailsList)
    {
        // Stores the caller's list itself, not a copy.
        this.closedBagDetailsList = closedBagDetailsList;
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
     * @return the deviceType
     */
    public String getDeviceType()
    {
        return deviceType;
    }

    /**
     * @param deviceType the deviceType to set
     */
    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    /**
     * @return the locationModel
     */
    public LocationModel getLocationModel()
    {
        return locationModel;
    }

    /**
     * @param locationModel the locationModel to set
     */
    public void setLocationModel(LocationModel locationModel)
    {
        this.locationModel = locationModel;
    }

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

    @Override public String toString()
    {
        // The nested list and location print through their own toString methods.
        return "ClosedBagAcknowledgment{" +
                "closedBagDetailsList=" + closedBagDetailsList +
                ", countryCode='" + countryCode + '\'' +
                ", dateTimeStamp='" + dateTimeStamp + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", locationModel=" + locationModel +
                ", loginId='" + loginId + '\'' +
                ", tokenId='" + tokenId + '\'' +
                '}';
    }
}
