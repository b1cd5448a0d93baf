/*
 * One item flagged in an offloading scan reply, with its item number and reason code both kept as
 * strings. The fields are public with no accessors, so callers read them directly.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OffLoadingScanMismatchOrConflictItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("ItemNumber")
	public String mismatchOrConflictItemItemNumber;

	@SerializedName("ReasonCode")
	public String mismatchOrConflictItemReasonCode;

	@Override
	public String toString() {
		return "OffLoadingScanMismatchOrConflictItem [mismatchOrConflictItemItemNumber="
				+ mismatchOrConflictItemItemNumber + ", mismatchOrConflictItemReasonCode="
				+ mismatchOrConflictItemReasonCode + "]";
	}
	
}
