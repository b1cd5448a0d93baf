package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class LogOffRequestModel extends BaseModel implements Serializable {

    /**
     * Changing this stops any instance stored earlier with Java serialization from being read
     * back.
     */
    private static final long serialVersionUID = 1L;
    @Expose
    @SerializedName("CountryCode")
    private String countryCode;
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

    @Expose
    @SerializedName("DateTimeStamp")
    private String dateTimeStamp;
    @Expose
    @SerializedName("LoginID")
    private String loginId;
    @Expose
    @SerializedName("TokenID")
    private String tokenId;

	/**
	 * Location is a LoginLocationRequestModel, the same type LoginRequestModel uses, so a location
	 * object built for login fits here as well.
	 */
	@Expose
    @SerializedName("Location")
    private LoginLocationRequestModel location;


	/**
	 * Prints every field, so add new ones here when fields are added.
	 */
	@Override
	public String toString() {
		return "LogOffRequestModel [countryCode=" + countryCode
				+ ", dateTimeStamp=" + dateTimeStamp + ", loginId=" + loginId
				+ ", tokenId=" + tokenId + ", location=" + location + "]";
	}
}
