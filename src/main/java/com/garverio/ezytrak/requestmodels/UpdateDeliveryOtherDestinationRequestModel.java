/*
 * Request body carrying a list of item numbers with one destination code and remarks, plus the
 * login, token, timestamp, country and location fields that the other requests here also send. All
 * state is private and reached through getters and setters that do no checking. A field left null
 * is omitted by a default Gson. toString prints every field for logging.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.util.ArrayList;

public class UpdateDeliveryOtherDestinationRequestModel extends BaseModel {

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
	 * Typed as LoginLocationRequestModel rather than the LocationModel used by most requests in
	 * this package, so the Location JSON takes that class's shape.
	 */
	@SerializedName("Location")
	@Expose
	private LoginLocationRequestModel locationRequestModel;
	
	@SerializedName("CountryCode")
	@Expose
	private String countryCode;
	
	@SerializedName("DestinationCode")
	@Expose
	private String destinationCode;
	
	/**
	 * A list sent under the singular key ItemNumber; the setter keeps the caller's list itself, so
	 * later changes to it show up in the serialized request.
	 */
	@SerializedName("ItemNumber")
	@Expose
	private ArrayList<String> itemNumbers;

	@SerializedName("Remarks")
	@Expose
	private String remarks;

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

	public LoginLocationRequestModel getLocationRequestModel() {
		return locationRequestModel;
	}

	public void setLocationRequestModel(
			LoginLocationRequestModel locationRequestModel) {
		this.locationRequestModel = locationRequestModel;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getDestinationCode() {
		return destinationCode;
	}

	public void setDestinationCode(String destinationCode) {
		this.destinationCode = destinationCode;
	}

	public ArrayList<String> getItemNumbers() {
		return itemNumbers;
	}

	public void setItemNumbers(ArrayList<String> itemNumbers) {
		this.itemNumbers = itemNumbers;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	/**
	 * Concatenates all eight fields in declaration order; a null field prints as the text null.
	 */
	@Override
	public String toString() {
		return "UpdateDeliveryOtherDestinationRequestModel [loginId=" + loginId
				+ ", tokenId=" + tokenId + ", dateTimeStamp=" + dateTimeStamp
				+ ", locationRequestModel=" + locationRequestModel
				+ ", countryCode=" + countryCode + ", destinationCode="
				+ destinationCode + ", itemNumbers=" + itemNumbers
				+ ", remarks=" + remarks + "]";
	}


}
