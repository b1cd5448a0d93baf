/*
 * Holds one pickup job's details as Gson maps them from a response, with item lists, coordinates,
 * status and priority kept alongside. Annotated fields take the JSON key named in their
 * annotation; the others fall back to Gson's default mapping by field name. Callers read and write
 * state only through plain getters and setters, and the object can also be passed by Java
 * serialization. Identity in equals and hashCode rests on pickupJobId alone, so two records with
 * the same id but different addresses or statuses count as the same job in sets and maps.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class JobDetailCollectedModel extends BaseModel implements
		Serializable {

	/**
	 * Fixed serial version; changing it makes previously serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	//Job detail fields associated with response parameters

	@SerializedName("PickupJobID")
	private String pickupJobId;

	@SerializedName("PickupDocketNumber")
	private String pickupDocketNumber;

	@SerializedName("PickupAddress")	
	private String pickupAddress;

	@SerializedName("PickupCompanyName")	
	private String pickupCompanyName;

	@SerializedName("CustomerName")
	private String customerName;

	@SerializedName("PickupContactNumber")		
	private String pickupContactNumber;

	@SerializedName("PickupContactPersonName")		
	private String pickupContactPersonName;

	@SerializedName("ItemNumber")	
	private String itemNumber;

	/**
	 * Has no SerializedName, so Gson fills it only from a key spelled pickUpCollectedItems. It is
	 * kept apart from pickupItems, which comes from the Items key.
	 */
	private ArrayList<BulkPickupItems> pickUpCollectedItems;

	@SerializedName("Items")
	private ArrayList<BulkPickupItems> pickupItems;

	@SerializedName("PickupAddressZip")
	private String pickupAddressZip;

	/**
	 * Protected rather than private, so subclasses and classes in this package can reach it
	 * without the getter.
	 */
	protected String pickupLoginId;

	private String pickupLatitude;

	private String pickupLongitude;

	/**
	 * The response's StatusCode key is held here as text, not as a number.
	 */
	@SerializedName("StatusCode")
	private String pickupJobStatus;

	private String pickupQtyCollected;

	private String pickupQtyRejected;

	private String pickupQtyNoPickup;


	/**
	 * Priority Indicator
	 */
	private String priorityIndicator;
	/**
	 * Returns Priority Indicator
	 */
	public String getPriorityIndicator() {
		return priorityIndicator;
	}
	/**
	 * sets Priority Indicator
	 */
	public void setPriorityIndicator(String priorityIndicator) {
		this.priorityIndicator = priorityIndicator;
	}

	/**
	 * returns pickup Address Zip
	 */

	public String getPickupAddressZip() {
		return pickupAddressZip;
	}

	public void setPickupAddressZip(String pickupAddressZip) {
		this.pickupAddressZip = pickupAddressZip;
	}


	/**
	 *  Returns pickup Contact Person Name
	 */
	public String getPickupContactPersonName() {
		return pickupContactPersonName;
	}

	public void setPickupContactPersonName(String pickupContactPersonName) {
		this.pickupContactPersonName = pickupContactPersonName;
	}




	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	public String getPickupJobId() {
		return pickupJobId;
	}

	public void setPickupJobId(String pickupJobId) {
		this.pickupJobId = pickupJobId;
	}

	public String getPickupDocketNumber() {
		return pickupDocketNumber;
	}

	public void setPickupDocketNumber(String pickupDocketNumber) {
		this.pickupDocketNumber = pickupDocketNumber;
	}

	public String getPickupAddress() {
		return pickupAddress;
	}

	public void setPickupAddress(String pickupAddress) {
		this.pickupAddress = pickupAddress;
	}

	public String getPickupCompanyName() {
		return pickupCompanyName;
	}

	public void setPickupCompanyName(String pickupCompanyName) {
		this.pickupCompanyName = pickupCompanyName;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getPickupContactNumber() {
		return pickupContactNumber;
	}

	public void setPickupContactNumber(String pickupContactNumber) {
		this.pickupContactNumber = pickupContactNumber;
	}


	/**
	 * Returns the stored list itself, so changes made through it alter this model; it is null
	 * until set or filled from JSON.
	 */
	public ArrayList<BulkPickupItems> getPickUpCollectedItems() {
		return pickUpCollectedItems;
	}


	public void setPickUpCollectedItems(
			ArrayList<BulkPickupItems> pickUpCollectedItems) {
		this.pickUpCollectedItems = pickUpCollectedItems;
	}




	/**
	 * Returns the list read from the Items key, or null when the response had none and no setter
	 * ran.
	 */
	public ArrayList<BulkPickupItems> getPickupItems() {
		return pickupItems;
	}


	public void setPickupItems(ArrayList<BulkPickupItems> pickupItems) {
		this.pickupItems = pickupItems;
	}


	public String getPickupLoginId() {
		return pickupLoginId;
	}


	public void setPickupLoginId(String pickupLoginId) {
		this.pickupLoginId = pickupLoginId;
	}


	public String getPickupLatitude() {
		return pickupLatitude;
	}


	public void setPickupLatitude(String pickupLatitude) {
		this.pickupLatitude = pickupLatitude;
	}


	public String getPickupLongitude() {
		return pickupLongitude;
	}


	public void setPickupLongitude(String pickupLongitude) {
		this.pickupLongitude = pickupLongitude;
	}


	public String getPickupJobStatus() {
		return pickupJobStatus;
	}


	public void setPickupJobStatus(String pickupJobStatus) {
		this.pickupJobStatus = pickupJobStatus;
	}


	public String getPickupQtyRejected() {
		return pickupQtyRejected;
	}


	public void setPickupQtyRejected(String pickupQtyRejected) {
		this.pickupQtyRejected = pickupQtyRejected;
	}


	public String getPickupQtyNoPickup() {
		return pickupQtyNoPickup;
	}


	public void setPickupQtyNoPickup(String pickupQtyNoPickup) {
		this.pickupQtyNoPickup = pickupQtyNoPickup;
	}


	@Override
	public String toString() {
		// Prints id, docket, address, company, customer, both contact fields, item number and
		// status. Coordinates, quantities, priority, zip, login and both item lists are left out,
		// and null fields print as null.
		return "JobDetailCollectedModel{" +
				"pickupJobId='" + pickupJobId + '\'' +
				", pickupDocketNumber='" + pickupDocketNumber + '\'' +
				", pickupAddress='" + pickupAddress + '\'' +
				", pickupCompanyName='" + pickupCompanyName + '\'' +
				", customerName='" + customerName + '\'' +
				", pickupContactNumber='" + pickupContactNumber + '\'' +
				", pickupContactPersonName='" + pickupContactPersonName + '\'' +
				", ItemNumber=" + itemNumber +
				", pickupJobStatus='" + pickupJobStatus + '\'' +
				'}';
	}

	/**
	 * Equal only when the other object is this exact class and has the same pickupJobId; a
	 * subclass instance never matches because getClass is compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		JobDetailCollectedModel that = (JobDetailCollectedModel) o;

		// Requires pickupJobId to be set on this object, since a null id here throws
		// NullPointerException. A null id on the other object simply gives false.
		return pickupJobId.equals(that.pickupJobId);

	}

	@Override
	public int hashCode() {
		// Hashes the id alone so it agrees with equals; it needs a non-null id, and changing the
		// id after the model is stored as a hash key leaves it unreachable.
		return pickupJobId.hashCode();
	}
}
