/*
 * Holds the fields of a pull request: country code, timestamp, device id, location, login id and
 * token, each mapped by Gson to a capitalised JSON key. The class does not extend BaseModel and
 * defines no equals, hashCode or toString, so comparison and printing fall back to Object's
 * identity-based versions.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.requestmodels.LocationModel;

import java.io.Serializable;

public class PullRequestModel implements Serializable{
	
	/**
	 * Fixes the serialization version, so Java-serialized instances stay readable across changes
	 * that keep the fields compatible.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("CountryCode")
	private String countryCode;
	
	@Expose
	@SerializedName("DateTimeStamp")
	private String dateTimeStamp;
	
	/**
	 * The key here is DeviceID, while PickupOrderRequestModel sends DeviceType.
	 */
	@Expose
	@SerializedName("DeviceID")
	private String deviceId;
	
	/**
	 * This is LocationModel from the requestmodels package, a different type from the
	 * PickupLocationModel that PickupOrderRequestModel uses.
	 */
	@Expose
	@SerializedName("Location")
	private LocationModel locationModel;
	
	@Expose
	@SerializedName("LoginID")
	private String loginId;
	
	@Expose
	@SerializedName("TokenID")
	private String tokenId;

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

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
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

}
