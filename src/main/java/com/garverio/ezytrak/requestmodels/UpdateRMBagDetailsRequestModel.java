/*
 * Request body for updating a dispatch's bag details: login, token, timestamp, country and
 * location accompany the dispatch number and status, the next location, the device type and a list
 * of BagToPOBagDetailsModel entries sent under BagDetails. It implements Serializable directly
 * instead of extending BaseModel, so Java serialization of a populated instance also requires the
 * nested location and bag models to be Serializable. Fields are private and are written and read
 * through setters and getters that do no checking.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateRMBagDetailsRequestModel implements Serializable {

	/**
	 * Fixed version identifier for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	@SerializedName("LoginID")
	@Expose
	private String loginId;
	
	@SerializedName("TokenID")
	@Expose
	private String tokenId;
	
	@SerializedName("DateTimeStamp")
	@Expose
	private String dateTimeStamp;
	
	@SerializedName("Location")
	@Expose
	private LocationModel locationModel;
	
	@SerializedName("CountryCode")
	@Expose
	private String countryCode;
	
	@SerializedName("NextLocation")
	@Expose
	private String nextLocation;
	
	@SerializedName("DispatchNumber")
	@Expose
	private String dispatchNumber;
	
	@SerializedName("DispatchStatus")
	@Expose
	private String dispatchStatus;
	
	/**
	 * Held by reference: the setter stores the caller's list and the getter returns it, so changes
	 * made through either show up in the next serialization.
	 */
	@SerializedName("BagDetails")
	@Expose
	private ArrayList<BagToPOBagDetailsModel> bagToPOBagDetailsModelArrayList;
	
	@SerializedName("DeviceType")
	@Expose
	private String deviceType;

	public ArrayList<BagToPOBagDetailsModel> getBagToPOBagDetailsModelArrayList() {
		return bagToPOBagDetailsModelArrayList;
	}

	public void setBagToPOBagDetailsModelArrayList(
			ArrayList<BagToPOBagDetailsModel> bagToPOBagDetailsModelArrayList) {
		this.bagToPOBagDetailsModelArrayList = bagToPOBagDetailsModelArrayList;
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

	public String getDispatchStatus() {
		return dispatchStatus;
	}

	public void setDispatchStatus(String dispatchStatus) {
		this.dispatchStatus = dispatchStatus;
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
	 * Prints fields in alphabetical order of name rather than declaration order, quoting string
	 * values, so an unset string shows as 'null' in quotes.
	 */
	@Override
	public String toString() {
		return "UpdateRMBagDetailsRequestModel{" +
				"bagToPOBagDetailsModelArrayList=" + bagToPOBagDetailsModelArrayList +
				", countryCode='" + countryCode + '\'' +
				", dateTimeStamp='" + dateTimeStamp + '\'' +
				", deviceType='" + deviceType + '\'' +
				", dispatchNumber='" + dispatchNumber + '\'' +
				", dispatchStatus='" + dispatchStatus + '\'' +
				", locationModel=" + locationModel +
				", loginId='" + loginId + '\'' +
				", nextLocation='" + nextLocation + '\'' +
				", tokenId='" + tokenId + '\'' +
				'}';
	}
}
