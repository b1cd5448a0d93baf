/*
 * Carries the bag-validation request fields (country, token, login, timestamp, device type, bag
 * number and location) under fixed JSON keys. With no accessors or constructor, the private fields
 * can only be set and read through reflection such as Gson's.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;
import com.garverio.ezytrak.requestmodels.LocationModel;

import java.io.Serializable;

public class ItemAckBagValidationRequest extends BaseModel implements Serializable {

	@Expose
	@SerializedName("CountryCode")
	private String mCountryCode;
	@Expose
	@SerializedName("TokenID")
	private String mTokenID;
	@Expose
	@SerializedName("LoginID")
	private String mLoginID;
	@Expose
	@SerializedName("DateTimeStamp")
	private String mDateTimeStamp;
	@Expose
	@SerializedName("DeviceType")
	private String mDeviceType;
	@Expose
	@SerializedName("BagNumber")
	private String mBagNumber;
	@Expose
	@SerializedName("Location")
	private LocationModel mLocation;

}
