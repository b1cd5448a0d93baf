/*
 * Describes a route selection made by a logged-in user: the route ID, login and token, timestamp,
 * country code and a location. Callers fill it through the setters and Gson writes the exposed
 * fields under the names shown. It extends BaseModel, whose members are not shown and are not
 * handled here.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class SelectRouteRequestModel extends BaseModel implements Serializable{

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("LoginID")
	private String loginId;
	@Expose
	@SerializedName("RouteID")
	private String routeId;
	@Expose
	@SerializedName("TokenID")
	private String tokenId;
	@Expose
	@SerializedName("DateTimeStamp")
	private String dateTimeStamp;
	@Expose
	@SerializedName("CountryCode")
	private String countryCode;
	/**
	 * The location uses LoginLocationRequestModel, not the LocationModel type used by other
	 * requests. A value set here must be of that type to be sent as "Location".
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

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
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
	
	/**
	 * Prints every field except those inherited from BaseModel, with location shown through its
	 * own toString.
	 */
	@Override
	public String toString() {
		return "SelectRouteRequestModel [countryCode=" + countryCode
				+ ", dateTimeStamp=" + dateTimeStamp + ", loginId=" + loginId
				+ ", routeId=" + routeId + ", tokenId=" + tokenId
				+ ", location=" + location + "]";
	}

}
