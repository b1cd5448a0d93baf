/*
 * Holds the data for a request that pairs a bag number with an item number. Gson maps it to JSON
 * keys through @SerializedName. It carries the same login, token, timestamp, country and location
 * fields as its sibling request models, plus a device type that starts with a preset value. A
 * caller fills the fields with setters, and the object is then serialized.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DispatchToPoGenerateManifestNoRequestModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the Java serialization version stable. Without it the JVM
	 * would compute the version from the class shape, and adding or removing a field would make
	 * older serialized instances unreadable.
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

	@SerializedName("CountryCode")
	@Expose
	private String countryCode;

	@SerializedName("Location")
	@Expose
	private LocationModel location;

	/**
	 * Starts as "m", so the DeviceType key has a value even when setmDeviceType is never called.
	 * Calling the setter replaces it.
	 */
	@SerializedName("DeviceType")
	@Expose
	private String mDeviceType = "m";

	/**
	 * The bag number and item number are plain strings. This class does not check their format or
	 * whether they are empty.
	 */
	@SerializedName("BagNumber")
	@Expose
	private String bagNumber;

	@SerializedName("ItemNumber")
	@Expose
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

	public String getmDeviceType() {
		return mDeviceType;
	}

	public void setmDeviceType(String mDeviceType) {
		this.mDeviceType = mDeviceType;
	}

	public String getBagNumber() {
		return bagNumber;
	}

	public void setBagNumber(String bagNumber) {
		this.bagNumber = bagNumber;
	}

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	/**
	 * Builds a debug string through concatenation. Fields that were never set print as null. The
	 * initialized device type prints as "m" unless it was changed.
	 */
	@Override
	public String toString() {
		return "DispatchToPoGenerateManifestNoRequestModel{" +
				"loginId='" + loginId + '\'' +
				", tokenId='" + tokenId + '\'' +
				", dateTimeStamp='" + dateTimeStamp + '\'' +
				", countryCode='" + countryCode + '\'' +
				", location=" + location +
				", mDeviceType='" + mDeviceType + '\'' +
				", bagNumber='" + bagNumber + '\'' +
				", itemNumber='" + itemNumber + '\'' +
				'}';
	}
}
