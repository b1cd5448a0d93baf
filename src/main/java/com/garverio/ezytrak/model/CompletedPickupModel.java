package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Only the zip, the address and "Qty" map to JSON keys. Any other field would use its Java name if
 * this passed through Gson. All quantities are Strings, so they must be parsed before doing
 * arithmetic.
 */
public class CompletedPickupModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("PickupAddressZip")
    private String pickupAddressZip;

    @SerializedName("PickupAddress")
    private String pickupAddress;

    //pickupQuantity is total quantity provided in manifest
    @SerializedName("Qty")
    private String pickupQuantity;

    //pickupTotalUnits is total units provided in manifest
    private String pickupTotalUnits;

    //pickupQuantityCollected is total scanned quantity for corresponding job
    private String pickupQuantityCollected;

    private String pickupJobID;

    private String pickupQuantityProcessed;

    //PriorityIndicator to confirm pickup
    private String priorityIndicator;

    public String getPriorityIndicator() {
        return priorityIndicator;
    }

    public void setPriorityIndicator(String priorityIndicator) {
        this.priorityIndicator = priorityIndicator;
    }

    //scannedItems is list of scanned item numbers corresponding to the job
    private String scannedItems;

    //rejectedItems is list of rejected item numbers with reason corresponding to the job
    private String rejectedItems;

    //nopickupItems is list of not collected item numbers corresponding to the job
    private String nopickupItems;

    public void setScannedItems(String scannedItems) {
        this.scannedItems = scannedItems;
    }

    public void setRejectedItems(String rejectedItems) {
        this.rejectedItems = rejectedItems;
    }

    public void setNopickupItems(String nopickupItems) {
        this.nopickupItems = nopickupItems;
    }

    public String  getPickupQuantityProcessed() {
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
     * priorityIndicator and pickupQuantityProcessed are not included in this string.
     */
    @Override
    public String toString() {
        return "CompletedPickupModel={pickupAddressZip=" + pickupAddressZip + ",pickupAddress=" + pickupAddress + ",pickupTotalQuantity=" + pickupQuantity
                + ",pickupTotalUnits=" + pickupTotalUnits + ",pickupQuantityCollected=" + pickupQuantityCollected + ",pickupJobID=" + pickupJobID +
                ",scannedItems=[" + scannedItems + "],rejectedItems=[" + rejectedItems +"],nopickupItems=["  + nopickupItems + "]}";
    }

    /**
     * Equality depends only on pickupAddressZip, so two jobs at the same zip are equal. A HashSet
     * keeps just one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        CompletedPickupModel that = (CompletedPickupModel) o;

        // Two null zips are equal; a null zip never equals a non-null one.
        return pickupAddressZip == null ? that.pickupAddressZip == null : pickupAddressZip.equals(that.pickupAddressZip);

    }

    @Override
    public int hashCode() {
        // This must stay consistent with equals. A null zip hashes to 0.
        return pickupAddressZip == null ? 0 : pickupAddressZip.hashCode();
    }


    /**
     * Zips are compared as Strings, which is lexicographic order. For example, "10" sorts before
     * "9".
     */
    public static Comparator<CompletedPickupModel> sortByPickupAddressZip = new Comparator<CompletedPickupModel>()
    {
        @Override
        public int compare(CompletedPickupModel job1, CompletedPickupModel job2)
        {
            int compareResult = 0;
            // A null zip sorts before any non-null zip; two null zips are equal (0).
            if (job1.getPickupAddressZip() != null && job2.getPickupAddressZip() != null) {
                compareResult = job1.getPickupAddressZip().compareTo(job2.getPickupAddressZip());
            } else if (job1.getPickupAddressZip() != null) {
                compareResult = 1;
            } else if (job2.getPickupAddressZip() != null) {
                compareResult = -1;
            }
            return compareResult;
        }
    };
}
