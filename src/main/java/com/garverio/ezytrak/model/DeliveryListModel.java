/*
 * A mutable bean with one getter and setter pair per field and no checks or conversions. Every
 * value except the item count is kept as text. A delivery list adapter can fill it once per row
 * and read it back when drawing.
 */
package com.garverio.ezytrak.model;

import java.io.Serializable;

/**
 * One row of a delivery list screen, built from a DRS item. ItemCount is the number of items
 * grouped under the row.
 */
public class DeliveryListModel implements Serializable {

    /**
     * Java serialization checks this id when reading back a stored instance; changing it makes
     * earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String itemNumber;
    private String consigneeName;
    private String address;
    private String postalcode;
    private String verifyIc;
    /**
     * The amount stays text here; any parsing into a number has to happen where it is read, and an
     * unset amount is null rather than zero.
     */
    private String amountToCollect;
    /**
     * Kept apart from statusUnsuccess, so a row can carry both a status and an unsuccessful status
     * at once.
     */
    private String status;
    private String statusUnsuccess;
    /**
     * A plain int, so a row whose count was never set reads as 0 rather than null.
     */
    private int itemCount;
    /**
     * The three date fields are stored as given, with no parsing, so their format is whatever the
     * setter was passed.
     */
    private String dateTimeDelivery;
    private String deliveryStartDate;
    private String deliveryEndDate;
    private String phoneNumber;
    private String priorityIndicator;

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public String getVerifyIc() {
        return verifyIc;
    }

    public void setVerifyIc(String verifyIc) {
        this.verifyIc = verifyIc;
    }

    public String getAmountToCollect() {
        return amountToCollect;
    }

    public void setAmountToCollect(String amountToCollect) {
        this.amountToCollect = amountToCollect;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusUnsuccess() {
        return statusUnsuccess;
    }

    public void setStatusUnsuccess(String statusUnsuccess) {
        this.statusUnsuccess = statusUnsuccess;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * No range check: zero or a negative count is stored as it comes.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getDateTimeDelivery() {
        return dateTimeDelivery;
    }

    public void setDateTimeDelivery(String dateTimeDelivery) {
        this.dateTimeDelivery = dateTimeDelivery;
    }

    public String getDeliveryStartDate() {
        return deliveryStartDate;
    }

    public void setDeliveryStartDate(String deliveryStartDate) {
        this.deliveryStartDate = deliveryStartDate;
    }

    public String getDeliveryEndDate() {
        return deliveryEndDate;
    }

    public void setDeliveryEndDate(String deliveryEndDate) {
        this.deliveryEndDate = deliveryEndDate;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPriorityIndicator() {
        return priorityIndicator;
    }

    public void setPriorityIndicator(String priorityIndicator) {
        this.priorityIndicator = priorityIndicator;
    }
}
