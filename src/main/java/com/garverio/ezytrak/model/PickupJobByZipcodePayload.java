/*
 * Carries one pickup job from the zipcode lookup reply, mapped field by field from capitalized
 * JSON keys by Gson's @SerializedName. Most values, dates and identifiers included, are kept as
 * raw Strings with no parsing or checks. The quantity, total, ID numbers and shipper type are
 * ints, and amount and items are nested objects. Setters store whatever they get and getters hand
 * back the stored reference, and there is no equals or hashCode, so two payloads compare equal
 * only when they are the same instance.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PickupJobByZipcodePayload implements Serializable {
    /**
     * Java serialization of an instance also writes amount and every element of pickupItems, so
     * writeObject throws NotSerializableException if either of those objects is not Serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Nested object read from the "Amount" key; it stays null when the key is absent or null in
     * the JSON.
     */
    @SerializedName("Amount")
    private BulkPickupModelAmount amount;

    /**
     * Caller details are plain text with no format check, so a phone number arrives exactly as the
     * JSON sends it.
     */
    @SerializedName("CallerName")
    private String callerName;

    @SerializedName("CallerPhone")
    private String callerPhone;

    @SerializedName("CustomerAccountNumber")
    private String customerAccountNumber;

    @SerializedName("CustomerCostCenter")
    private String customerCostCenter;

    @SerializedName("CustomerIndicator")
    private String customerIndicator;

    @SerializedName("CustomerName")
    private String customerName;

    /**
     * Kept as the text the JSON gives, so any date comparison has to parse it first.
     */
    @SerializedName("ExpiryDate")
    private String expiryDate;

    /**
     * Held as an int: a missing "IDNumber" key leaves 0, and a value Gson cannot read as a number,
     * such as letters, makes parsing fail instead of defaulting.
     */
    @SerializedName("IDNumber")
    private int idNumber;

    @SerializedName("IssuingAuthority")
    private String issuingAuthority;

    /**
     * List of items under the "Items" key; it is null, not empty, when the JSON has no such key.
     */
    @SerializedName("Items")
    private List<BulkPickupItems> pickupItems;

    @SerializedName("DeliveryAddress")
    private String deliveryAddress;

    @SerializedName("DeliveryCompany")
    private String deliveryCompany;

    @SerializedName("DeliveryContactNumber")
    private String deliveryContactNumber;

    /**
     * Paired with deliveryStartDate; both are unparsed text, and nothing here checks that the
     * start comes before the end.
     */
    @SerializedName("DeliveryEndDate")
    private String deliveryEndDate;

    @SerializedName("DeliveryName")
    private String deliveryName;

    @SerializedName("DeliveryStartDate")
    private String deliveryStartDate;

    /**
     * orderNumber and orderReferenceId are two separate text fields, and nothing here links or
     * checks them against each other.
     */
    @SerializedName("OrderNumber")
    private String orderNumber;

    @SerializedName("OrderReferenceId")
    private String orderReferenceId;

    /**
     * Street address, unit number and zip are kept in three separate Strings, and nothing here
     * joins them into one address line.
     */
    @SerializedName("PickupAddress")
    private String pickupAddress;

    @SerializedName("PickupAddressUnitNo")
    private String pickupAddressUnitNo;

    /**
     * Kept as a String, so a zero-padded code sent as JSON text keeps its leading zeros.
     */
    @SerializedName("PickupAddressZip")
    private String pickupAddressZip;

    @SerializedName("PickupCompanyName")
    private String pickupCompanyName;

    @SerializedName("PickupContactNumber")
    private String pickupContactNumber;

    @SerializedName("PickupContactPersonName")
    private String pickupContactPersonName;

    /**
     * Uses the same "PickupDocketNumber" key as PickupItemModel, so both hold the docket as text
     * that can be compared with equals.
     */
    @SerializedName("PickupDocketNumber")
    private String pickupDocketNumber;

    /**
     * Paired with pickupToDatetime; both stay raw text, with no check on their order or format.
     */
    @SerializedName("PickupFromDatetime")
    private String pickupFromDatetime;

    /**
     * Job identifier kept as text, unlike idNumber and secondaryIDNumber, which are ints.
     */
    @SerializedName("PickupJobID")
    private String pickupJobID;

    @SerializedName("PickupLegNumber")
    private String pickupLegNumber;

    /**
     * Message text kept as received; it is null when the key is absent.
     */
    @SerializedName("PickupNotifyMsg")
    private String pickupNotifyMsg;

    @SerializedName("PickupRunNumber")
    private String pickupRunNumber;

    @SerializedName("PickupToDatetime")
    private String pickupToDatetime;

    /**
     * Flag held as a String, so callers must compare text values rather than test a boolean.
     */
    @SerializedName("PickupUponDeliveryFlag")
    private String pickupUponDeliveryFlag;

    /**
     * Type and service codes are Strings here while shipperType is an int, so the two kinds are
     * compared differently.
     */
    @SerializedName("PrimaryTypeID")
    private String primaryTypeID;

    /**
     * qty and total are independent ints, and nothing here ties either one to the size of
     * pickupItems.
     */
    @SerializedName("Qty")
    private int qty;

    /**
     * secondaryID and secondaryIDNumber are separate ints, and a missing key leaves each at 0
     * independently.
     */
    @SerializedName("SecondaryID")
    private int secondaryID;

    @SerializedName("SecondaryIDNumber")
    private int secondaryIDNumber;

    @SerializedName("ServiceTypeID")
    private String serviceTypeID;

    /**
     * Held as an int code that reads 0 both when the JSON sends 0 and when the key is missing, so
     * the two cases cannot be told apart after parsing.
     */
    @SerializedName("ShipperType")
    private int shipperType;

    @SerializedName("StatusCode")
    private String statusCode;

    /**
     * Read as given from "Total"; it is not computed from qty or from the items.
     */
    @SerializedName("Total")
    private int total;

    /**
     * Text flag read from the "PriorityIndicator" key, the same key PickupItems uses for each
     * item.
     */
    @SerializedName("PriorityIndicator")
    private String priorityIndicator;

    public String getPriorityIndicator() {
        return priorityIndicator;
    }

    public void setPriorityIndicator(String priorityIndicator) {
        this.priorityIndicator = priorityIndicator;
    }

    /**
     * Returns the nested amount object itself, so changes made through it are visible in this
     * payload.
     */
    public BulkPickupModelAmount getAmount() {
        return amount;
    }

    public void setAmount(BulkPickupModelAmount amount) {
        this.amount = amount;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getCallerPhone() {
        return callerPhone;
    }

    public void setCallerPhone(String callerPhone) {
        this.callerPhone = callerPhone;
    }

    public String getCustomerAccountNumber() {
        return customerAccountNumber;
    }

    public void setCustomerAccountNumber(String customerAccountNumber) {
        this.customerAccountNumber = customerAccountNumber;
    }

    public String getCustomerCostCenter() {
        return customerCostCenter;
    }

    public void setCustomerCostCenter(String customerCostCenter) {
        this.customerCostCenter = customerCostCenter;
    }

    public String getCustomerIndicator() {
        return customerIndicator;
    }

    public void setCustomerIndicator(String customerIndicator) {
        this.customerIndicator = customerIndicator;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public int getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(int idNumber) {
        this.idNumber = idNumber;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    /**
     * Returns the stored list without copying, so adding or removing through it changes this
     * payload.
     */
    public List<BulkPickupItems> getPickupItems() {
        return pickupItems;
    }

    /**
     * Stores the given list as is, so a later change to the caller's list shows here too.
     */
    public void setPickupItems(List<BulkPickupItems> pickupItems) {
        this.pickupItems = pickupItems;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public void setDeliveryCompany(String deliveryCompany) {
        this.deliveryCompany = deliveryCompany;
    }

    public String getDeliveryContactNumber() {
        return deliveryContactNumber;
    }

    public void setDeliveryContactNumber(String deliveryContactNumber) {
        this.deliveryContactNumber = deliveryContactNumber;
    }

    public String getDeliveryEndDate() {
        return deliveryEndDate;
    }

    public void setDeliveryEndDate(String deliveryEndDate) {
        this.deliveryEndDate = deliveryEndDate;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public String getDeliveryStartDate() {
        return deliveryStartDate;
    }

    public void setDeliveryStartDate(String deliveryStartDate) {
        this.deliveryStartDate = deliveryStartDate;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderReferenceId() {
        return orderReferenceId;
    }

    public void setOrderReferenceId(String orderReferenceId) {
        this.orderReferenceId = orderReferenceId;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getPickupAddressUnitNo() {
        return pickupAddressUnitNo;
    }

    public void setPickupAddressUnitNo(String pickupAddressUnitNo) {
        this.pickupAddressUnitNo = pickupAddressUnitNo;
    }

    public String getPickupAddressZip() {
        return pickupAddressZip;
    }

    public void setPickupAddressZip(String pickupAddressZip) {
        this.pickupAddressZip = pickupAddressZip;
    }

    public String getPickupCompanyName() {
        return pickupCompanyName;
    }

    public void setPickupCompanyName(String pickupCompanyName) {
        this.pickupCompanyName = pickupCompanyName;
    }

    public String getPickupContactNumber() {
        return pickupContactNumber;
    }

    public void setPickupContactNumber(String pickupContactNumber) {
        this.pickupContactNumber = pickupContactNumber;
    }

    public String getPickupContactPersonName() {
        return pickupContactPersonName;
    }

    public void setPickupContactPersonName(String pickupContactPersonName) {
        this.pickupContactPersonName = pickupContactPersonName;
    }

    public String getPickupDocketNumber() {
        return pickupDocketNumber;
    }

    public void setPickupDocketNumber(String pickupDocketNumber) {
        this.pickupDocketNumber = pickupDocketNumber;
    }

    public String getPickupFromDatetime() {
        return pickupFromDatetime;
    }

    public void setPickupFromDatetime(String pickupFromDatetime) {
        this.pickupFromDatetime = pickupFromDatetime;
    }

    public String getPickupJobID() {
        return pickupJobID;
    }

    public void setPickupJobID(String pickupJobID) {
        this.pickupJobID = pickupJobID;
    }

    public String getPickupLegNumber() {
        return pickupLegNumber;
    }

    public void setPickupLegNumber(String pickupLegNumber) {
        this.pickupLegNumber = pickupLegNumber;
    }

    public String getPickupNotifyMsg() {
        return pickupNotifyMsg;
    }

    public void setPickupNotifyMsg(String pickupNotifyMsg) {
        this.pickupNotifyMsg = pickupNotifyMsg;
    }

    public String getPickupRunNumber() {
        return pickupRunNumber;
    }

    public void setPickupRunNumber(String pickupRunNumber) {
        this.pickupRunNumber = pickupRunNumber;
    }

    public String getPickupToDatetime() {
        return pickupToDatetime;
    }

    public void setPickupToDatetime(String pickupToDatetime) {
        this.pickupToDatetime = pickupToDatetime;
    }

    public String getPickupUponDeliveryFlag() {
        return pickupUponDeliveryFlag;
    }

    public void setPickupUponDeliveryFlag(String pickupUponDeliveryFlag) {
        this.pickupUponDeliveryFlag = pickupUponDeliveryFlag;
    }

    public String getPrimaryTypeID() {
        return primaryTypeID;
    }

    public void setPrimaryTypeID(String primaryTypeID) {
        this.primaryTypeID = primaryTypeID;
    }

    public int getQty() {
        return qty;
    }

    /**
     * Accepts any int, including negatives, and nothing here checks the quantity.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getSecondaryID() {
        return secondaryID;
    }

    public void setSecondaryID(int secondaryID) {
        this.secondaryID = secondaryID;
    }

    public int getSecondaryIDNumber() {
        return secondaryIDNumber;
    }

    public void setSecondaryIDNumber(int secondaryIDNumber) {
        this.secondaryIDNumber = secondaryIDNumber;
    }

    public String getServiceTypeID() {
        return serviceTypeID;
    }

    public void setServiceTypeID(String serviceTypeID) {
        this.serviceTypeID = serviceTypeID;
    }

    public int getShipperType() {
        return shipperType;
    }

    public void setShipperType(int shipperType) {
        this.shipperType = shipperType;
    }

    /**
     * Status code as text, unlike the int Status field on PickupJobsByZipcodeResponse.
     */
    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Any int is stored as given, with no check against qty or the item count.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Prints every field, including amount and the items through their own toString, so the
        // text can be long and carries caller, customer and address values.
        return "PickupJobByZipcodePayload{" +
                "amount=" + amount +
                ", callerName='" + callerName + '\'' +
                ", callerPhone='" + callerPhone + '\'' +
                ", customerAccountNumber='" + customerAccountNumber + '\'' +
                ", customerCostCenter='" + customerCostCenter + '\'' +
                ", customerIndicator='" + customerIndicator + '\'' +
                ", customerName='" + customerName + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", idNumber=" + idNumber +
                ", issuingAuthority='" + issuingAuthority + '\'' +
                ", pickupItems=" + pickupItems +
                ", deliveryAddress='" + deliveryAddress + '\'' +
                ", deliveryCompany='" + deliveryCompany + '\'' +
                ", deliveryContactNumber='" + deliveryContactNumber + '\'' +
                ", deliveryEndDate='" + deliveryEndDate + '\'' +
                ", deliveryName='" + deliveryName + '\'' +
                ", deliveryStartDate='" + deliveryStartDate + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", orderReferenceId='" + orderReferenceId + '\'' +
                ", pickupAddress='" + pickupAddress + '\'' +
                ", pickupAddressUnitNo='" + pickupAddressUnitNo + '\'' +
                ", pickupAddressZip='" + pickupAddressZip + '\'' +
                ", pickupCompanyName='" + pickupCompanyName + '\'' +
                ", pickupContactNumber='" + pickupContactNumber + '\'' +
                ", pickupContactPersonName='" + pickupContactPersonName + '\'' +
                ", pickupDocketNumber='" + pickupDocketNumber + '\'' +
                ", pickupFromDatetime='" + pickupFromDatetime + '\'' +
                ", pickupJobID='" + pickupJobID + '\'' +
                ", pickupLegNumber='" + pickupLegNumber + '\'' +
                ", pickupNotifyMsg='" + pickupNotifyMsg + '\'' +
                ", pickupRunNumber='" + pickupRunNumber + '\'' +
                ", pickupToDatetime='" + pickupToDatetime + '\'' +
                ", pickupUponDeliveryFlag='" + pickupUponDeliveryFlag + '\'' +
                ", primaryTypeID='" + primaryTypeID + '\'' +
                ", qty=" + qty +
                ", secondaryID=" + secondaryID +
                ", secondaryIDNumber=" + secondaryIDNumber +
                ", serviceTypeID='" + serviceTypeID + '\'' +
                ", shipperType=" + shipperType +
                ", statusCode='" + statusCode + '\'' +
                ", total=" + total +
                '}';
    }
}
