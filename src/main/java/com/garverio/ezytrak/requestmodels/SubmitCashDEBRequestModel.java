package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SubmitCashDEBRequestModel implements Serializable{
	
	/**
	 * Fixed version ID, so Java serialization still reads older forms after compatible field
	 * changes. Change it when a change breaks that.
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("CountryCode")
	private String countryCode;
	
	@Expose
	@SerializedName("DateTimeStamp")
	private String dateTimeStamp;
	
	@Expose
	@SerializedName("DRSID")
	private String drsId;
	
	/**
	 * Pickup here is a JSON array of plain strings, not of pickup objects.
	 */
	@Expose
	@SerializedName("Pickup")
	private ArrayList<String> submitCashDEBPickupJobList;
	
	@Expose
	@SerializedName("Location")
	private LocationModel locationModel;
	
	@Expose
	@SerializedName("LoginID")
	private String loginId;
	@Expose
	@SerializedName("TokenID")
	private String tokenId;
	@Expose
	@SerializedName("CourierID")
	private String courierID;
	
	/**
	 * Gson calls this constructor when reading JSON, and every field starts null.
	 */
	public SubmitCashDEBRequestModel() {
		super();
	}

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
	 * @return the drsId
	 */
	public String getDrsId() {
		return drsId;
	}

	/**
	 * @param drsId the drsId to set
	 */
	public void setDrsId(String drsId) {
		this.drsId = drsId;
	}

	/**
	 * @return the submitCashDEBPickupJobList
	 */
	public ArrayList<String> getSubmitCashDEBPickupJobList() {
		return submitCashDEBPickupJobList;
	}

	/**
	 * @param submitCashDEBPickupJobList the submitCashDEBPickupJobList to set
	 */
	public void setSubmitCashDEBPickupJobList(ArrayList<String> submitCashDEBPickupJobList) {
		// The list is kept by reference, so later changes made by the caller show up in the
		// serialized request.
		this.submitCashDEBPickupJobList = submitCashDEBPickupJobList;
	}

	/**
	 * @return the locationModel
	 */
	public LocationModel getLocationModel() {
		return locationModel;
	}

	/**
	 * @param locationModel the locationModel to set
	 */
	public void setLocationModel(LocationModel locationModel) {
		this.locationModel = locationModel;
	}

	/**
	 * @return the loginId
	 */
	public String getLoginId() {
		return loginId;
	}

	/**
	 * @param loginId the loginId to set
	 */
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	/**
	 * @return the tokenId
	 */
	public String getTokenId() {
		return tokenId;
	}

	/**
	 * @param tokenId the tokenId to set
	 */
	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getCourierID() {
		return courierID;
	}

	public void setCourierID(String courierID) {
		this.courierID = courierID;
	}

	@Override
	public String toString() {
		return "SubmitCashDEBRequestModel [countryCode=" + countryCode + ", dateTimeStamp=" + dateTimeStamp + ", drsId=" + drsId + ", submitCashDEBPickupJobList=" + submitCashDEBPickupJobList + ", locationModel=" + locationModel + ", loginId=" + loginId + ", tokenId=" + tokenId + "]";
	}
	
	

}
