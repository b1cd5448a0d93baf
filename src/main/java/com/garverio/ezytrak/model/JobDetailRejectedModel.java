/*
 * Holds one pickup job's details together with the Reason and Remarks text that came with it, as
 * Gson maps them from a response, plus item lists, coordinates, quantities, zip and priority.
 * Annotated fields use the JSON key in their annotation; the others use Gson's default field-name
 * mapping. It carries every field of the collected model, adds reason and remarks, and exposes the
 * collected quantity through a getter and setter. Identity in equals and hashCode rests on
 * pickupJobId alone, so entries with the same id collapse in sets and maps even when their reasons
 * differ.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class JobDetailRejectedModel extends BaseModel implements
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
	
	/**
	 * Reason and Remarks come from separate keys; neither takes part in equals or hashCode.
	 */
	@SerializedName("Reason")
	private String reason;
	
	@SerializedName("Remarks")
	private String remarks;
	
	/**
	 * Has no SerializedName, so Gson fills it only from a key named pickUpCollectedItems;
	 * pickupItems below comes from the Items key.
	 */
	private ArrayList<BulkPickupItems> pickUpCollectedItems;
	
	@SerializedName("Items")
	private ArrayList<BulkPickupItems> pickupItems;
	
	@SerializedName("ItemNumber")	
	private String itemNumber;
	
	@SerializedName("PickupAddressZip")
	private String pickupAddressZip;
	
	/**
	 * Protected, so subclasses and classes in this package can reach it without the getter.
	 */
	protected String pickupLoginId;
	
	private String pickupLatitude;
	
	private String pickupLongitude;
	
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

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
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
	 * Hands back the stored list itself, so edits by the caller change this model; it is null
	 * until set or filled from JSON.
	 */
	public ArrayList<BulkPickupItems> getPickUpCollectedItems() {
		return pickUpCollectedItems;
	}


	public void setPickUpCollectedItems(
			ArrayList<BulkPickupItems> pickUpCollectedItems) {
		this.pickUpCollectedItems = pickUpCollectedItems;
	}

	
	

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


	public String getPickupQtyCollected() {
		return pickupQtyCollected;
	}


	public void setPickupQtyCollected(String pickupQtyCollected) {
		this.pickupQtyCollected = pickupQtyCollected;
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
		// Prints more than the collected model does: reason, remarks, both item lists, login,
		// coordinates and all three quantities. Each list prints through its own toString, so item
		// output depends on the element type; priority and zip are left out.
		return "JobDetailRejectedModel{" +
				"pickupJobId='" + pickupJobId + '\'' +
				", pickupDocketNumber='" + pickupDocketNumber + '\'' +
				", pickupAddress='" + pickupAddress + '\'' +
				", pickupCompanyName='" + pickupCompanyName + '\'' +
				", customerName='" + customerName + '\'' +
				", pickupContactNumber='" + pickupContactNumber + '\'' +
				", pickupContactPersonName='" + pickupContactPersonName + '\'' +
				", reason='" + reason + '\'' +
				", remarks='" + remarks + '\'' +
				", pickUpCollectedItems=" + pickUpCollectedItems +
				", pickupItems=" + pickupItems +
				", ItemNumber=" + itemNumber +
				", pickupLoginId='" + pickupLoginId + '\'' +
				", pickupLatitude='" + pickupLatitude + '\'' +
				", pickupLongitude='" + pickupLongitude + '\'' +
				", pickupJobStatus='" + pickupJobStatus + '\'' +
				", pickupQtyCollected='" + pickupQtyCollected + '\'' +
				", pickupQtyRejected='" + pickupQtyRejected + '\'' +
				", pickupQtyNoPickup='" + pickupQtyNoPickup + '\'' +
				'}';
	}


	/**
	 * Equal only to an object of this exact class with the same pickupJobId; subclasses are
	 * rejected by the getClass comparison.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		JobDetailRejectedModel that = (JobDetailRejectedModel) o;

		// Requires a non-null pickupJobId on this object, otherwise NullPointerException; a null
		// id on the other object yields false. For example, two models both with id J1 but with
		// reasons A and B compare equal.
		return pickupJobId.equals(that.pickupJobId);

	}

	@Override
	public int hashCode() {
		// Uses only the id so it agrees with equals; a null id throws here, and changing the id
		// after the model is stored as a hash key makes it unreachable.
		return pickupJobId.hashCode();
	}


}
