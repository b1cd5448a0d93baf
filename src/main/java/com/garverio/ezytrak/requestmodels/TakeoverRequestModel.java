/*
 * Assembles a takeover request from country code, timestamp, login, route and token strings, a
 * LocationModel and a list of per-item TakeoverReasonModelwithItemCode entries. Every field
 * carries @Expose and @SerializedName, so a Gson instance limited to exposed fields still writes
 * each one under its listed key. The nested location and item objects are serialized through their
 * own annotations.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class TakeoverRequestModel extends BaseModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@Expose
	@SerializedName("CountryCode")
	private String mCountryCode;
	@Expose
	@SerializedName("DateTimeStamp")
	private String mDateTimeStamp;
	@Expose
	@SerializedName("LoginID")
	private String mLoginID;
	@Expose
	@SerializedName("RouteID")
	private String mRouteID;
	@Expose
	@SerializedName("TokenID")
	private String mTokenID;
	@Expose
	@SerializedName("Location")
	private LocationModel mLocation;
	/**
	 * The setter stores the caller's list by reference, so later changes to that list show up when
	 * this request is serialized.
	 */
	@Expose
	@SerializedName("Items")
	private ArrayList<TakeoverReasonModelwithItemCode> mtTakeoverReasonModel;
	
	public String getmCountryCode() {
		return mCountryCode;
	}
	public void setmCountryCode(String mCountryCode) {
		this.mCountryCode = mCountryCode;
	}
	public String getmDateTimeStamp() {
		return mDateTimeStamp;
	}
	public void setmDateTimeStamp(String mDateTimeStamp) {
		this.mDateTimeStamp = mDateTimeStamp;
	}
	public String getmLoginID() {
		return mLoginID;
	}
	public void setmLoginID(String mLoginID) {
		this.mLoginID = mLoginID;
	}
	public String getmRouteID() {
		return mRouteID;
	}
	public void setmRouteID(String mRouteID) {
		this.mRouteID = mRouteID;
	}
	public String getmTokenID() {
		return mTokenID;
	}
	public void setmTokenID(String mTokenID) {
		this.mTokenID = mTokenID;
	}
	public LocationModel getmLocation() {
		return mLocation;
	}
	public void setmLocation(LocationModel mLocation) {
		this.mLocation = mLocation;
	}
	/**
	 * Returns the stored list itself, so adding or removing entries through it changes this
	 * request.
	 */
	public ArrayList<TakeoverReasonModelwithItemCode> getMtTakeoverReasonModel() {
		return mtTakeoverReasonModel;
	}
	public void setMtTakeoverReasonModel(ArrayList<TakeoverReasonModelwithItemCode> mtTakeoverReasonModel) {
		this.mtTakeoverReasonModel = mtTakeoverReasonModel;
	}
}
