/*
 * Records one scanned item: its number, the scan time as text, and an invalid flag that defaults
 * to false.
 */
package com.garverio.ezytrak.model;

import java.io.Serializable;

public class BagToPOItemModel implements Serializable {
    private String itemNumber;
    private boolean isInvalid;
    private String scanDateTime;

    public String getScanDateTime() {
        return scanDateTime;
    }

    public void setScanDateTime(String scanDateTime) {
        this.scanDateTime = scanDateTime;
    }

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public boolean isInvalid() {
        return isInvalid;
    }

    /**
     * The setter is named setIsInvalid while the getter is isInvalid, so bean tools will not pair
     * them as one property.
     */
    public void setIsInvalid(boolean invalid) {
        isInvalid = invalid;
    }

    @Override
    public String toString() {
        // Leaves out scanDateTime, so two items scanned at different times print the same.
        return "BagToPOItemModel{" +
                "itemNumber='" + itemNumber + '\'' +
                ", isInvalid=" + isInvalid +
                '}';
    }
}
