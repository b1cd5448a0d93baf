/*
 * Carries the parameters of a master-data fetch, including the MasterType value, as public fields
 * that callers assign directly; Gson writes each field under its @SerializedName key.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

/**
 * Fetch Master data request model
 *
 */
public class FetchMasterDataRequestModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("CountryCode")
	@Expose
	public String countryCode;
	
	@SerializedName("DateTimeStamp")
	@Expose
	public String dateTimeStamp;
	
	/**
	 * Uses LoginLocationRequestModel for its location, not LocationModel.
	 */
	@SerializedName("Location")
	@Expose
	public LoginLocationRequestModel location;
	
	@SerializedName("LoginID")
	@Expose
	public String loginId;
	
	@SerializedName("MasterType")
	@Expose
	public String masterType;
	
	@SerializedName("TokenID")
	@Expose
	public String tokenID;
}
