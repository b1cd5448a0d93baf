/*
 * Holds one entry of a location scan's MismatchOrConflictItems list: an item number and a numeric
 * reason code, mapped by Gson from the ItemNumber and ReasonCode keys.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationScanMismatchOrConflictItem implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("ItemNumber")
	private String mismatchOrConflictItemItemNumber;
	
	/**
	 * Primitive int, so a missing ReasonCode key leaves 0, which cannot be told apart from an
	 * explicit 0.
	 */
	@SerializedName("ReasonCode")
	private int mismatchOrConflictItemReasonCode;

	public String getMismatchOrConflictItemItemNumber() {
		return mismatchOrConflictItemItemNumber;
	}

	public void setMismatchOrConflictItemItemNumber(
			String mismatchOrConflictItemItemNumber) {
		this.mismatchOrConflictItemItemNumber = mismatchOrConflictItemItemNumber;
	}

	public int getMismatchOrConflictItemReasonCode() {
		return mismatchOrConflictItemReasonCode;
	}

	public void setMismatchOrConflictItemReasonCode(
			int mismatchOrConflictItemReasonCode) {
		this.mismatchOrConflictItemReasonCode = mismatchOrConflictItemReasonCode;
	}

	@Override
	public String toString() {
		return "LocationScanMismatchOrConflictItem{" +
				"mismatchOrConflictItemItemNumber='" + mismatchOrConflictItemItemNumber + '\'' +
				", mismatchOrConflictItemReasonCode=" + mismatchOrConflictItemReasonCode +
				'}';
	}
}
