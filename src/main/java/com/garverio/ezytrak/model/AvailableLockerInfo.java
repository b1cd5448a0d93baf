/*
 * Describes one locker: its identifiers, the beat, courier, kiosk and user it relates to, its zip
 * code and type, and its active and storage flags. Every field has a plain getter and setter, and
 * toString prints them all. There is no Gson annotation, so a Gson mapping would use the Java
 * field names, such as isActive, as keys.
 */
package com.garverio.ezytrak.model;

public class AvailableLockerInfo {

    /**
     * All identifier fields are strings and stay null until set.
     */
    private String beatCode;
    private String beatId;
    private String courierCode;
    private String courierId;
    private String currentUserId;
    /**
     * Defaults to false; the accessors are isActive and setActive, so bean-style tools see a
     * property named active while the field itself is named isActive.
     */
    private boolean isActive;
    /**
     * Defaults to false and follows the same isStorage and setStorage naming as isActive.
     */
    private boolean isStorage;
    private String kioskId;
    /**
     * lockerId, lockerNumber and lockerSerialNumber are kept separately; nothing here links or
     * validates them.
     */
    private String lockerId;
    private String lockerNumber;
    private String lockerSerialNumber;
    /**
     * LockerType's own toString decides how this field prints in toString.
     */
    private LockerType lockerType;
    /**
     * Stored as a string, so any leading zeros are kept.
     */
    private String zipCode;

    public String getBeatCode() {
        return beatCode;
    }

    public void setBeatCode(String beatCode) {
        this.beatCode = beatCode;
    }

    public String getBeatId() {
        return beatId;
    }

    public void setBeatId(String beatId) {
        this.beatId = beatId;
    }

    public String getCourierCode() {
        return courierCode;
    }

    public void setCourierCode(String courierCode) {
        this.courierCode = courierCode;
    }

    public String getCourierId() {
        return courierId;
    }

    public void setCourierId(String courierId) {
        this.courierId = courierId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isStorage() {
        return isStorage;
    }

    public void setStorage(boolean storage) {
        isStorage = storage;
    }

    public String getKioskId() {
        return kioskId;
    }

    public void setKioskId(String kioskId) {
        this.kioskId = kioskId;
    }

    public String getLockerId() {
        return lockerId;
    }

    public void setLockerId(String lockerId) {
        this.lockerId = lockerId;
    }

    public String getLockerNumber() {
        return lockerNumber;
    }

    public void setLockerNumber(String lockerNumber) {
        this.lockerNumber = lockerNumber;
    }

    public String getLockerSerialNumber() {
        return lockerSerialNumber;
    }

    public void setLockerSerialNumber(String lockerSerialNumber) {
        this.lockerSerialNumber = lockerSerialNumber;
    }

    public LockerType getLockerType() {
        return lockerType;
    }

    public void setLockerType(LockerType lockerType) {
        this.lockerType = lockerType;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields in declaration order; null strings print as the word null.
        return "AvailableLockerInfo [beatCode=" + beatCode + ", " + "beatId=" + beatId
                + ", courierCode=" + courierCode + ", courierId=" + courierId
                + ", currentUserId=" + currentUserId + ", isActive=" + isActive
                + ", isStorage=" + isStorage + ", kioskId=" + kioskId
                + ", lockerId=" + lockerId + ", lockerNumber=" + lockerNumber
                + ", lockerSerialNumber=" + lockerSerialNumber
                + ", lockerType=" + lockerType + ", zipCode=" + zipCode + "]";
    }
}
