/*
 * Holds a request about a single item number, sent together with the login, token, timestamp,
 * device, country and location data. Callers fill it through the setters and Gson writes the
 * exposed fields under the names shown. There is no toString override, so logging an instance
 * prints the default class-name-and-hash form, not the field values.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopStationItemRequestModel implements Serializable{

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
	
	/**
	 * This model sends "DeviceID", not the "DeviceType" key that the other request models here
	 * use, so the value set through setDeviceId must be the identifier expected under that key.
	 */
	@Expose
	@SerializedName("DeviceID")
	private String deviceId;
	
	@Expose
	@SerializedName("CountryCode")
	private String countryCode;

	@Expose
	@SerializedName("Location")
	private LocationModel location;
	
	@Expose
	@SerializedName("ItemNumber")
	private String itemNumber;
	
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

	public String getDateTimeStamp() {
		return dateTimeStamp;
	}

	public void setDateTimeStamp(String dateTimeStamp) {
		this.dateTimeStamp = dateTimeStamp;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public LocationModel getLocation() {
		return location;
	}

	public void setLocation(LocationModel location) {
		this.location = location;
	}

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

}
