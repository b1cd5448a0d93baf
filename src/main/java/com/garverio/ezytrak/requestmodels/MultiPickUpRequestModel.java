/*
 * Builds the request that reports status for several pickup jobs in one call: a list of
 * PickupJobStatus entries plus the trip reference and the usual login, token, timestamp, country
 * code and location. Java fields use an m prefix while the Gson keys keep the server's names, so
 * renaming a field in Java leaves the JSON unchanged.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Any field change
 * then stops older serialized copies from being read back.
 */
public class MultiPickUpRequestModel implements Serializable {

	@Expose
	@SerializedName("CountryCode")
	private String mCountryCode;
	@Expose
	@SerializedName("DateTimeStamp")
	private String mDateTimeStamp;
	@Expose
	@SerializedName("Location")
	private LocationModel mLocation;
	@Expose
	@SerializedName("LoginID")
	private String mLoginID;
	/**
	 * Each list element becomes one object in the "PickupJobStatus" JSON array. Default Gson
	 * settings leave a null list out of the JSON, while an empty list is sent as [].
	 */
	@Expose
	@SerializedName("PickupJobStatus")
	private List<PickupJobStatus> mPickupJobStatus;
	@Expose
	@SerializedName("TokenID")
	private String mTokenID;
	@Expose
	@SerializedName("TripReferenceId")
	public String tripReferenceId;

	public String getCountryCode() {
		return mCountryCode;
	}

	public void setCountryCode(String CountryCode) {
		mCountryCode = CountryCode;
	}

	public String getDateTimeStamp() {
		return mDateTimeStamp;
	}

	public void setDateTimeStamp(String DateTimeStamp) {
		mDateTimeStamp = DateTimeStamp;
	}

	public LocationModel getLocation() {
		return mLocation;
	}

	public void setLocation(LocationModel Location) {
		mLocation = Location;
	}

	public String getLoginID() {
		return mLoginID;
	}

	public void setLoginID(String LoginID) {
		mLoginID = LoginID;
	}

	public List<PickupJobStatus> getPickupJobStatus() {
		return mPickupJobStatus;
	}

	public void setPickupJobStatus(List<PickupJobStatus> PickupJobStatus) {
		mPickupJobStatus = PickupJobStatus;
	}

	public String getTokenID() {
		return mTokenID;
	}

	public void setTokenID(String TokenID) {
		mTokenID = TokenID;
	}

	public String getTripReferenceId() {
		return tripReferenceId;
	}

	public void setTripReferenceId(String tripReferenceId) {
		this.tripReferenceId = tripReferenceId;
	}

	@Override
	public String toString() {
		return "MultiPickUpRequestModel{"
				+ "mCountryCode='" + mCountryCode + '\''
				+ ", mDateTimeStamp='" + mDateTimeStamp + '\''
				+ ", mLocation=" + mLocation
				+ ", mLoginID='" + mLoginID + '\''
				+ ", mPickupJobStatus=" + mPickupJobStatus
				+ ", mTokenID='" + mTokenID + '\''
				+ ", tripReferenceId='" + tripReferenceId + '\'' + '}';
	}
}
