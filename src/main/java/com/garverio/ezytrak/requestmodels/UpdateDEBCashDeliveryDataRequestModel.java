package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateDEBCashDeliveryDataRequestModel extends BaseModel implements Serializable{
	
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
	@SerializedName("DRSID")
	private String drsId;
	
	@Expose
	@SerializedName("DRSStatus")
	private String drsStatus;
	
	/**
	 * Same element type as UpdateDEBCashDeliveryItems, under the same Items key.
	 */
	@Expose	
	@SerializedName("Items")
	private ArrayList<UpdateDEBCashDeliveryItemModel> debCashUpdateDeliveryItemsModel;
	
	/**
	 * Location is serialized as a nested LocationModel object under the Location key.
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
	 * Null fields such as CourierID are left out of Gson output unless serializeNulls is set.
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
	 * @return the drsStatus
	 */
	public String getDrsStatus() {
		return drsStatus;
	}

	/**
	 * @param drsStatus the drsStatus to set
	 */
	public void setDrsStatus(String drsStatus) {
		this.drsStatus = drsStatus;
	}

	/**
	 * @return the debCashUpdateDeliveryItemsModel
	 */
	public ArrayList<UpdateDEBCashDeliveryItemModel> getDebCashUpdateDeliveryItemsModel() {
		return debCashUpdateDeliveryItemsModel;
	}

	/**
	 * @param debCashUpdateDeliveryItemsModel the debCashUpdateDeliveryItemsModel to set
	 */
	public void setDebCashUpdateDeliveryItemsModel(
			ArrayList<UpdateDEBCashDeliveryItemModel> debCashUpdateDeliveryItemsModel) {
		// The list is stored by reference and not copied, so later edits by the caller reach the
		// request.
		this.debCashUpdateDeliveryItemsModel = debCashUpdateDeliveryItemsModel;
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
}
