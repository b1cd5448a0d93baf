/*
 * Holds a request for delivery jobs matching a set of item numbers, plus the login, token,
 * country, timestamp and location sent with it. Callers fill it with the setters, and Gson writes
 * it under the @SerializedName keys.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is used to construct request, which can be serialized into JSON when
 * wanted to fetch delivery jobs from server by item numbers.
 *
 */
public class GetDeliveryByItemsRequestModel implements Serializable{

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
	 * Although the key is singular, the list is written as a JSON array. For example, two numbers
	 * give "ItemNumber":["A","B"], an empty list gives [], and a default Gson instance omits a
	 * null list.
	 */
	@SerializedName("ItemNumber")
	@Expose
	private ArrayList<String> itemNumber;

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

	public ArrayList<String> getItemNumber() {
		return itemNumber;
	}

	/**
	 * Keeps the caller's list itself, so items added to it afterwards are included when the
	 * request is serialized.
	 */
	public void setItemNumber(ArrayList<String> itemNumber) {
		this.itemNumber = itemNumber;
	}

	@Override
	public String toString() {
		return "GetDeliveryByItemsRequestModel [loginId=" + loginId
				+ ", tokenId=" + tokenId + ", dateTimeStamp=" + dateTimeStamp
				+ ", countryCode=" + countryCode + ", location=" + location
				+ ", itemNumber=" + itemNumber + "]";
	}
}
