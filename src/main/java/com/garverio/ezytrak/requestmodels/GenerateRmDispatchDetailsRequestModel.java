/*
 * Holds the login, token, country, device type and current location sent with a request that names
 * the next location for RM dispatch details. Callers fill it through the setters, and Gson writes
 * the fields under their @SerializedName keys. toString gives a one-line log form of all seven
 * fields.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class is used to construct request, which can be serialized into JSON when
 * wanted to generate RM dispatch details for the next location.
 *
 */
public class GenerateRmDispatchDetailsRequestModel implements Serializable {
	/**
	 * Fixes the Java serialization version at 1 instead of letting the runtime compute one from
	 * the class shape.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName("CountryCode")
	@Expose
	private String countryCode;

	@SerializedName("DateTimeStamp")
	@Expose
	private String dateTimeStamp;

	@SerializedName("DeviceType")
	@Expose
	private String deviceType;

	/**
	 * Serialized as a nested object under the Location key; a default Gson instance leaves it out
	 * when it is null.
	 */
	@SerializedName("Location")
	@Expose
	private LocationModel locationModel;

	@SerializedName("LoginID")
	@Expose
	private String loginId;

	@SerializedName("NextLocation")
	@Expose
	private String nextLocation;

	@SerializedName("TokenID")
	@Expose
	private String tokenId;

	public String getCountryCode() {
		return this.countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getNextLocation() {
		return nextLocation;
	}

	public void setNextLocation(String nextLocation) {
		this.nextLocation = nextLocation;
	}

	public LocationModel getLocationModel() {
		return locationModel;
	}

	public void setLocationModel(LocationModel locationModel) {
		this.locationModel = locationModel;
	}

	public String getDateTimeStamp() {
		return dateTimeStamp;
	}

	public void setDateTimeStamp(String dateTimeStamp) {
		this.dateTimeStamp = dateTimeStamp;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	/**
	 * Concatenation calls String.valueOf, so a null location prints as null rather than throwing.
	 */
	@Override
	public String toString() {
		return "GenerateRmDispatchDetailsRequestModel{" +
				"countryCode='" + countryCode + '\'' +
				", dateTimeStamp='" + dateTimeStamp + '\'' +
				", deviceType='" + deviceType + '\'' +
				", locationModel=" + locationModel +
				", loginId='" + loginId + '\'' +
				", nextLocation='" + nextLocation + '\'' +
				", tokenId='" + tokenId + '\'' +
				'}';
	}
}
