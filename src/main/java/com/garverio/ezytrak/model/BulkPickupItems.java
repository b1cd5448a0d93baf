/*
 * Represents one item in a bulk pickup. Gson fills the number, type, weights and priority from the
 * exposed keys, while four local flags track scanning, existence, ad hoc addition and invalidity.
 * Equality and hashing use only the item number, so lists and sets treat two objects with the same
 * number as the same item, whatever their flags.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BulkPickupItems implements Serializable {

	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("ItemNumber")
	private String pickupItemNumber;
	@Expose
	@SerializedName("Type")
	private String pickupItemType;
	/**
	 * Weights are kept as the strings received; nothing here parses or checks them.
	 */
	@Expose
	@SerializedName("VolWeight")
	private String pickupItemVolumeWeight;
	@Expose
	@SerializedName("Weight")
	private String pickupItemWeight;
	@Expose
	@SerializedName("PriorityIndicator")
	private String priorityIndicator;

	private boolean isScanned = false;
	private boolean isExists = false;
	private boolean isAdhock = false;
	private boolean isInvalid = false;

	public String getPriorityIndicator() {
		return priorityIndicator;
	}

	public void setPriorityIndicator(String priorityIndicator) {
		this.priorityIndicator = priorityIndicator;
	}

	/**
	 * @return the pickupItemNumber
	 */
	public String getPickupItemNumber() {
		return pickupItemNumber;
	}

	/**
	 * @param pickupItemNumber
	 *            the pickupItemNumber to set
	 */
	public void setPickupItemNumber(String pickupItemNumber) {
		this.pickupItemNumber = pickupItemNumber;
	}

	/**
	 * @return the pickupItemType
	 */
	public String getPickupItemType() {
		return pickupItemType;
	}

	/**
	 * @param pickupItemType
	 *            the pickupItemType to set
	 */
	public void setPickupItemType(String pickupItemType) {
		this.pickupItemType = pickupItemType;
	}

	/**
	 * @return the pickupItemVolumeWeight
	 */
	public String getPickupItemVolumeWeight() {
		return pickupItemVolumeWeight;
	}

	/**
	 * @param pickupItemVolumeWeight
	 *            the pickupItemVolumeWeight to set
	 */
	public void setPickupItemVolumeWeight(String pickupItemVolumeWeight) {
		this.pickupItemVolumeWeight = pickupItemVolumeWeight;
	}

	/**
	 * @return the pickupItemWeight
	 */
	public String getPickupItemWeight() {
		return pickupItemWeight;
	}

	/**
	 * @param pickupItemWeight
	 *            the pickupItemWeight to set
	 */
	public void setPickupItemWeight(String pickupItemWeight) {
		this.pickupItemWeight = pickupItemWeight;
	}

	public boolean isScanned() {
		return isScanned;
	}

	public void setScanned(boolean isScanned) {
		this.isScanned = isScanned;
	}

	public boolean isAdhock() {
		return isAdhock;
	}

	public void setAdhock(boolean isAdhock) {
		this.isAdhock = isAdhock;
	}

	@Override
	public String toString() {
		// Leaves out priorityIndicator, isExists and isInvalid, and labels the output PickupItems.
		return "PickupItems [pickupItemNumber=" + pickupItemNumber + ", pickupItemType=" + pickupItemType
				+ ", pickupItemVolumeWeight=" + pickupItemVolumeWeight + ", pickupItemWeight=" + pickupItemWeight
				+ ", isScanned=" + isScanned + ", isAdhock=" + isAdhock + "]";
	}

	@Override
	public int hashCode() {
		// Hashes only the item number, matching equals: a null number gives 31 * 1 + 0 = 31, and
		// any other number gives 31 plus its string hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((pickupItemNumber == null) ? 0 : pickupItemNumber.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so a subclass instance never equals a BulkPickupItems, even with
		// the same number.
		if (getClass() != obj.getClass())
			return false;
		BulkPickupItems other = (BulkPickupItems) obj;
		// Two items with null numbers count as equal; otherwise the strings must match exactly,
		// case included.
		if (pickupItemNumber == null) {
			if (other.pickupItemNumber != null)
				return false;
		} else if (!pickupItemNumber.equals(other.pickupItemNumber))
			return false;
		return true;
	}

	public boolean isExists() {
		return isExists;
	}

	public void setExists(boolean isExists) {
		this.isExists = isExists;
	}

	public boolean isInvalid() {
		return isInvalid;
	}

	public void setInvalid(boolean invalid) {
		isInvalid = invalid;
	}
}
