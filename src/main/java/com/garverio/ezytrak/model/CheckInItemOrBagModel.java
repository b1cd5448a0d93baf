/*
 * Holds one row of a check-in list that can stand for either an item or a bag, with isItem telling
 * which, plus a set of scan state flags. None of the fields carry SerializedName, so if Gson
 * handles this class it uses the Java field names, such as isInScan, as keys. The first six fields
 * match CheckInBagDetails in name and type; the rest are plain flags and a date string, each set
 * through its own setter.
 */
package com.garverio.ezytrak.model;

import com.garverio.ezytrak.framework.model.BaseModel;

/**
 * The type Check in item or bag model.
 */
public class CheckInItemOrBagModel extends BaseModel {

    /**
     * Stores either an item number or a bag number; isItem decides how it should be read.
     */
    private String itemOrBagNumber;

    /**
     * The fields from here through lastStatus match CheckInBagDetails in name and type.
     */
    private boolean isInScan;

    private boolean isMisroute;

    private boolean isTranshipment;

    private String lastLocation;

    private String lastStatus;

    /**
     * Defaults to false on a new instance, so it has to be set to true explicitly for an item row.
     */
    private boolean isItem;

    /**
     * These flags, through isDeleted, start false on every new instance and change only through
     * their setters.
     */
    private boolean isNewlyAdded;

    private boolean isScanned;

    private boolean isMismatchConflict;
    private boolean isError;

    private boolean isMissing;

    private boolean isForCurrentLocation;

    private boolean isDeleted;

    /**
     * Kept as a raw String; no parsing or format check happens here, so any text passes through
     * unchanged.
     */
    private String statusDate;

    public String getItemOrBagNumber() {
        return itemOrBagNumber;
    }

    public void setItemOrBagNumber(String itemOrBagNumber) {
        this.itemOrBagNumber = itemOrBagNumber;
    }

    public boolean isInScan() {
        return isInScan;
    }

    public void setInScan(boolean isInScan) {
        this.isInScan = isInScan;
    }

    public boolean isMisroute() {
        return isMisroute;
    }

    public void setMisroute(boolean isMisroute) {
        this.isMisroute = isMisroute;
    }

    public boolean isTranshipment() {
        return isTranshipment;
    }

    public void setTranshipment(boolean isTranshipment) {
        this.isTranshipment = isTranshipment;
    }

    public String getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(String lastLocation) {
        this.lastLocation = lastLocation;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    public boolean isItem() {
        return isItem;
    }

    public void setItem(boolean item) {
        isItem = item;
    }

    public boolean isNewlyAdded() {
        return isNewlyAdded;
    }

    public void setNewlyAdded(boolean newlyAdded) {
        isNewlyAdded = newlyAdded;
    }

    public boolean isScanned() {
        return isScanned;
    }

    public void setScanned(boolean scanned) {
        isScanned = scanned;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public boolean isMissing() {
        return isMissing;
    }

    public void setMissing(boolean missing) {
        isMissing = missing;
    }

    public boolean isForCurrentLocation() {
        return isForCurrentLocation;
    }

    public void setForCurrentLocation(boolean forCurrentLocation) {
        isForCurrentLocation = forCurrentLocation;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(String statusDate) {
        this.statusDate = statusDate;
    }

    /**
     * Accessors for isMismatchConflict sit at the end of the class, apart from its declaration
     * next to isError.
     */
    public boolean isMismatchConflict() {
        return isMismatchConflict;
    }

    public void setMismatchConflict(boolean mismatchConflict) {
        isMismatchConflict = mismatchConflict;
    }

    /**
     * Lists every field, so the output shows the full flag state of a row; strings print in
     * quotes, and a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "CheckInItemOrBagModel{" +
                "itemOrBagNumber='" + itemOrBagNumber + '\'' +
                ", isInScan=" + isInScan +
                ", isMisroute=" + isMisroute +
                ", isTranshipment=" + isTranshipment +
                ", lastLocation='" + lastLocation + '\'' +
                ", lastStatus='" + lastStatus + '\'' +
                ", isItem=" + isItem +
                ", isNewlyAdded=" + isNewlyAdded +
                ", isScanned=" + isScanned +
                ", isError=" + isError +
                ", isMissing=" + isMissing +
                ", isForCurrentLocation=" + isForCurrentLocation +
                ", isDeleted=" + isDeleted +
                ", statusDate='" + statusDate + '\'' +
                ", isMismatchConflict=" + isMismatchConflict +
                '}';
    }
}
