/*
 * Top-level delivery update request: login, token, trip reference, timestamp, country and location
 * wrap a list of UpdateDeliveryItemsModel entries sent under Items. Fields are public with no
 * accessors, so callers assign them directly before serialization.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateDeliveryRequestModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("LoginID")
	@Expose
	public String loginID;
	
	@SerializedName("TokenID")
	@Expose
	public String tokenID;
	
	@SerializedName("TripReferenceId")
	@Expose
	public String tripReferenceId;
	
	@SerializedName("DateTimeStamp")
	@Expose
	public String dateTimeStamp;
	
	@SerializedName("CountryCode")
	@Expose
	public String countryCode;
	
	@SerializedName("Location")
	@Expose
	public LocationModel location;
	
	/**
	 * Each entry carries its own status and amount details; a default Gson drops the key when the
	 * list is null.
	 */
	@SerializedName("Items")
	@Expose
	public ArrayList<UpdateDeliveryItemsModel> updateDeliveryItemsModel;

}
