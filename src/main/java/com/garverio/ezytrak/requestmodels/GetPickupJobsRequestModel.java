/*
 * Holds a request for pickup jobs by their IDs, with the login, token, timestamp, country and
 * location sent alongside. Callers fill it through the setters. Gson writes it under the
 * @SerializedName keys, and toString gives a one-line log form.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is used to construct request, which can be serialized into JSON when
 * wanted to fetch pickup jobs from server by job IDs.
 *
 */
public class GetPickupJobsRequestModel implements Serializable{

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

	/**
	 * Typed as LoginLocationRequestModel, so the Location object here has that class's shape
	 * rather than LocationModel's.
	 */
	@SerializedName("Location")
	@Expose
	private LoginLocationRequestModel location;

	@SerializedName("CountryCode")
	@Expose
	private String countryCode;

	/**
	 * The Java name pickupJobIds maps to the JSON key JobID, written as an array. For example, two
	 * IDs give "JobID":["P1","P2"], and an empty list gives [].
	 */
	@SerializedName("JobID")
	@Expose
	private ArrayList<String> pickupJobIds;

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

	public LoginLocationRequestModel getLocation() {
		return location;
	}

	public void setLocation(LoginLocationRequestModel location) {
		this.location = location;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public ArrayList<String> getPickupJobIds() {
		return pickupJobIds;
	}

	/**
	 * Stores the caller's list without copying, so later changes to it reach the serialized
	 * request.
	 */
	public void setPickupJobIds(ArrayList<String> pickupJobIds) {
		this.pickupJobIds = pickupJobIds;
	}

	@Override
	public String toString() {
		return "GetPickupJobsRequestModel [logindId=" + loginId + ", tokenId="
				+ tokenId + ", dateTimeStamp=" + dateTimeStamp + ", location="
				+ location + ", countryCode=" + countryCode + ", pickupJobIds="
				+ pickupJobIds + "]";
	}
}
