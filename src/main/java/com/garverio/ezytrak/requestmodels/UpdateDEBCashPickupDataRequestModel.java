package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pickup update body. Pickup is a JSON array of UpdateDEBCashPickupJobModel objects, one per job.
 */
public class UpdateDEBCashPickupDataRequestModel extends BaseModel implements Serializable{
		
	/**
	 * Fixed version ID. Change it only when a change breaks reading previously serialized
	 * instances.
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("CountryCode")
	private String countryCode;
	
	@Expose
	@SerializedName("DateTimeStamp")
	private String dateTimeStamp;
	
	@Expose	
	@SerializedName("Pickup")
	private ArrayList<UpdateDEBCashPickupJobModel> pickupJobModelList;

	/**
	 * Location nests a LocationModel object under the Location key.
	 */
	@Expose
	@SerializedName("Location")
	private LocationModel location;
	
	@Expose	
	@SerializedName("LoginID")
	private String loginID;
	
	@Expose	
	@SerializedName("TokenID")
	private String tokenID;
	
	/**
	 * CourierID is sent only when set, because Gson drops null fields by default.
	 */
	@Expose
	@SerializedName("CourierID")
	private String courierID;

	
	/**
	 * @return the countryCode
	 */
	
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * @param countryCode the countryCode to set
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * @return the dateTimeStamp
	 */
	public String getDateTimeStamp() {
		return dateTimeStamp;
	}

	/**
	 * @param dateTimeStamp the dateTimeStamp to set
	 */
	public void setDateTimeStamp(String dateTimeStamp) {
		this.dateTimeStamp = dateTimeStamp;
	}

	/**
	 * @return the pickupJobModelList
	 */
	public ArrayList<UpdateDEBCashPickupJobModel> getPickupJobModelList() {
		return pickupJobModelList;
	}

	/**
	 * @param collection the pickupJobModelList to set
	 */
	public void setPickupJobModelList(ArrayList<UpdateDEBCashPickupJobModel> collection) {
		// Keeps the given list by reference. The parameter is named collection, but it must be an
		// ArrayList.
		this.pickupJobModelList = collection;
	}

	/**
	 * @return the loginID
	 */
	public String getLoginID() {
		return loginID;
	}

	/**
	 * @param loginID the loginID to set
	 */
	public void setLoginID(String loginID) {
		this.loginID = loginID;
	}

	/**
	 * @return the tokenID
	 */
	public String getTokenID() {
		return tokenID;
	}

	/**
	 * @param tokenID the tokenID to set
	 */
	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}

	/**
	 * @return the location
	 */
	public LocationModel getLocation() {
		return location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(LocationModel location) {
		this.location = location;
	}

	public String getCourierID() {
		return courierID;
	}

	public void setCourierID(String courierID) {
		this.courierID = courierID;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The log text starts with DEBCashUpdatePickupDataRequestModel rather than the class name.
		return "DEBCashUpdatePickupDataRequestModel " + "[countryCode=" +
				countryCode + ", dateTimeStamp=" + dateTimeStamp +
				", pickupJobModelList=" + pickupJobModelList +
				", loginID=" +loginID + ", tokenID=" + tokenID + ", location=" + location +"]";
	}
	
}
