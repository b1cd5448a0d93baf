/*
 * Builds the request that saves bag details against a dispatch number with a next location,
 * together with the usual login, token, device, country, time and location data. Callers fill it
 * through the setters and Gson serializes every exposed field. The nested BagDetails and Location
 * objects become JSON objects built from their own fields. toString prints each value, including
 * the nested objects through their own toString.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaveRMBagToPORequestModel implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * The bag details object is held by reference. Changes made to it after
	 * setBagToPOBagDetailsModel are still in the serialized "BagDetails" object.
	 */
	@Expose
	@SerializedName("BagDetails")
	private BagToPOBagDetailsModel bagToPOBagDetailsModel;
	
	@Expose
	@SerializedName("CountryCode")
	private String countryCode;
	
	@Expose
	@SerializedName("DateTimeStamp")
	private String dateTimeStamp;
	
	@Expose
	@SerializedName("DeviceType")
	private String deviceType;
	
	@Expose
	@SerializedName("DispatchNumber")
	private String dispatchNumber;
	
	@Expose
	@SerializedName("Location")
	private LocationModel locationModel;
	
	@Expose
	@SerializedName("LoginID")
	private String loginId;
	
	/**
	 * nextLocation is a free String, and nothing here checks it against known locations.
	 */
	@Expose
	@SerializedName("NextLocation")
	private String nextLocation;
	
	@Expose
	@SerializedName("TokenID")
	private String tokenId;
	
	
	public BagToPOBagDetailsModel getBagToPOBagDetailsModel() {
		return bagToPOBagDetailsModel;
	}

	public void setBagToPOBagDetailsModel(
			BagToPOBagDetailsModel bagToPOBagDetailsModel) {
		this.bagToPOBagDetailsModel = bagToPOBagDetailsModel;
	}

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

	public String getNextLocation() {
		return nextLocation;
	}

	public void setNextLocation(String nextLocation) {
		this.nextLocation = nextLocation;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	
	/**
	 * String values are wrapped in single quotes while the nested models are not, so a null nested
	 * model prints as null and a null string prints as 'null'.
	 */
	@Override
	public String toString() {
		return "SaveRMBagToPORequestModel{" +
				"bagToPOBagDetailsModel=" + bagToPOBagDetailsModel +
				", countryCode='" + countryCode + '\'' +
				", dateTimeStamp='" + dateTimeStamp + '\'' +
				", deviceType='" + deviceType + '\'' +
				", dispatchNumber='" + dispatchNumber + '\'' +
				", locationModel=" + locationModel +
				", loginId='" + loginId + '\'' +
				", nextLocation='" + nextLocation + '\'' +
				", tokenId='" + tokenId + '\'' +
				'}';
	}
}
