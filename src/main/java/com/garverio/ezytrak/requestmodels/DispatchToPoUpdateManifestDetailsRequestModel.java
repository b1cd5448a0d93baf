/*
 * Holds the data for a request that updates a manifest. It combines the manifest number, status
 * and next location with a nested payload that lists bag and item numbers. Gson serializes the
 * nested payload as a JSON object under its own key. A caller sets the scalar fields and attaches
 * the payload before the object is serialized. The device type starts as "M"; the other fields
 * start as null.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DispatchToPoUpdateManifestDetailsRequestModel implements Serializable {

	/**
	 * Fixing serialVersionUID at 1 keeps Java serialization stable when fields are added or
	 * removed.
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
	 * Preset to "M", so the device type is filled in without a setter call.
	 */
	@SerializedName("DeviceType")
	@Expose
	private String mDeviceType = "M";

	@SerializedName("ManifestNumber")
	@Expose
	private String manifestNumber;

	@SerializedName("ManifestStatus")
	@Expose
	private String manifestStatus;

	@SerializedName("NextLocation")
	@Expose
	private String nextLocation;

	/**
	 * The nested payload is written as an inner JSON object under the "payload" key. If it is
	 * never set it stays null, and with Gson's default settings a null field is left out of the
	 * output.
	 */
	@SerializedName("payload")
	@Expose
	private DispatchToPoUpdateManifestNoRequestPayloadModel payload;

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

	public String getManifestNumber() {
		return manifestNumber;
	}

	public void setManifestNumber(String manifestNumber) {
		this.manifestNumber = manifestNumber;
	}

	public String getManifestStatus() {
		return manifestStatus;
	}

	public void setManifestStatus(String manifestStatus) {
		this.manifestStatus = manifestStatus;
	}

	public String getNextLocation() {
		return nextLocation;
	}

	public void setNextLocation(String nextLocation) {
		this.nextLocation = nextLocation;
	}

	/**
	 * Returns the attached payload object itself, so edits to its lists change this request as
	 * well.
	 */
	public DispatchToPoUpdateManifestNoRequestPayloadModel getPayload() {
		return payload;
	}

	public void setPayload(DispatchToPoUpdateManifestNoRequestPayloadModel payload) {
		this.payload = payload;
	}

	/**
	 * Joins every field into one debug line. The payload is shown through its own toString, and a
	 * null payload prints as null.
	 */
	@Override
	public String toString() {
		return "DispatchToPoUpdateManifestNoRequestModel{" +
				"loginId='" + loginId + '\'' +
				", tokenId='" + tokenId + '\'' +
				", dateTimeStamp='" + dateTimeStamp + '\'' +
				", countryCode='" + countryCode + '\'' +
				", location=" + location +
				", mDeviceType='" + mDeviceType + '\'' +
				", manifestNumber='" + manifestNumber + '\'' +
				", manifestStatus='" + manifestStatus + '\'' +
				", nextLocation='" + nextLocation + '\'' +
				", payload=" + payload +
				'}';
	}
}
