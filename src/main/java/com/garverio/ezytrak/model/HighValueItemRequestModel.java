/*
 * Request body for a high-value item lookup: an item number, a country code, a timestamp, a
 * location, a login ID and a token ID, each marked @Expose and written to JSON under its
 * @SerializedName key.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.requestmodels.LocationModel;

import java.io.Serializable;

public class HighValueItemRequestModel implements Serializable {

	private static final long serialVersionUID = 1L;

	
	@Expose
	@SerializedName("ItemNumber")
	private String itemNumber;
	@Expose
	@SerializedName("CountryCode")
	private String countryCode;
	/**
	 * The timestamp is a ready-made string; this class neither builds it nor checks its format, so
	 * the caller must supply it in the expected form.
	 */
	@Expose
	@SerializedName("DateTimeStamp")
	private String dateTimeStamp;
	/**
	 * A nested LocationModel, serialized as a JSON object under Location; a default Gson omits it
	 * when it is null, because Gson skips null fields unless serializeNulls is set.
	 */
	@Expose
	@SerializedName("Location")
	private LocationModel location;
	@Expose
	@SerializedName("LoginID")
	private String loginId;
	@Expose
	@SerializedName("TokenID")
	private String tokenId;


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

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	@Override
	public String toString() {
		return "GetDeliveryByItemsRequestModel [loginId=" + loginId + ", tokenId=" + tokenId + ", dateTimeStamp=" + dateTimeStamp + ", countryCode=" + countryCode + ", location="
				+ location + ", itemNumber=" + itemNumber + "]";
	}
}
