/*
 * A serializable pair of a scanned item number and its scan time as text, one built per accepted
 * scan. It defines no equals or hashCode, so sets compare these items by identity.
 */
package com.garverio.ezytrak.gstpayable.bean;

import java.io.Serializable;

public class GSTPayableScannedItem implements Serializable {
    private String mScannedItemNumber;
    private String mScannedTime;

    public GSTPayableScannedItem(String scannedItemNumber, String scannedTime) {
        mScannedItemNumber = scannedItemNumber;
        mScannedTime = scannedTime;

    }

    public String getScannedItemNumber() {
        return mScannedItemNumber;
    }

    public void setScannedItemNumber(String mScannedItemNumber) {
        this.mScannedItemNumber = mScannedItemNumber;
    }

    public String getScannedTime() {
        return mScannedTime;
    }

    public void setScannedTime(String mScannedTime) {
        this.mScannedTime = mScannedTime;
    }

}
