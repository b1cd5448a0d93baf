/*
 * Models a pickup job listed as ended. Gson fills the job id, status code, customer, address, zip,
 * contact name, item list and total quantity from JSON, while collected, rejected and no-pickup
 * counts, coordinates, login id, priority and the item strings are set locally. Quantities are
 * kept as strings, and only getPickUpToCollect turns them into numbers. Two instances are equal
 * when their pickup job ids match, which lets sets and maps hold one entry per job.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class UnitListingEndedModel extends BaseModel implements Serializable {
	
	private static final long serialVersionUID = 1L;

	@SerializedName("PickupJobID")
	private String pickupJobId;
	
	/**
	 * The JSON StatusCode key lands in pickupJobStatus, not in a field named for a code.
	 */
	@SerializedName("StatusCode")
	private String pickupJobStatus;
	
	@SerializedName("CustomerName")
	private String customerName;

	@SerializedName("PickupAddressZip")
	private String pickupAddressZip;

	@SerializedName("PickupContactPersonName")
	private String pickupContactPersonName;

	/**
	 * Items from JSON, which stay null if the key is missing.
	 */
	@SerializedName("Items")
	private ArrayList<BulkPickupItems> pickupItems;

	@SerializedName("PickupAddress")
	private String pickupAddress;

	/**
	 * The total quantity as a string. getPickUpToCollect parses it, so it must hold a whole number
	 * before that call.
	 */
	@SerializedName("Qty")
	private String pickupQuantity;

	/**
	 * Has no JSON key, so it stays null after parsing until setQuantityCollected is called, and
	 * getPickUpToCollect fails until then.
	 */
	private String quantityCollected;

	private String quantityNoPickup;
	
	private String quantityRejected;
	
	/**
	 * Separate from pickupItems: it has no JSON key and is filled only through its setter.
	 */
	private ArrayList<BulkPickupItems> pickUpCollectedItems;
	
	/**
	 * Protected rather than private, so subclasses can read and write it directly.
	 */
	protected String pickupLoginId;
	private String pickupLatitude;
	private String pickupLongitude;
	/**
	 * These three strings have setters but no getters, and in this class only toString reads them.
	 */
	private String scannedItems;
	private String rejectedItems;
	private String nopickupItems;

    private String priorityIndicator;

	public String getPriorityIndicator() {
		return priorityIndicator;
	}

	public void setPriorityIndicator(String priorityIndicator) {
		this.priorityIndicator = priorityIndicator;
	}

	public void setScannedItems(String pickupScannedItems) {
		this.scannedItems = pickupScannedItems;
	}

	public void setRejectedItems(String pickupRejectedItems) {
		this.rejectedItems = pickupRejectedItems;
	}
	
	public void setNopickupItems(String pickupNopickupItems) {
		this.nopickupItems = pickupNopickupItems;
	}
	/**
	 * 
	 * @return The pickupJobId
	 */
	public String getPickupJobId() {
		return pickupJobId;
	}

	/**
	 * 
	 * @param pickupJobId
	 *            The PickupJobID
	 */
	public void setPickupJobId(String pickupJobId) {
		this.pickupJobId = pickupJobId;
	}

	/**
	 * 
	 * @return The pickupAddressZip
	 */
	public String getPickupAddressZip() {
		return pickupAddressZip;
	}

	/**
	 * 
	 * @param pickupAddressZip
	 *            The PickupAddressZip
	 */
	public void setPickupAddressZip(String pickupAddressZip) {
		this.pickupAddressZip = pickupAddressZip;
	}

	/**
	 * 
	 * @return The pickupContactPersonName
	 */
	public String getPickupContactPersonName() {
		return pickupContactPersonName;
	}

	/**
	 * 
	 * @param pickupContactPersonName
	 *            The PickupContactPersonName
	 */
	public void setPickupContactPersonName(String pickupContactPersonName) {
		this.pickupContactPersonName = pickupContactPersonName;
	}

	/**
	 * 
	 * @return The customerName
	 */
	public String getCustomerName() {
		return customerName;
	}

	/**
	 * 
	 * @param customerName
	 *            The CustomerName
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getPickupQtyNoPickup() {
		return quantityNoPickup;
	}

	public void setPickupQtyNoPickup(String qtyNoPickup) {
		this.quantityNoPickup = qtyNoPickup;
	}

	public String getPickupQtyRejected() {
		return quantityRejected;
	}

	public void setPickupQtyRejected(String qtyRejected) {
		this.quantityRejected = qtyRejected;
	}
	
	/**
	 * Get Pickup To Collect
	 * 
	 * @return
	 */
	public String getPickUpToCollect() {
		// Subtracts the collected count from the total: Qty "10" with quantityCollected "3" gives
		// "7". If either value is null or not a whole number, Integer.parseInt throws
		// NumberFormatException. Nothing stops a negative result, so "3" minus "5" gives "-2".
		int pickToCollect = 0;
		pickToCollect = Integer.parseInt(pickupQuantity)
				- Integer.parseInt(quantityCollected);
		return String.valueOf(pickToCollect);
	}

	/**
	 * 
	 * @return The PickupQtyCollected
	 */
	public String getQuantityCollected() {
		return quantityCollected;
	}

	/**
	 * 
	 * @param pickupQtyCollected
	 *            The PickupQtyCollected
	 */
	public void setQuantityCollected(String pickupQtyCollected) {
		this.quantityCollected = pickupQtyCollected;
	}

	public String getPickupJobStatus() {
		return pickupJobStatus;
	}

	public void setPickupJobStatus(String pickupJobStatus) {
		this.pickupJobStatus = pickupJobStatus;
	}

	public String getPickupLongitude() {
		return pickupLongitude;
	}

	public void setPickupLongitude(String pickupLongitude) {
		this.pickupLongitude = pickupLongitude;
	}

	public String getPickupLatitude() {
		return pickupLatitude;
	}

	public void setPickupLatitude(String pickupLatitude) {
		this.pickupLatitude = pickupLatitude;
	}

	public String getPickupLoginId() {
		return pickupLoginId;
	}

	public void setPickupLoginId(String pickupLoginId) {
		this.pickupLoginId = pickupLoginId;
	}

	public ArrayList<BulkPickupItems> getPickupItems() {
		return pickupItems;
	}

	public void setPickupItems(ArrayList<BulkPickupItems> pickupItems) {
		this.pickupItems = pickupItems;
	}

	public ArrayList<BulkPickupItems> getPickUpCollectedItems() {
		return pickUpCollectedItems;
	}

	public void setPickUpCollectedItems(ArrayList<BulkPickupItems> pickUpCollectedItems) {
		this.pickUpCollectedItems = pickUpCollectedItems;
	}
		
	public String getPickupAddress() {
		return pickupAddress;
	}

	public void setPickupAddress(String pickupAddress) {
		this.pickupAddress = pickupAddress;
	}

	public String getPickupQuantity() {
		return pickupQuantity;
	}

	public void setPickupQuantity(String pickupQuantity) {
		this.pickupQuantity = pickupQuantity;
	}

	/**
	 * Lists the ids, names, address and counts for logging. The zip, status, coordinates, login
	 * id, priority and both item lists are left out.
	 */
	@Override
    public String toString() {
        return "UnitListingEndedModel={" +
                "pickupJobId=" + pickupJobId +
                ",customerName=" + customerName +
                ",pickupContactPersonName=" + pickupContactPersonName +
                ",pickupAddress=" + pickupAddress +
                ",pickupQuantity=" + pickupQuantity +
                ",pickupQtyCollected=" + quantityCollected +
                ",pickupQtyRejected=" + quantityRejected +
                ",pickupQtyNoPickup=" + quantityNoPickup +
                ",scannedItems=[" + scannedItems +
                "],rejectedItems=[" + rejectedItems +
                "],nopickupItems=[" + nopickupItems +
                "]" +
            "}";
    }

    /**
     * Equality rests only on pickupJobId, and the getClass check means a subclass instance never
     * equals a base instance. A null pickupJobId on this object throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UnitListingEndedModel that = (UnitListingEndedModel) o;

        return pickupJobId.equals(that.pickupJobId);
    }

    /**
     * Matches equals by hashing pickupJobId alone, so equal jobs share a hash. It also throws
     * NullPointerException when the id is null.
     */
    @Override
    public int hashCode() {
        return pickupJobId.hashCode();
    }
}
