/*
 * Carries the fields for a run-sheet refresh call: credentials, country code, timestamp, a nested
 * location object, and trip and courier reference ids, each bound to a JSON key by Gson's
 * @SerializedName. Callers fill it through setters and hand it to Gson or Java serialization. No
 * field is checked or defaulted, so any field left unset stays null.
 */
package com.garverio.ezytrak.eta.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.requestmodels.LoginLocationRequestModel;

import java.io.Serializable;

public class RefreshRunSheetRequestModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Serialized as a nested JSON object. Java serialization of this class also writes this
	 * object, which throws NotSerializableException if its runtime type is not Serializable.
	 */
	@SerializedName("Location")
	@Expose
	private LoginLocationRequestModel location;

	@SerializedName("CountryCode")
	@Expose
	private String CountryCode;

	@SerializedName("DateTimeStamp")
	@Expose
	private String dateTimeStamp;

	@SerializedName("LoginID")
	@Expose
	private String loginId;

	@SerializedName("TokenID")
	@Expose
	private String tokenID;

	@SerializedName("TripReferenceId")
	@Expose
	private String tripReferenceId;

	@SerializedName("CourierReferenceId")
	@Expose
	private String CourierReferenceId;

	public String getTripReferenceId() {
		return tripReferenceId;
	}

	public void setTripReferenceId(String tripReferenceId) {
		this.tripReferenceId = tripReferenceId;
	}

	public String getTokenID() {
		return tokenID;
	}

	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}

	/**
	 *
	 * @return The CourierReferenceId
	 */
	public String getCourierReferenceId() {
		return CourierReferenceId;
	}

	/**
	 *
	 * @param CourierReferenceId
	 *            The CourierReferenceId
	 */
	public void setCourierReferenceId(String CourierReferenceId) {
		this.CourierReferenceId = CourierReferenceId;
	}

	public LoginLocationRequestModel getLocation() {
		return location;
	}

	public void setLocation(LoginLocationRequestModel location) {
		this.location = location;
	}

	public String getCountryCode() {
		return CountryCode;
	}

	/**
	 * Assigns without this. because the field name differs from the parameter only in case.
	 */
	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}

	public String getDateTimeStamp() {
		return dateTimeStamp;
	}

	public void setDateTimeStamp(String dateTimeStamp) {
		this.dateTimeStamp = dateTimeStamp;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
}
