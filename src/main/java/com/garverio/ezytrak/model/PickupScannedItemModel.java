/*
 * Describes one scanned item in a pickup job: job, docket and item identifiers, contact and
 * company details, address and ZIP, job and scan status, a login id and a list position. Gson maps
 * most fields by their @SerializedName keys; pickupPosition has none, so Gson's field naming
 * policy decides its key. The nine-argument constructor fills the identifiers, contact details,
 * login, scan status and address, and leaves customer name, company name, job status and position
 * to the setters. Identity is the item number alone, so collections treat two scans with the same
 * item number as one entry.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class PickupScannedItemModel extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("PickupJobID")
	private String pickupJobId;

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String ItemNumber) {
		this.itemNumber = ItemNumber;
	}

	@SerializedName("PickupDocketNumber")
	private String pickupDocketNumber;

	@SerializedName("PickupContactPersonName")
	private String pickupContactPersonName;

	@SerializedName("ItemNumber")
	private String itemNumber;

	@SerializedName("CustomerName")
	private String customerName;

	@SerializedName("PickupCompanyName")
	private String pickupCompanyName;

	@SerializedName("PickupContactNumber")
	private String pickupContactNumber;

	/**
	 * The JSON key Status fills pickupJobStatus, which stays separate from scanStatus, filled from
	 * ScanStatus.
	 */
	@SerializedName("Status")
	private String pickupJobStatus;

	@SerializedName("ScanStatus")
	private String scanStatus;

	public String getPickupLoginId() {
		return pickupLoginId;
	}

	public void setPickupLoginId(String pickupLoginId) {
		this.pickupLoginId = pickupLoginId;
	}

	@SerializedName("PickupAddress")
	private String pickupAddress;

	@SerializedName("PickupAddressZip")
	private String pickupAddressZip;

	/**
	 * pickupLoginId and pickupPosition are protected, so subclasses can reach them directly as
	 * well as through the accessors.
	 */
	@SerializedName("PickupLoginId")
	protected String pickupLoginId;

	/**
	 * Neither constructor sets this, so it stays 0 until setPickupPosition is called.
	 */
	protected int pickupPosition;

	public String getPickupContactNumber() {
		return pickupContactNumber;
	}

	public void setPickupContactNumber(String pickupContactNumber) {
		this.pickupContactNumber = pickupContactNumber;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getPickupCompanyName() {
		return pickupCompanyName;
	}

	public void setPickupCompanyName(String pickupCompanyName) {
		this.pickupCompanyName = pickupCompanyName;
	}

	public String getPickupDocketNumber() {
		return pickupDocketNumber;
	}

	public void setPickupDocketNumber(String pickupDocketNumber) {
		this.pickupDocketNumber = pickupDocketNumber;
	}

	public String getPickupJobId() {

		return pickupJobId;
	}

	public void setPickupJobId(String pickupJobId) {
		this.pickupJobId = pickupJobId;
	}

	/**
	 * Leaves every String field null and pickupPosition 0, for Gson or the setters to fill.
	 */
	public PickupScannedItemModel() {
	}

	/**
	 * The arguments are positional and all Strings, so passing two in swapped order still
	 * compiles; address and postal go to pickupAddress and pickupAddressZip.
	 */
	public PickupScannedItemModel(String pickupJobId, String pickupDocketNumber, String ItemNumber, String pickupContactPersonName, String pickupContactNumber, String pickupLoginId, String scanStatus, String address, String postal) {
		this.pickupJobId = pickupJobId;
		this.pickupDocketNumber = pickupDocketNumber;
		this.itemNumber = ItemNumber;
		this.pickupContactPersonName = pickupContactPersonName;
		this.pickupContactNumber = pickupContactNumber;
		this.pickupLoginId = pickupLoginId;
		this.scanStatus = scanStatus;
		this.pickupAddress = address;
		this.pickupAddressZip = postal;
	}

	public String getPickupContactPersonName() {
		return pickupContactPersonName;
	}

	public void setPickupContactPersonName(String pickupContactPersonName) {
		this.pickupContactPersonName = pickupContactPersonName;
	}

	public int getPickupPosition() {
		return pickupPosition;
	}

	public void setPickupPosition(int pickupPosition) {
		this.pickupPosition = pickupPosition;
	}

	public String getScanStatus() {
		return scanStatus;
	}

	public void setScanStatus(String scanStatus) {
		this.scanStatus = scanStatus;
	}

	public String getPickupAddress() {
		return pickupAddress;
	}

	public void setPickupAddress(String pickupAddress) {
		this.pickupAddress = pickupAddress;
	}

	public String getPickupAddressZip() {
		return pickupAddressZip;
	}

	public void setPickupAddressZip(String pickupAddressZip) {
		this.pickupAddressZip = pickupAddressZip;
	}

	public String getPickupJobStatus() {
		return pickupJobStatus;
	}

	public void setPickupJobStatus(String pickupJobStatus) {
		this.pickupJobStatus = pickupJobStatus;
	}

	@Override
	public String toString() {
		// Contact number, customer, company, login id and position are left out of the output;
		// item number and the two statuses print without quotes.
		return "PickupScannedItemModel{" +
				"pickupJobId='" + pickupJobId + '\'' +
				", pickupDocketNumber='" + pickupDocketNumber + '\'' +
				", pickupContactPersonName='" + pickupContactPersonName + '\'' +
				", ItemNumber=" + itemNumber +
				", pickupJobStatus=" + pickupJobStatus +
				", scanStatus=" + scanStatus +
				", pickupAddress='" + pickupAddress + '\'' +
				", pickupAddressZip='" + pickupAddressZip + '\'' +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PickupScannedItemModel that = (PickupScannedItemModel) o;

		// Only item numbers are compared, so items from different jobs that share an item number
		// are equal.
		return itemNumber.equals(that.itemNumber);
	}

	/**
	 * A null item number hashes to 0.
	 */
	@Override
	public int hashCode() {
		// The hash uses itemNumber only, matching equals.
		return itemNumber != null ? itemNumber.hashCode() : 0;
	}
}
