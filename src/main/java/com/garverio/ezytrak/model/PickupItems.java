/*
 * Describes one item of a pickup as read from JSON, with number, type, volume weight, weight and
 * priority all kept as Strings. It adds four boolean flags (scanned, invalid, adhock, exists) that
 * default to false. The flags carry no @SerializedName or @Expose, so when Gson is built to honour
 * only @Expose they are neither read nor written. equals and hashCode depend only on
 * pickupItemNumber, so list lookups such as contains or indexOf find an item by number whatever
 * its flags are.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PickupItems implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("ItemNumber")
	private String pickupItemNumber;

	@Expose
	@SerializedName("Type")
	private String pickupItemType;

	@Expose
	@SerializedName("VolWeight")
	private String pickupItemVolumeWeight;

	@Expose
	@SerializedName("PriorityIndicator")
	private String priorityIndicator;


	public String getPriorityIndicator() {
		return priorityIndicator;
	}

	public void setPriorityIndicator(String priorityIndicator) {
		this.priorityIndicator = priorityIndicator;
	}


	/**
	 * Mapped from the "Weight" key like the other exposed fields, though it sits after the
	 * priority accessors.
	 */
	@Expose
	@SerializedName("Weight")
	private String pickupItemWeight;

	public String getPickupItemNumber() {
		return pickupItemNumber;
	}

	public void setPickupItemNumber(String pickupItemNumber) {
		this.pickupItemNumber = pickupItemNumber;
	}

	public String getPickupItemType() {
		return pickupItemType;
	}

	public void setPickupItemType(String pickupItemType) {
		this.pickupItemType = pickupItemType;
	}

	public String getPickupItemVolumeWeight() {
		return pickupItemVolumeWeight;
	}

	public void setPickupItemVolumeWeight(String pickupItemVolumeWeight) {
		this.pickupItemVolumeWeight = pickupItemVolumeWeight;
	}

	public String getPickupItemWeight() {
		return pickupItemWeight;
	}

	public void setPickupItemWeight(String pickupItemWeight) {
		this.pickupItemWeight = pickupItemWeight;
	}

	/**
	 * Keep track whether item is scanned
	 */
	private boolean isScanned = false;

	public boolean isScanned() {
		return isScanned;
	}

	public void setScanned(boolean isScanned) {
		this.isScanned = isScanned;
	}

	/**
	 * Defaults to false, and nothing in this class changes it except setInvalid.
	 */
	private boolean isInvalid = false;

	public boolean isInvalid() {
		return isInvalid;
	}

	public void setInvalid(boolean isInvalid) {
		this.isInvalid = isInvalid;
	}

	/**
	 * Keep track whether item is adhock
	 */
	private boolean isAdhock = false;

	public boolean isAdhock() {
		return isAdhock;
	}

	public void setAdhock(boolean isAdhock) {
		this.isAdhock = isAdhock;
	}

	private boolean isExists = false;

	public boolean isExists() {
		return isExists;
	}

	public void setExists(boolean isExists) {
		this.isExists = isExists;
	}

	@Override
	public String toString() {
		// isInvalid and isExists are not printed, so two items that differ only in those flags log
		// the same text.
		return "PickupItems [pickupItemNumber=" + pickupItemNumber
				+ ", pickupItemType=" + pickupItemType
				+ ", pickupItemVolumeWeight=" + pickupItemVolumeWeight + ", priorityIndicator=" + priorityIndicator +
				", pickupItemWeight=" + pickupItemWeight + ", isScanned="
				+ isScanned + ", isAdhock=" + isAdhock + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash comes from pickupItemNumber alone; a null number gives 31 * 1 + 0 = 31, which
		// keeps it consistent with equals treating two null numbers as equal.
		result = prime
				* result
				+ ((pickupItemNumber == null) ? 0 : pickupItemNumber.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PickupItems other = (PickupItems) obj;
		if (pickupItemNumber == null) {
			if (other.pickupItemNumber != null)
				return false;
		} else if (!pickupItemNumber.equals(other.pickupItemNumber))
			return false;
		return true;
	}
}
