/*
 * Request body for a supervisor's pickup update: login, token, timestamp, country, location and
 * courier ID wrap a list of UpdateSuperviorDEBItemPickupModel entries sent under Pickup. Each
 * field has a getter and setter that do no checking, and the class declares no toString of its
 * own.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateSupervisorDEBItemPickupRequestModel extends BaseModel implements Serializable {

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
	
	@SerializedName("Location")
	@Expose
	private LocationModel location;
	
	@SerializedName("CountryCode")
	@Expose
	private String countryCode;
	
	/**
	 * Starts null and is stored by reference, so callers must set a list before adding entries; a
	 * default Gson omits the Pickup key while it is null.
	 */
	@SerializedName("Pickup")
	@Expose
	private ArrayList<UpdateSuperviorDEBItemPickupModel> pickupItemList;
	
	@SerializedName("CourierID")
	@Expose
	private String courierId;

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

	public ArrayList<UpdateSuperviorDEBItemPickupModel> getPickupItemList() {
		return pickupItemList;
	}

	/**
	 * Keeps the caller's list itself, so entries added to it after this call are still sent.
	 */
	public void setPickupItemList(
			ArrayList<UpdateSuperviorDEBItemPickupModel> pickupItemList) {
		this.pickupItemList = pickupItemList;
	}

	public LocationModel getLocation() {
		return location;
	}

	public void setLocation(LocationModel location) {
		this.location = location;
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

	public String getCourierId() {
		return courierId;
	}

	public void setCourierId(String courierId) {
		this.courierId = courierId;
	}

	
}
