/*
 * Carries a free-text message to the server together with the sender's login, token, timestamp,
 * country code and location, each written under a fixed Gson key.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class MessagesRequestModel extends BaseModel implements Serializable {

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

	@Expose
	@SerializedName("CountryCode")
	private String countryCode;

	/**
	 * Serialized under "Location" as a nested object. The accessors here are getLocation and
	 * setLocation, not the getLocationModel pair used in MasterDataRequestModel, so callers moving
	 * between the two must switch names.
	 */
	@Expose
	@SerializedName("Location")
	private LocationModel location;

	/**
	 * The message text is sent as given; nothing here trims it or checks its length.
	 */
	@Expose
	@SerializedName("Message")
	private String message;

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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
