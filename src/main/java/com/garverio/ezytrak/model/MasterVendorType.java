/*
 * Holds a vendor type record from JSON (country code, vendor type, type code and description) and
 * classifies group companies by type code. As in the vendor model, toString logs every field and
 * returns just the description. The one-argument constructor sets only that description, so such
 * an instance prints as that text.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;

import java.io.Serializable;

/**
 * Model for VendorType Master
 */
public class MasterVendorType implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("CountryCode") private String mCountryCode;
	@SerializedName("VendorType") private String mVendorType;
	@SerializedName("VendorTypeCode") private String mVendorTypeCode;
	@SerializedName("VendorTypeDesc") private String mVendorTypeDesc;

	public MasterVendorType() {
	}

	public MasterVendorType(String mVendorTypeDesc) {
		this.mVendorTypeDesc = mVendorTypeDesc;
	}

	public String getCountryCode() {
		return mCountryCode;
	}

	public void setCountryCode(String countryCode) {
		this.mCountryCode = countryCode;
	}

	public String getVendorType() {
		return mVendorType;
	}

	public void setVendorType(String vendorType) {
		this.mVendorType = vendorType;
	}

	public String getVendorTypeCode() {
		return mVendorTypeCode;
	}

	public void setVendorTypeCode(String vendorTypeCode) {
		this.mVendorTypeCode = vendorTypeCode;
	}

	public String getVendorTypeDesc() {
		return mVendorTypeDesc;
	}

	public boolean isGroupCompany() {
		// Checks for null first, so a record without a type code does not count as a group
		// company. The match ignores case, so "vt0003" also returns true.
		if (getVendorTypeCode() !=null && getVendorTypeCode().equalsIgnoreCase("VT0003")){
			return true;
		} else
				return false;
	}

	public void setVendorTypeDesc(String vendorTypeDesc) {
		this.mVendorTypeDesc = vendorTypeDesc;
	}


	@Override
	public String toString() {
		EzyTrakLogger.information(MasterVendorType.class.getName(), "MasterVendorTypeList{" +
				"mCountryCode='" + mCountryCode + '\'' +
				", mVendorType='" + mVendorType + '\'' +
				", mVendorTypeCode='" + mVendorTypeCode + '\'' +
				", mVendorTypeDesc='" + mVendorTypeDesc + '\'' +
				'}');
		// Returns null when no description is set.
		return mVendorTypeDesc;
	}
}
