/*
 * Holds one pickup item record as Gson maps it, each field bound to a capitalized JSON key through
 * @SerializedName and every value kept as a String, including the scan status and the server-sync
 * flag. Both constructors set scanStatus to "True", so a new instance counts as scanned until
 * setScanStatus replaces it. equals and hashCode read only itemNumber, so records with the same
 * item number but different dockets or statuses count as one in sets and maps.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PickupItemModel implements Serializable {
	private static final long serialVersionUID = 1L;
	@SerializedName("PickupItemId")
	private String pickupItemId;

	@SerializedName("PickupDocketNumber")
	private String pickupDocketNumber;

	@SerializedName("ItemNumber")
	private String itemNumber;

	@SerializedName("ScanStatus")
	private String scanStatus;

	@SerializedName("Reason")
	private String reason;

	@SerializedName("Remarks")
	private String remarks;

	/**
	 * Stored as text, not a boolean, and left null by both constructors until setSyncedWithServer
	 * or the JSON supplies it.
	 */
	@SerializedName("SyncedWithServer")
	private String syncedWithServer;

	public PickupItemModel() {
		this.scanStatus = "True";
	}

	public String getSyncedWithServer() {
		return syncedWithServer;
	}

	public void setSyncedWithServer(String syncedWithServer) {
		this.syncedWithServer = syncedWithServer;
	}

	/**
	 * pickupItemId, reason, remarks and syncedWithServer stay null here.
	 */
	public PickupItemModel(String itemNumber, String pickupDocketNumber) {
		this.itemNumber = itemNumber;
		this.pickupDocketNumber = pickupDocketNumber;
		this.scanStatus = "True";
	}

	public String getPickupItemId() {
		return pickupItemId;
	}

	public void setPickupItemId(String pickupItemId) {
		this.pickupItemId = pickupItemId;
	}

	public String getPickupDocketNumber() {
		return pickupDocketNumber;
	}

	public void setPickupDocketNumber(String pickupDocketNumber) {
		this.pickupDocketNumber = pickupDocketNumber;
	}

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	public String getScanStatus() {
		return scanStatus;
	}

	public void setScanStatus(String Status) {
		this.scanStatus = Status;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String Reason) {
		this.reason = Reason;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String Remarks) {
		this.remarks = Remarks;
	}

	@Override
	public String toString() {
		// Leaves out pickupItemId and syncedWithServer, so two logged records can print alike
		// while differing in those fields.
		return "PickupItemModel{" +
				"pickupDocketNumber='" + pickupDocketNumber + '\'' +
				", itemNumber='" + itemNumber + '\'' +
				", scanStatus='" + scanStatus + '\'' +
				", Reason='" + reason + '\'' +
				", Remarks='" + remarks + '\'' +
				'}';
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only itemNumber feeds the hash: a null number gives 31 * 1 + 0 = 31. This matches
		// equals, which also treats two null numbers as equal.
		result = prime * result
				+ ((itemNumber == null) ? 0 : itemNumber.hashCode());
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
		PickupItemModel other = (PickupItemModel) obj;
		if (itemNumber == null) {
			if (other.itemNumber != null)
				return false;
		} else if (!itemNumber.equals(other.itemNumber))
			return false;
		return true;
	}

}
