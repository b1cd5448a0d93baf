package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

/**
 * Request body that carries a RouteID alongside the common login fields.
 */
public class ManualDRSRequestModel extends BaseModel implements Serializable {

    /**
     * Changing this stops any instance stored earlier with Java serialization from being read
     * back.
     */
    private static final long serialVersionUID = 1L;
    /**
     * RouteID is sent under its annotated key like the other fields. Nothing here checks that it
     * is set, so a null route is simply left out under Gson defaults.
     */
    @Expose
    @SerializedName("RouteID")
    private String routeId;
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
     * @return the routeId
     */
    public String getRouteId() {
        return routeId;
    }

    /**
     * @param routeId the routeId to set
     */
    public void setRouteId(String routeId) {
        this.routeId= routeId;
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
     * These are declared below their accessors; their position in the class affects neither access
     * nor the JSON keys.
     */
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
     * Same LoginLocationRequestModel type as in the login and logoff requests.
     */
    @Expose
    @SerializedName("Location")
    private LoginLocationRequestModel location;


	/**
	 * Prints all six fields; keep this in step when fields are added.
	 */
	@Override
	public String toString() {
		return "ManualDRSRequestModel [countryCode=" + countryCode
				+ ", dateTimeStamp=" + dateTimeStamp + ", loginId=" + loginId
				+ ", routeId=" + routeId + ", tokenId=" + tokenId
				+ ", location=" + location + "]";
	}


}
