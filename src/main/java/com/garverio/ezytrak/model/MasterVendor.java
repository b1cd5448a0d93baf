/*
 * Holds a vendor's code, name and type as Gson reads them from JSON. Its toString logs all three
 * fields through EzyTrakLogger and returns only the name, so any code that turns a vendor into
 * text gets just the name.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;

import java.io.Serializable;

/**
 * Model for Vendor Master
 */
public class MasterVendor implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("VendorCode") private String mVendorCode;
	@SerializedName("VendorName") private String mVendorName;
	@SerializedName("VendorType") private String mVendorType;

	public String getVendorCode() {
		return mVendorCode;
	}

	public void setVendorCode(String vendorCode) {
		this.mVendorCode = vendorCode;
	}

	public String getVendorName() {
		return mVendorName;
	}

	public void setVendorName(String vendorName) {
		this.mVendorName = vendorName;
	}

	public String getVendorType() {
		return mVendorType;
	}

	public void setVendorType(String vendorType) {
		this.mVendorType = vendorType;
	}

	@Override
	public String toString() {
		// Each toString call writes a log entry, and that entry is tagged with the
		// MasterVendorType class name.
		EzyTrakLogger.information(MasterVendorType.class.getName(), "MasterVendorList{" +
				"mVendorCode='" + mVendorCode + '\'' +
				", mVendorName='" + mVendorName + '\'' +
				", mVendorType='" + mVendorType + '\'' +
				'}');
		return mVendorName;
	}
}
