/*
 * Request body for a supervisor's delivery update: login, token, timestamp, country, location,
 * courier ID and DRS ID wrap a list of SuperviorDEBItem entries sent under Items. It matches the
 * supervisor pickup request field for field, except that it adds DRSID and its item list holds a
 * different type under a different key. Accessors are plain getters and setters that do no
 * checking.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateSupervisorItemDEBDeliveryRequestModel extends BaseModel implements Serializable{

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
	
	@SerializedName("CourierID")
	@Expose
	private String courierID;
	
	/**
	 * Sent under the key DRSID next to the courier ID; when left null, a default Gson omits it.
	 */
	@SerializedName("DRSID")
	@Expose
	private String drsId;
	
	/**
	 * Starts null and is stored by reference; setItems must be called before entries can be added
	 * through getItems, and later changes to that list are serialized.
	 */
	@SerializedName("Items")
	@Expose
	private ArrayList<SuperviorDEBItem> items; 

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

	public ArrayList<SuperviorDEBItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<SuperviorDEBItem> items) {
		this.items = items;
	}

	public LocationModel getLocation() {
		return location;
	}

	public void setLocation(LocationModel location) {
		this.location = location;
	}

	public String getCourierID() {
		return courierID;
	}

	public void setCourierID(String courierID) {
		this.courierID = courierID;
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
	
	public String getDrsId() {
		return drsId;
	}

	public void setDrsId(String drsId) {
		this.drsId = drsId;
	}
}
