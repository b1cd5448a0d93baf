/*
 * Holds one in-progress pickup. The address, zip and quantity come from JSON, and the job ID, the
 * collected, processed and total-unit counts, the item lists and the priority indicator are set
 * locally as strings. Equality and the hash code depend on the zip alone, so two pickups at one
 * zip count as one element in a HashSet or as one HashMap key. A static comparator orders pickups
 * by zip, and in this class only toString reads the scanned, rejected and no-pickup item fields.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.Comparator;

public class InProgressPickupModel extends BaseModel implements Serializable{

    private static final long serialVersionUID = 1L;

    @SerializedName("PickupAddressZip")
    private String pickupAddressZip;
    @SerializedName("PickupAddress")
    private String pickupAddress;
    /**
     * Qty is kept as a string, so any arithmetic on pickup quantities needs an explicit parse.
     */
    @SerializedName("Qty")
    private String pickupQuantity;
    private String pickupJobID;
    private String pickupQuantityCollected;
    private String pickupTotalUnits;
    private String pickupQuantityProcessed;
   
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

	public void setScannedItems(String scannedItems){
    	this.scannedItems = scannedItems;
    }
    
    public void setRejectedItems(String rejectedItems){
    	this.rejectedItems = rejectedItems;
    }
    
    public void setNopickupItems(String nopickupItems){
    	this.nopickupItems = nopickupItems;
    }
    
   
    
    public String getPickupQuantityProcessed() {
		return pickupQuantityProcessed;
	}


	public void setPickupQuantityProcessed(String pickupQuantityProcessed) {
		this.pickupQuantityProcessed = pickupQuantityProcessed;
	}

	/**
    * @return the pickupAddressZip
    */
    public String getPickupAddressZip() {
        return pickupAddressZip;
    }

    /**
    * @param pickupAddressZip the pickupAddressZip to set
    */
    public void setPickupAddressZip(String pickupAddressZip) {
        this.pickupAddressZip = pickupAddressZip;
    }

    /**
    * @return the pickupAddress
    */
    public String getPickupAddress() {
        return pickupAddress;
    }

    /**
    * @param pickupAddress the pickupAddress to set
    */
    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    /**
    * @return the pickupQuantity
    */
    public String getPickupQuantity() {
        return pickupQuantity;
    }

    /**
    * @param pickupQuantity the pickupQuantity to set
    */
    public void setPickupQuantity(String pickupQuantity) {
        this.pickupQuantity = pickupQuantity;
    }

    /**
     * @return the pickupTotalUnits
     */
    public String getPickupTotalUnits() {
        return pickupTotalUnits;
    }

    /**
     * @param pickupTotalUnits the pickupTotalUnits to set
     */
    public void setPickupTotalUnits(String pickupTotalUnits) {
        this.pickupTotalUnits = pickupTotalUnits;
    }

	public String getPickupJobID() {
		return pickupJobID;
	}

	public void setPickupJobID(String value) {
		this.pickupJobID = value;
	}
	
	public String getPickupQuantityCollected() {
		return pickupQuantityCollected;
	}
	
	public void setPickupQuantityCollected(String value) {
		this.pickupQuantityCollected = value;
	}
	
	/**
	 * Prints pickupQuantity under the label pickupTotalQuantity and leaves out
	 * pickupQuantityProcessed and priorityIndicator.
	 */
	@Override
	public String toString(){
		return "InProgressPickupModel={pickupAddressZip=" + pickupAddressZip + 
				",pickupAddress=" + pickupAddress + 
				",pickupTotalQuantity=" + pickupQuantity + 
				",pickupQuantityCollected=" + pickupQuantityCollected + 
				",pickupTotalUnits=" + pickupTotalUnits + 
				",pickupJobID=[" + pickupJobID +
				"],scannedItems=[" + scannedItems +
				"],rejectedItems=[" + rejectedItems +
				"],nopickupItems=[" + nopickupItems +
				"]}";
	}

    /**
     * Matches on pickupAddressZip only and ignores the job ID and quantities; this object's zip
     * must be non-null or the call throws NullPointerException, while a null zip on the other
     * object just gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InProgressPickupModel that = (InProgressPickupModel) o;

        return pickupAddressZip.equals(that.pickupAddressZip);

    }

    /**
     * Hashes the same single field as equals so the two stay consistent; it also throws
     * NullPointerException when the zip is null.
     */
    @Override
    public int hashCode() {
        return pickupAddressZip.hashCode();
    }

    /*
     * sort by pickup address zip
     */
    public static Comparator<InProgressPickupModel> sortByPickupAddressZip = new Comparator<InProgressPickupModel>() {
        @Override
        public int compare(InProgressPickupModel s1, InProgressPickupModel s2) {
            int compareResult = 0;
            // Compares zips as strings, character by character, so "10500" sorts before "9000";
            // when either zip is null the result is 0, so that pickup counts as equal to every
            // other one.
            if (s1.getPickupAddressZip() != null && s2.getPickupAddressZip() != null) {
                compareResult = s1.getPickupAddressZip().compareTo(s2.getPickupAddressZip());
            }
            return compareResult;
        }

    };


}
