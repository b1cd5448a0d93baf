package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/******************************************************************************
 * File Name    : ValidateItemAckBagRequestModel
 * Description  : Model class to hold the data to be sent to
 * 					ValidateItemAckBag API
 ******************************************************************************
 */
public class ValidateItemAckBagRequestModel implements Serializable {
	/**
	 * Changing this value breaks Java deserialization of instances serialized earlier.
	 */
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

	@Expose
	@SerializedName("Location")
	private LocationModel location;

	/**
	 * The Java name differs from the wire key: renaming the field leaves the JSON key "BagNumber"
	 * unchanged, while editing the annotation changes what the API receives.
	 */
	@Expose
	@SerializedName("BagNumber")
	private String bagLabel;

	/**
	 * There is no setter, so every request built here sends "m" as the device type.
	 */
	@Expose
	@SerializedName("DeviceType")
	private String deviceType = "m";


	/**
	 * getter for loginId attribute
	 * @return loginId
	 */
	public String getLoginId() {
		return loginId;
	}
	/**
	 * setter for loginId attribute
	 * @param loginId
	 */
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	/**
	 * getter for tokenId attribute
	 * @return tokenId
	 */
	public String getTokenId() {
		return tokenId;
	}
	/**
	 * setter for tokenId attribute
	 * @param tokenId
	 */
	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}
	/**
	 * getter for dateTimeStamp attribute
	 * @return dateTimeStamp
	 */
	public String getDateTimeStamp() {
		return dateTimeStamp;
	}
	/**
	 * setter for dateTimeStamp attribute
	 * @param dateTimeStamp
	 */
	public void setDateTimeStamp(String dateTimeStamp) {
		this.dateTimeStamp = dateTimeStamp;
	}
	/**
	 * getter for location attribute
	 * @return location
	 */
	public LocationModel getLocation() {
		return location;
	}
	/**
	 * setter for location attribute
	 * @param location
	 */
	public void setLocation(LocationModel location) {
		this.location = location;
	}

	/**
	 * getter for countryCode attribute
	 * @return countryCode
	 */
	public String getCountryCode() {
		return countryCode;
	}
	/**
	 * setter for countryCode attribute
	 * @param countryCode
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * getter for bagLabel attribute
	 * @return bagLabel
	 */
	public String getBagLabel() {
		return bagLabel;
	}

	/**
	 * Setter for bagLabel attribute
	 * @param bagLabel
	 */
	public void setBagLabel(String bagLabel) {
		this.bagLabel = bagLabel;
	}
}
