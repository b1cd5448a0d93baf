/*
 * Holds the request for looking up one customer by account number, along with the login, token,
 * country, timestamp and location that go with it. Callers set each field through its setter
 * before Gson writes the JSON under the @SerializedName keys, and toString gives a one-line form
 * for logs. It extends BaseModel, so Gson also writes whatever fields that base class declares.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

/**
 * This class is used to construct request, which can be serialized into JSON when
 * user want to get customer details from server, as per customer account number
 *
 */
public class GetCustomerDetailsRequestModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("CountryCode")
	@Expose
	private String countryCode;

	@SerializedName("CustomerAccountNumber")
	@Expose
	private String customerAccountNumber;

	@SerializedName("DateTimeStamp")
	@Expose
	private String dateTimeStamp;

	/**
	 * Uses LoginLocationRequestModel, unlike the request models that take LocationModel, so its
	 * JSON shape under Location follows that class.
	 */
	@SerializedName("Location")
	@Expose
	private LoginLocationRequestModel locationRequestModel;

	@SerializedName("LoginID")
	@Expose
	private String loginId;

	@SerializedName("TokenID")
	@Expose
	private String tokenId;

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCustomerAccountNumber() {
		return customerAccountNumber;
	}

	public void setCustomerAccountNumber(String customerAccountNumber) {
		this.customerAccountNumber = customerAccountNumber;
	}

	public String getDateTimeStamp() {
		return dateTimeStamp;
	}

	public void setDateTimeStamp(String dateTimeStamp) {
		this.dateTimeStamp = dateTimeStamp;
	}

	public LoginLocationRequestModel getLocationRequestModel() {
		return locationRequestModel;
	}

	public void setLocationRequestModel(LoginLocationRequestModel locationRequestModel) {
		this.locationRequestModel = locationRequestModel;
	}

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

	@Override
	public String toString() {
		// Prints all six fields, the location through its own toString; null fields print as null.
		return "GetCustomerDetailsRequestModel [countryCode=" + countryCode
				+ ", customerAccountNumber=" + customerAccountNumber
				+ ", dateTimeStamp=" + dateTimeStamp + ", locationRequestModel="
				+ locationRequestModel + ", loginId=" + loginId + ", tokenId="
				+ tokenId + "]";
	}
}
