/*
 * Holds one scanned item's number and scan time as plain strings, stored exactly as passed and
 * changeable through setters; implementing Serializable lets instances be written with Java
 * serialization, for example as Intent extras.
 */
package com.garverio.ezytrak.thirdpartycheckout.bean;

import java.io.Serializable;

public class ThirdPartyScannedItem implements Serializable {

    private String mScannedItemNumber;
    private String mScannedTime;

    public ThirdPartyScannedItem(String thirdPartyItemNumber,
                                 String scannedTime) {
        this.mScannedItemNumber = thirdPartyItemNumber;
        this.mScannedTime = scannedTime;
    }

    public String getScannedItemNumber() {
        return mScannedItemNumber;
    }

    public void setScannedItemNumber(String itemNumber) {
        this.mScannedItemNumber = itemNumber;
    }

    public String getScannedTime() {
        return mScannedTime;
    }

    public void setScannedTime(String scannedTime) {
        this.mScannedTime = scannedTime;
    }
}
