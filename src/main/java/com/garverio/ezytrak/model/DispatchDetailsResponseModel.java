package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds dispatch details, bag number, dispatch number and seal number, read by Gson, plus a next
 * location value. The first three have explicit JSON keys; nextLocation has none.
 */
public class DispatchDetailsResponseModel implements Serializable{

	private static final long serialVersionUID = 1L;


	@SerializedName("BagNumber")
	private String bagNumber;

	@SerializedName("DispatchNumber")
	private String dispatchNumber;

	@SerializedName("SealNumber")
	private String sealNumber;

	private String nextLocation;

	public String getBagNumber() {
		return bagNumber;
	}

	public void setBagNumber(String bagNumber) {
		this.bagNumber = bagNumber;
	}

	public String getDispatchNumber() {
		return dispatchNumber;
	}

	public void setDispatchNumber(String dispatchNumber) {
		this.dispatchNumber = dispatchNumber;
	}

	public String getSealNumber() {
		return sealNumber;
	}

	public void setSealNumber(String sealNumber) {
		this.sealNumber = sealNumber;
	}

	public String getNextLocation() {
		return nextLocation;
	}

	public void setNextLocation(String nextLocation) {
		this.nextLocation = nextLocation;
	}

	@Override
	public String toString() {
		return "DispatchDetailsResponseModel{" +
				"bagNumber='" + bagNumber + '\'' +
				", dispatchNumber='" + dispatchNumber + '\'' +
				", sealNumber='" + sealNumber + '\'' +
				'}';
	}
}
