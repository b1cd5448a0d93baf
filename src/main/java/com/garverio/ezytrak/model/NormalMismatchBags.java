/*
 * Serializable Gson model that pairs a bag number with an integer reason code, read from the
 * "BagNumber" and "ReasonCode" keys.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NormalMismatchBags implements Serializable{
	private static final long serialVersionUID = 1L;
	@SerializedName("BagNumber")
	private String bagNumber;
	@SerializedName("ReasonCode")
	private int reasonCode;

	public String getBagNumber() {
		return bagNumber;
	}

	public void setBagNumber(String bagNumber) {
		this.bagNumber = bagNumber;
	}

	public int getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(int reasonCode) {
		this.reasonCode = reasonCode;
	}

	@Override
	public String toString() {
		// The int reason code is quoted like a string, so bag "B1" with code 3 prints
		// NormalMismatchBags{bagNumber='B1', reasonCode='3'}.
		return "NormalMismatchBags{" +
			   "bagNumber='" + bagNumber + '\'' +
			   ", reasonCode='" + reasonCode + '\'' +
			   '}';
	}
}
