/*
 * Reports status for one or more pickup jobs raised from notifications: a list of
 * NotificationPickupJobStatusRequestModel entries sent under "PickupJobStatus", with login, token,
 * timestamp, location and country code. It uses the same "PickupJobStatus" key as
 * MultiPickUpRequestModel but a different element type. Its JSON entries therefore carry that
 * class's fields: job id, reason, status, timestamp and remarks.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationJobStatusRequestModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The Java name is spelled loginid, so its accessors are getLoginid and setLoginid rather than
	 * the getLoginId found on sibling models.
	 */
	@Expose
	@SerializedName("LoginID")
	private String loginid;

	@Expose
	@SerializedName("TokenID")
	private String tokenId;

	@Expose
	@SerializedName("DateTimeStamp")
	private String dateTimeStamp;

	@Expose
	@SerializedName("Location")
	private LocationModel location;

	@Expose
	@SerializedName("CountryCode")
	private String countryCode;

	@Expose
	@SerializedName("PickupJobStatus")
	private ArrayList<NotificationPickupJobStatusRequestModel> pickupJobStatusList;

    public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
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

	public LocationModel getLocation() {
		return location;
	}

	public void setLocation(LocationModel location) {
		this.location = location;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * Returns the stored list itself, so adding entries through it changes what this request
	 * sends.
	 */
	public ArrayList<NotificationPickupJobStatusRequestModel> getPickupJobStatusList() {
		return pickupJobStatusList;
	}

	public void setPickupJobStatusList(
			ArrayList<NotificationPickupJobStatusRequestModel> pickupJobStatusList) {
		this.pickupJobStatusList = pickupJobStatusList;
	}

	@Override
	public String toString() {
		return "NotificationJobStatusRequestModel [loginid=" + loginid
				+ ", tokenId=" + tokenId + ", dateTimeStamp=" + dateTimeStamp
				+ ", location=" + location + ", countryCode=" + countryCode
				+ ", pickupJobStatusList=" + pickupJobStatusList + "]";
	}

}
