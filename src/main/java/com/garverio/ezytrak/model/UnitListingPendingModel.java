/*
 * Models a pickup job that is still pending, parsed by Gson from JSON and then updated locally
 * through setters. Unlike the ended model, the collected quantity, collected items and contact
 * number come from JSON, and it adds a COD flag and a lazily built list of resized paths.
 * Quantities stay strings until getPickupToCollect parses them. Equality and hashing use only the
 * pickup job id, so each job maps to one entry in sets and maps.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class UnitListingPendingModel extends BaseModel implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private final String TAG = UnitListingPendingModel.class.getSimpleName();

	@SerializedName("PickupJobID")
	private String pickupJobId;
	
	@SerializedName("StatusCode")
	private String pickupJobStatus;
	
	@SerializedName("CustomerName")
	private String customerName;

	@SerializedName("PickupAddressZip")
	private String pickupAddressZip;

	@SerializedName("PickupContactPersonName")
	private String pickupContactPersonName;

	/**
	 * The contact number has a JSON key here, unlike in UnitListingEndedModel.
	 */
	@SerializedName("PickupContactNumber")
	private String pickupContactNumber;
	
	@SerializedName("PickupAddress")
	private String pickupAddress;

	@SerializedName("Qty")
	private String pickupQuantity;

	/**
	 * Unlike UnitListingEndedModel, the collected count comes from JSON under QuantityCollected,
	 * so it is set as soon as the JSON has that key.
	 */
	@SerializedName("QuantityCollected")
	private String quantityCollected;

	/**
	 * These counts have no JSON key and are set only through their setters.
	 */
	private String pickupQtyNoPickup;
	
	private String pickupQtyRejected;
	
	private String priorityIndicator;
	
	/**
	 * Has no JSON key, so it stays false after parsing until setCOD(true) is called.
	 */
	private boolean isCOD;
	
	/**
	 * Collected items come from the JSON key CollectedItems and stay null when that key is absent.
	 */
	@SerializedName("CollectedItems")
	private ArrayList<BulkPickupItems> pickUpCollectedItems;
	
	/**
	 * Protected so that subclasses can reach it directly.
	 */
	protected String pickupLoginId;
	private String pickupLatitude;
	private String pickupLongitude;
	/**
	 * Write-only apart from toString, which prints each of them inside brackets.
	 */
	private String scannedItems;
	private String rejectedItems;
	private String nopickupItems;

    /**
     * Created on first use by either method below, so it is never null once touched. It has no
     * JSON key.
     */
    private ArrayList<String> currentItemResizedPaths;
    /**
     * Returns the live list, not a copy, so callers that add to it or clear it change this model.
     */
    public ArrayList<String> getCurrentItemResizedPaths() {
        if (currentItemResizedPaths == null) {
            currentItemResizedPaths = new ArrayList<>();
        }
        return currentItemResizedPaths;
    }
    /**
     * Skips null and empty paths: adding "" or null leaves the list as it was, while "a.jpg" is
     * appended. Duplicates are kept.
     */
    public void addCurrentItemResizedPath(String path) {
        if (currentItemResizedPaths == null) {
            currentItemResizedPaths = new ArrayList<>();
        }
        if (path != null && !path.isEmpty()) {
            currentItemResizedPaths.add(path);
        }
    }

	public String getPriorityIndicator() {
		return priorityIndicator;
	}

	public void setPriorityIndicator(String priorityIndicator) {
		this.priorityIndicator = priorityIndicator;
	}

	public boolean isCOD() {
		return isCOD;
	}

	public void setCOD(boolean COD) {
		isCOD = COD;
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
	 * @return The pickupContactNumber
	 */
	public String getPickupContactNumber() {
		return pickupContactNumber;
	}

	/**
	 * 
	 * @param pickupContactNumber
	 *            The PickupContactNumber
	 */
	public void setPickupContactNumber(String pickupContactNumber) {
		this.pickupContactNumber = pickupContactNumber;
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
	 * @return The PickupQtyCollected
	 */
	public String getQuantityCollected() {
		return quantityCollected;
	}

	/**
	 * 
	 * @param quantityCollected
	 *            The PickupQtyCollected
	 */
	public void setQuantityCollected(String quantityCollected) {
		this.quantityCollected = quantityCollected;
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
		return pickupQtyNoPickup;
	}

	public void setPickupQtyNoPickup(String qtyNoPickup) {
		this.pickupQtyNoPickup = qtyNoPickup;
	}

	public String getPickupQtyRejected() {
		return pickupQtyRejected;
	}

	public void setPickupQtyRejected(String qtyRejected) {
		this.pickupQtyRejected = qtyRejected;
	}
	
	/**
	 * Get Pickup To Collect
	 * 
	 * @return
	 */
	public String getPickupToCollect() {
		// Subtracts the collected count from the total, so Qty "12" and QuantityCollected "4" give
		// "8". If the JSON lacked either key, that field is null and Integer.parseInt throws
		// NumberFormatException, and non-numeric text does the same. A collected count larger than
		// the total yields a negative string.
		int pickToCollect = 0;
		pickToCollect = Integer.parseInt(pickupQuantity)
				- Integer.parseInt(quantityCollected);
		return String.valueOf(pickToCollect);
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

	public ArrayList<BulkPickupItems> getPickUpCollectedItems() {
		return pickUpCollectedItems;
	}

	public void setPickUpCollectedItems(
			ArrayList<BulkPickupItems> pickUpCollectedItems) {
		this.pickUpCollectedItems = pickUpCollectedItems;
	}
		
	/**
	 * A second name for pickupJobId: it reads and writes the same field as getPickupJobId and
	 * setPickupJobId.
	 */
	public String getPickupJobID() {
		return pickupJobId;
	}

	public void setPickupJobID(String value) {
		this.pickupJobId = value;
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
     * Prints the id, zip, counts, the COD flag and the three item strings. Customer, contact,
     * address, coordinates and the lists are left out.
     */
    @Override
    public String toString() {
        return "UnitListingPendingModel={" +
                "pickupJobId=" + pickupJobId +
                ",pickupAddressZip=" + pickupAddressZip +
                ",pickupQtyCollected=" + quantityCollected +
                ",pickupQuantity=" + pickupQuantity +
                ",pickupQtyRejected=" + pickupQtyRejected +
                ",pickupQtyNoPickup=" + pickupQtyNoPickup +
                ",isCOD=" + isCOD +
                ",scannedItems=[" + scannedItems +
                "],rejectedItems=[" + rejectedItems +
                "],nopickupItems=[" + nopickupItems +
                "]" +
            "}";
    }

    /**
     * Equal only when the other object is exactly this class and has the same pickupJobId. A null
     * id on this object throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UnitListingPendingModel that = (UnitListingPendingModel) o;

        return pickupJobId.equals(that.pickupJobId);
    }

    /**
     * Hashes pickupJobId alone to stay consistent with equals. A null id throws
     * NullPointerException.
     */
    @Override
    public int hashCode() {
        return pickupJobId.hashCode();
    }
}
