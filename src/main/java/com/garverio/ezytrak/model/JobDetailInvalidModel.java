/*
 * Carries one pickup job record with address, contact, coordinate, status and quantity fields,
 * filled by Gson from a response or set by hand. Unlike the other job detail models it holds no
 * item lists, zip or priority. A second constructor fills just the address and item number, so a
 * record can be built before any id is known. Equality and hashing rest on pickupJobId and both
 * accept a null id, so records built that way can still go into hash-based collections.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class JobDetailInvalidModel extends BaseModel implements Serializable {

	/**
	 * Fixed serial version; changing it breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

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

	@SerializedName("ItemNumber")	
	private String itemNumber;

	/**
	 * Protected, so subclasses and classes in this package can reach it without the getter.
	 */
	protected String pickupLoginId;

	private String pickupLatitude;

	private String pickupLongitude;

	@SerializedName("StatusCode")
	private String pickupJobStatus;
	
	/**
	 * Has no SerializedName, so Gson reads it only from a key spelled pickupQtyCollected; the same
	 * holds for the two quantity fields below.
	 */
	private String pickupQtyCollected;
	
	private String pickupQtyRejected;
	
	private String pickupQtyNoPickup;


	/**
	 * Empty no-argument constructor, which Gson uses to create an instance before filling its
	 * fields from JSON.
	 */
	public JobDetailInvalidModel() {

	}

	/**
	 * Sets only the address and item number. pickupJobId stays null until setPickupJobId is
	 * called.
	 */
	public JobDetailInvalidModel (String pickupAddress, String itemNumber){
		super();
		this.pickupAddress = pickupAddress;
		this.itemNumber = itemNumber;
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
		// Prints every field of this class, including login, coordinates and all three quantities;
		// null fields print as null.
		return "JobDetailInvalidModel{" +
				"pickupJobId='" + pickupJobId + '\'' +
				", pickupDocketNumber='" + pickupDocketNumber + '\'' +
				", pickupAddress='" + pickupAddress + '\'' +
				", pickupCompanyName='" + pickupCompanyName + '\'' +
				", customerName='" + customerName + '\'' +
				", pickupContactNumber='" + pickupContactNumber + '\'' +
				", itemNumber=" + itemNumber +
				", pickupLoginId='" + pickupLoginId + '\'' +
				", pickupLatitude='" + pickupLatitude + '\'' +
				", pickupLongitude='" + pickupLongitude + '\'' +
				", pickupJobStatus='" + pickupJobStatus + '\'' +
				", pickupQtyCollected='" + pickupQtyCollected + '\'' +
				", pickupQtyRejected='" + pickupQtyRejected + '\'' +
				", pickupQtyNoPickup='" + pickupQtyNoPickup + '\'' +
				'}';
	}



	@Override
	public boolean equals(Object o) {
		// Only an instance of this exact class can be equal, since getClass is compared rather
		// than instanceof.
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		JobDetailInvalidModel that = (JobDetailInvalidModel) o;

		// Equality rests on pickupJobId alone. Two null ids are equal.
		return pickupJobId != null ? pickupJobId.equals(that.pickupJobId) : that.pickupJobId == null;

	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which agrees with equals treating two null ids as equal. Changing
		// the id after the model is used as a HashSet entry or HashMap key makes it unreachable
		// there.
		return pickupJobId != null ? pickupJobId.hashCode() : 0;
	}


}
