/*
 * Describes one third-party item exchanged as JSON, with its disposal code, item number, LCO code,
 * service type, bag number and POD flag. It also keeps a local scan time that has no JSON key and
 * is set only through its setter.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ThirdPartyItem implements Serializable{

	/**
	 * Expose matters only when the Gson instance is built to skip fields without it. In that mode
	 * these six fields are kept and mScannedTime is left out.
	 */
	@Expose
    @SerializedName("DisposalCode")
    private String mDisposalCode;
	
	@Expose
    @SerializedName("ItemNumber")
    private String mItemNumber;
	
	@Expose
    @SerializedName("LCOCode")
    private String mLCOCode;

	@Expose
    @SerializedName("ServiceType")
    private String mServiceType;
	
	@Expose
    @SerializedName("BagNumber")
    private String mBagNumber;

	/**
	 * Kept as a String, so its value is never converted to a boolean in this class.
	 */
	@Expose
    @SerializedName("PODRequired")
    private String mIsPODRequired;
	
	private Date mScannedTime;

	public String getDisposalCode() {
		return mDisposalCode;
	}

	public void setDisposalCode(String disposalCode) {
		this.mDisposalCode = disposalCode;
	}

	public String getItemNumber() {
		return mItemNumber;
	}

	public void setItemNumber(String ItemNumber) {
		this.mItemNumber = ItemNumber;
	}
	
	public String getLCOCode() {
		return mLCOCode;
	}

	public void setLCOCode(String lCOCode) {
		this.mLCOCode = lCOCode;
	}
	
	public String getServiceType() {
		return mServiceType;
	}

	public void setServiceType(String serviceType) {
		this.mServiceType = serviceType;
	}
	
	public String getBagNumber() {
		return mBagNumber;
	}

	public void setBagNumber(String bagNumber) {
		this.mBagNumber = bagNumber;
	}
	
	public String getIsPODRequired() {
		return mIsPODRequired;
	}

	public void setIsPODRequired(String iSPODRequired) {
		this.mIsPODRequired = iSPODRequired;
	}

	public Date getScannedTime() {
		return mScannedTime;
	}

	public void setScannedTime(Date mScannedTime) {
		this.mScannedTime = mScannedTime;
	}
	
}
