/*
 * Holds a request for POP station details for one route, with the login, token, country, timestamp
 * and location sent alongside. Callers fill it through the setters, and toString gives a log form
 * of all six fields.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class is used to construct request, which can be serialized into JSON when
 * user wants to fetch POP station details from server
 *
 */
public class GetPOPStationDetailsRequestModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("CountryCode")
	private String countryCode;

	@SerializedName("DateTimeStamp")
	private String dateTimeStamp;

	@SerializedName("Location")
	private  LocationModel locationModel;

	@SerializedName("LoginID")
	private String loginId;

	@SerializedName("RouteID")
	private String routeId;

	@SerializedName("TokenID")
	private String tokenId;

	public String getCountryCode() {
		return this.countryCode;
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

	/**
	 * Concatenation prints null fields as null and the location through its own toString.
	 */
	@Override
	public String toString() {
		return "GetPOPStationDetailsRequestModel [countryCode=" + countryCode
				+ ", dateTimeStamp=" + dateTimeStamp + ", locationModel="
				+ locationModel + ", loginId=" + loginId + ", routeId="
				+ routeId + ", tokenId=" + tokenId + "]";
	}
}
