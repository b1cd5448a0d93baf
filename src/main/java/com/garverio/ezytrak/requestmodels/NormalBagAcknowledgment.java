/*
 * Acknowledges a batch of normal bags to the server: a list of NormalBagDetails, one per bag, sent
 * under "BagDetails". Country code, timestamp, device type, location, login and token go alongside
 * it. The caller fills the list and header fields through the setters, and Gson then writes each
 * field under its annotated key.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NormalBagAcknowledgment implements Serializable {

	/**
	 * A fixed stream version keeps Java-serialized copies readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The Java name differs from the key "BagDetails". Keep the annotation when renaming, because
	 * Gson uses only the annotated key for the JSON.
	 */
	@Expose
	@SerializedName("BagDetails")
	private ArrayList<NormalBagDetails> normalBagDetails;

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
	@SerializedName("Location")
	private LocationModel locationModel;

	@Expose
	@SerializedName("LoginID")
	private String loginId;

	@Expose
	@SerializedName("TokenID")
	private String tokenId;

	/**
	 * Returns the stored list itself, so changes made through it show up in this request.
	 */
	public ArrayList<NormalBagDetails> getNormalBagDetails() {
		return normalBagDetails;
	}

	public void setNormalBagDetails(
			ArrayList<NormalBagDetails> normalBagDetails) {
		this.normalBagDetails = normalBagDetails;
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

	/**
	 * The debug string nests each NormalBagDetails's own toString output inside the list's
	 * bracketed form.
	 */
	@Override
	public String toString() {
		return "NormalBagAcknowledgment{" + "normalBagDetails="
				+ normalBagDetails + ", countryCode='" + countryCode + '\''
				+ ", dateTimeStamp='" + dateTimeStamp + '\'' + ", deviceType='"
				+ deviceType + '\'' + ", locationModel=" + locationModel
				+ ", loginId='" + loginId + '\'' + ", tokenId='" + tokenId
				+ '\'' + '}';
	}
}
