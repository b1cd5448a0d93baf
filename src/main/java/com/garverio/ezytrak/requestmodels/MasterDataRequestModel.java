/*
 * Holds the request body for fetching master data: the user's login and token, a timestamp,
 * location, country code, device type and a list of screen codes. Each field carries a Gson key
 * name, so the JSON keys stay fixed even if the Java field names change. Callers fill the object
 * through the setters before it is serialized.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class MasterDataRequestModel extends BaseModel implements Serializable {

	/**
	 * A fixed stream version keeps Java-serialized copies readable across compatible edits of this
	 * class.
	 */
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
	 * Sent as a nested JSON object under "Location", built from LocationModel's own fields.
	 */
	@Expose
	@SerializedName("Location")
	private LocationModel locationModel;

	@Expose
	@SerializedName("CountryCode")
	private String countryCode;

	/**
	 * A list lets one request name several screens. Gson writes it as a JSON array of integers.
	 * Under default Gson settings a null list is left out of the JSON.
	 */
	@Expose
	@SerializedName("ScreenCode")
	private ArrayList<Integer> ScreenCode;

	@Expose
	@SerializedName("DeviceType")
	private String DeviceType;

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

	public LocationModel getLocationModel() {
		return locationModel;
	}

	public void setLocationModel(LocationModel locationModel) {
		this.locationModel = locationModel;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public ArrayList<Integer> getScreenCode() {
		return ScreenCode;
	}

	public void setScreenCode(ArrayList<Integer> screenCode) {
		ScreenCode = screenCode;
	}

	public String getDeviceType() {
		return DeviceType;
	}

	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}

	@Override
	public String toString() {
		return "MasterDataRequestModel{" + "loginId='" + loginId + '\''
				+ ", tokenId='" + tokenId + '\'' + ", dateTimeStamp='"
				+ dateTimeStamp + '\'' + ", locationModel=" + locationModel
				+ ", countryCode='" + countryCode + '\'' + ", ScreenCode="
				+ ScreenCode + ", DeviceType='" + DeviceType + '\'' + '}';
	}
}
