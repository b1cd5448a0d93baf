/*
 * Tracks the state of one scanned tracking number during bulk pickup: when it was scanned, whether
 * it is scanned, valid, rejected or still validating, its list position, a message, and the
 * PickupScannedItemModel entries tied to it. Equality and hashing depend on trackingNumber alone,
 * so sets and maps treat two entries with the same number as one item, whatever their flags say.
 */
package com.garverio.ezytrak.model;

import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class BulkPickupScanItemModel extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Acts as the object's identity for equals and hashCode.
     */
    private String trackingNumber;
    private String scannedDateTime;
    private boolean isScanned;
    private boolean isValid;
    private boolean isRejected;
    /**
     * List position starts at 0 and changes only through setPosition.
     */
    private int position;
    /**
     * Free-text status message, null until setMessage is called.
     */
    private String message;
    private boolean isValidating;
    private ArrayList<PickupScannedItemModel> scannedItem;
    private boolean isGarverio;

    /**
     * isFetched is stored as isScanned and isGarverioModule as isGarverio. isRejected starts
     * false, position 0 and message null. scannedItem ends up as the caller's own list, including
     * null, not a copy.
     */
    public BulkPickupScanItemModel(String trackingNumber, String scannedDateTime, boolean isFetched, ArrayList<PickupScannedItemModel> scannedItem, boolean isValid, boolean isGarverioModule, boolean isValidating) {
        this.trackingNumber = trackingNumber;
        this.scannedDateTime = scannedDateTime;
        isRejected = false;
        this.isValid = isValid;
        isScanned = isFetched;
        this.scannedItem = new ArrayList<PickupScannedItemModel>();
        this.scannedItem = scannedItem;
        this.isGarverio = isGarverioModule;
        this.isValidating = isValidating;

    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isValidating() {
        return isValidating;
    }

    public void setValidating(boolean validating) {
        isValidating = validating;
    }

    /**
     * Stores the given list itself, so later changes by the caller show up here.
     */
    public void setScannedItem(ArrayList<PickupScannedItemModel> scannedItem) {
        this.scannedItem = scannedItem;
    }
    public boolean isGarverio() {
        return isGarverio;
    }

    public void setGarverio(boolean garverio) {
        isGarverio = garverio;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public ArrayList<PickupScannedItemModel> getScannedItem() {
        return scannedItem;
    }

    public String getScannedDateTime() {
        return scannedDateTime;
    }

    public void setScannedDateTime(String scannedDateTime) {
        this.scannedDateTime = scannedDateTime;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    /**
     * Changing the tracking number changes equals and hashCode, so an entry already held in a
     * HashSet or HashMap can no longer be found under its new value.
     */
    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public boolean isRejected() {
        return isRejected;
    }

    public void setRejected(boolean rejected) {
        isRejected = rejected;
    }


    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isScanned() {
        return isScanned;
    }

    public void setScanned(boolean fetched) {
        isScanned = fetched;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so an instance of a subclass never equals an instance of
        // this class.
        if (o == null || getClass() != o.getClass()) return false;
        BulkPickupScanItemModel that = (BulkPickupScanItemModel) o;
        // Only tracking numbers are compared. Entries that differ in flags, time or items still
        // count as equal.
        return trackingNumber.equals(that.trackingNumber);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, keeping the hash contract. A null tracking number
        // hashes to 0.
        return trackingNumber != null ? trackingNumber.hashCode() : 0;
    }


    /**
     * Leaves out isScanned, isValidating and isGarverio.
     */
    @Override
    public String toString() {
        return "BulkPickupScanItemModel{" +
                "trackingNumber='" + trackingNumber + '\'' +
                ", scannedDateTime='" + scannedDateTime + '\'' +
                ", isRejected=" + isRejected +
                ", isValid=" + isValid +
                ", scannedItem=" + scannedItem +
                ", position=" + position +
                ", message=" + message +
                '}';
    }
}
