/*
 * Holds a request for RM dispatch details of one dispatch number, with the login, token, country,
 * device type, timestamp and location sent alongside. Callers fill it through the setters, and
 * Gson writes the fields under their @SerializedName keys. toString gives a one-line log form of
 * all seven fields.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class is used to construct request, which can be serialized into JSON when
 * wanted to fetch RM dispatch details for a dispatch number from server.
 *
 */
public class GetRMDispatchDetailsRequestModel implements Serializable {
	/**
	 * Fixes the Java serialization version at 1 instead of letting the runtime derive one from the
	 * class shape.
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
	 * This is the only field that differs from GenerateRmDispatchDetailsRequestModel, which sends
	 * NextLocation in its place.
	 */
	@SerializedName("DispatchNumber")
	@Expose
	private String dispatchNumber;

	/**
	 * Written as a nested object under Location; a default Gson instance omits it when it is null.
	 */
	@SerializedName("Location")
	@Expose
	private LocationModel locationModel;

	@SerializedName("LoginID")
	@Expose
	private String loginId;

	@SerializedName("TokenID")
	@Expose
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

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDispatchNumber() {
		return dispatchNumber;
	}

	public void setDispatchNumber(String dispatchNumber) {
		this.dispatchNumber = dispatchNumber;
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

	@Override
	public String toString() {
		// Null fields print as null, and string fields are wrapped in single quotes while the
		// location is not.
		return "GetRMDispatchDetailsRequestModel{" +
				"countryCode='" + countryCode + '\'' +
				", dateTimeStamp='" + dateTimeStamp + '\'' +
				", deviceType='" + deviceType + '\'' +
				", dispatchNumber='" + dispatchNumber + '\'' +
				", locationModel=" + locationModel +
				", loginId='" + loginId + '\'' +
				", tokenId='" + tokenId + '\'' +
				'}';
	}
}
