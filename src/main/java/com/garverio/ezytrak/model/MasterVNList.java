/*
 * Holds one VN code and its description as Gson reads them from the VNCode and VNCodeDesc keys;
 * despite the List name, each instance is a single entry.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for VN Master
 */
public class MasterVNList implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("VNCode") private String mVNCode;
	@SerializedName("VNCodeDesc") private String mVNCodeDesc;

	public String getVNCode() {
		return mVNCode;
	}

	public void setVNCode(String vnNCode) {
		this.mVNCode = vnNCode;
	}

	public String getVNCodeDesc() {
		return mVNCodeDesc;
	}

	public void setVNCodeDesc(String vnNCodeDesc) {
		this.mVNCodeDesc = vnNCodeDesc;
	}

	@Override
	public String toString() {
		// Prints both values in single quotes, so a null value shows as 'null'.
		return "MasterVNList{" +
				"mVNCode='" + mVNCode + '\'' +
				", mVNCodeDesc='" + mVNCodeDesc + '\'' +
				'}';
	}
}
