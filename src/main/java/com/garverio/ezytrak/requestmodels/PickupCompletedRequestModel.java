/*
 * Groups login, token, country, timestamp, trip reference and device location with a list of
 * per-job status entries, for Gson to write as one JSON request. The top-level fields map to their
 * keys through @SerializedName, the location is a nested object, and each job result is one
 * element of the "PickupJobStatus" array. The setters store references as given, and like the
 * other request models the class extends BaseModel and is Serializable.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class PickupCompletedRequestModel extends BaseModel implements
		Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("TokenID")
	private String tokenId;
	@Expose
	@SerializedName("LoginID")
	private String loginId;
	@Expose
	@SerializedName("CountryCode")
	private String countryCode;
	@Expose
	@SerializedName("DateTimeStamp")
	private String dateTimeStamp;
	@Expose
	@SerializedName("Location")
	private LoginLocationRequestModel location;
	/**
	 * This field is public, so code can set it directly as well as through the setter; Gson writes
	 * it under "TripReferenceId" either way.
	 */
	@Expose
	@SerializedName("TripReferenceId")
	public String tripReferenceId;
	

	/**
	 * Each element becomes one object of the JSON array, built from PickupJobStatusRequestModel's
	 * own exposed fields; under Gson's default settings a null list is left out.
	 */
	@Expose
	@SerializedName("PickupJobStatus")
	private ArrayList<PickupJobStatusRequestModel> pickupJobStatus;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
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

	public LoginLocationRequestModel getLocation() {
		return location;
	}

	public void setLocation(LoginLocationRequestModel location) {
		this.location = location;
	}

	public ArrayList<PickupJobStatusRequestModel> getPickupJobStatus() {
		return pickupJobStatus;
	}

	public void setPickupJobStatus(
			ArrayList<PickupJobStatusRequestModel> pickupJobStatus) {
		this.pickupJobStatus = pickupJobStatus;
	}
	
	public String getTripReferenceId() {
		return tripReferenceId;
	}

	public void setTripReferenceId(String tripReferenceId) {
		this.tripReferenceId = tripReferenceId;
	}

	/**
	 * Lists every field except tripReferenceId. The job list prints through ArrayList.toString, so
	 * each element's own toString appears inside brackets.
	 */
	@Override
	public String toString() {
		return "PickupCompletedRequestModel [tokenId=" + tokenId + ", loginId="
				+ loginId + ", countryCode=" + countryCode + ", dateTimeStamp="
				+ dateTimeStamp + ", location=" + location
				+ ", pickupJobStatus=" + pickupJobStatus + "]";
	}

}
