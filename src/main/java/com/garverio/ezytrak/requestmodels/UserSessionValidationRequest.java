/*
 * Request body for validating a user session, carrying login, token, route, device type, country,
 * timestamp and location. Unlike most requests in this package, it neither extends BaseModel nor
 * implements Serializable. It is a plain Gson body with getters, setters and a toString.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSessionValidationRequest {

	@SerializedName("DateTimeStamp")
	@Expose
	private String dateTimeStamp;

	@SerializedName("Location")
	@Expose
	private LocationModel location;

	@SerializedName("LoginID")
	@Expose
	private String loginID;

	/**
	 * Route identifier sent under RouteID; a default Gson drops it when null.
	 */
	@SerializedName("RouteID")
	@Expose
	private String routeID;

	@SerializedName("TokenID")
	@Expose
	private String tokenID;

	/**
	 * Unlike the GST screening request, the key here is DeviceType without a prefix.
	 */
	@SerializedName("DeviceType")
	@Expose
	private String deviceType;

	@SerializedName("CountryCode")
	@Expose
	private String countryCode;

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * 
	 * @return The DateTimeStamp
	 */
	public String getDateTimeStamp() {
		return dateTimeStamp;
	}

	/**
	 * 
	 * @param DateTimeStamp
	 *            The DateTimeStamp
	 */
	public void setDateTimeStamp(String DateTimeStamp) {
		this.dateTimeStamp = DateTimeStamp;
	}

	/**
	 * 
	 * @return The Location
	 */
	public LocationModel getLocation() {
		return location;
	}

	/**
	 * 
	 * @param Location
	 *            The Location
	 */
	public void setLocation(LocationModel Location) {
		this.location = Location;
	}

	/**
	 * 
	 * @return The LoginID
	 */
	public String getLoginID() {
		return loginID;
	}

	/**
	 * 
	 * @param LoginID
	 *            The LoginID
	 */
	public void setLoginID(String LoginID) {
		this.loginID = LoginID;
	}

	/**
	 * 
	 * @return The RouteID
	 */
	public String getRouteID() {
		return routeID;
	}

	/**
	 * 
	 * @param RouteID
	 *            The RouteID
	 */
	public void setRouteID(String RouteID) {
		this.routeID = RouteID;
	}

	/**
	 * 
	 * @return The TokenID
	 */
	public String getTokenID() {
		return tokenID;
	}

	/**
	 * 
	 * @param TokenID
	 *            The TokenID
	 */
	public void setTokenID(String TokenID) {
		this.tokenID = TokenID;
	}

	/**
	 * 
	 * @return The DeviceType
	 */
	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * 
	 * @param DeviceType
	 *            to set
	 */
	public void setDeviceType(String DeviceType) {
		this.deviceType= DeviceType;
	}

	/**
	 * Prints all seven fields, quoting string values, so an unset one shows as 'null' in quotes;
	 * location uses LocationModel's own toString.
	 */
	@Override
	public String toString() {
		return "UserSessionValidationRequest{" +
				"countryCode='" + countryCode + '\'' +
				", dateTimeStamp='" + dateTimeStamp + '\'' +
				", location=" + location +
				", loginID='" + loginID + '\'' +
				", routeID='" + routeID + '\'' +
				", tokenID='" + tokenID + '\'' +
				", deviceType='" + deviceType + '\'' +
				'}';
	}
}
