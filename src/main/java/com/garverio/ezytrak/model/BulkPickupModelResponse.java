/*
 * Models one pickup job inside a bulk pickup reply, with Gson mapping each capitalised JSON key
 * onto a field of the same meaning. Nearly every value is kept as a raw string, including dates,
 * times, flags and codes. Only IDNumber, Qty, SecondaryIDNumber and ShipperType are ints, and
 * money and item data come through the nested Amount and Items values. Instances sort by pickup
 * start: compareTo runs both PickupFromDatetime strings through EzyTrakUtils.getLocalDateTime and
 * compares the returned text. A sorted list therefore follows that helper's output, not the raw
 * field.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.Serializable;
import java.util.List;

public class BulkPickupModelResponse implements Serializable, Comparable<BulkPickupModelResponse> {

    private static final long serialVersionUID = 1L;
    /**
     * Nested amount block with details, total and payment mode; null when the reply has no Amount
     * key.
     */
    @SerializedName("Amount")
    private BulkPickupModelAmount amount;
    @SerializedName("CallerName")
    private String callerName;
    @SerializedName("CallerPhone")
    private String callerPhone;
    @SerializedName("CustomerAccountNumber")
    private String customerAccountNumber;
    @SerializedName("CustomerCostCenter")
    private String customerCostCenter;
    @SerializedName("CustomerName")
    private String customerName;
    @SerializedName("DeliveryAddress")
    private String deliveryAddress;
    @SerializedName("DeliveryCompany")
    private String deliveryCompany;
    @SerializedName("DeliveryContactNumber")
    private String deliveryContactNumber;
    /**
     * Delivery start and end dates stay as unparsed strings, so any date arithmetic or comparison
     * is left to callers.
     */
    @SerializedName("DeliveryEndDate")
    private String deliveryEndDate;
    @SerializedName("DeliveryName")
    private String deliveryName;
    @SerializedName("DeliveryStartDate")
    private String deliveryStartDate;
    @SerializedName("ExpiryDate")
    private String expiryDate;
    /**
     * An int, so Gson must be able to read the value as an integer. If the key is missing the
     * field keeps 0, and a 0 cannot be told apart from an absent ID.
     */
    @SerializedName("IDNumber")
    private int idNumber;
    @SerializedName("IssuingAuthority")
    private String issuingAuthority;
    /**
     * Item list for this pickup; null when Items is absent, and empty when the reply sends an
     * empty array.
     */
    @SerializedName("Items")
    private List<BulkPickupItems> pickupItems;
    @SerializedName("OrderReferenceId")
    private String orderReferenceId;
    @SerializedName("PickupAddress")
    private String pickupAddress;
    @SerializedName("PickupAddressUnitNo")
    private String pickupAddressUnitNo;
    @SerializedName("PickupAddressZip")
    private String pickupAddressZip;
    @SerializedName("PickupCompanyName")
    private String pickupCompanyName;
    @SerializedName("PickupContactNumber")
    private String pickupContactNumber;
    @SerializedName("PickupContactPersonName")
    private String pickupContactPersonName;
    @SerializedName("PickupDocketNumber")
    private String pickupDocketNumber;
    /**
     * Raw pickup window start; this is the only value compareTo looks at when ordering pickups.
     */
    @SerializedName("PickupFromDatetime")
    private String pickupFromDatetime;
    @SerializedName("PickupJobID")
    private String pickupJobID;
    @SerializedName("PickupLegNumber")
    private String pickupLegNumber;
    @SerializedName("PickupNotifyMsg")
    private String pickupNotifyMsg;
    @SerializedName("PickupRunNumber")
    private String pickupRunNumber;
    @SerializedName("PickupToDatetime")
    private String pickupToDatetime;
    /**
     * The flag stays as text with no boolean conversion, so callers compare it against whatever
     * string values the reply uses.
     */
    @SerializedName("PickupUponDeliveryFlag")
    private String pickupUponDeliveryFlag;
    /**
     * Quantity defaults to 0 when Qty is missing from the reply.
     */
    @SerializedName("Qty")
    private int qty;
    /**
     * Like IDNumber, this is 0 when absent and needs an integer-readable JSON value.
     */
    @SerializedName("SecondaryIDNumber")
    private int secondaryIDNumber;
    @SerializedName("ServiceTypeID")
    private String serviceTypeID;
    /**
     * Shipper type is the only type-like field held as an int; ServiceTypeID above stays a string.
     */
    @SerializedName("ShipperType")
    private int shipperType;
    @SerializedName("StatusCode")
    private String statusCode;

    /**
     * Kept as text and left out of toString.
     */
    @SerializedName("PriorityIndicator")
    private String priorityIndicator;

    public String getPriorityIndicator() {
        return priorityIndicator;
    }

    public void setPriorityIndicator(String priorityIndicator) {
        this.priorityIndicator = priorityIndicator;
    }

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

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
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
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<BulkPickupItems> getPickupItems() {
        return pickupItems;
    }

    /**
     * Stores the caller's list object directly rather than a copy of its contents.
     */
    public void setPickupItems(List<BulkPickupItems> pickupItems) {
        this.pickupItems = pickupItems;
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

    /**
     * compareTo also calls this on the other object to get its sort key.
     */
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

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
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

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }


    @Override
    public String toString() {
        // Prints only the items, customer name, pickup fields, quantity and status code. Amount,
        // caller, delivery, ID, shipper, service type and priority values are left out.
        return "BulkPickupModelResponse{" +
                "pickupItems=" + pickupItems +
                ", customerName='" + customerName + '\'' +
                ", pickupAddress='" + pickupAddress + '\'' +
                ", pickupAddressUnitNo='" + pickupAddressUnitNo + '\'' +
                ", pickupAddressZip='" + pickupAddressZip + '\'' +
                ", pickupCompanyName='" + pickupCompanyName + '\'' +
                ", pickupContactPersonName='" + pickupContactPersonName + '\'' +
                ", pickupDocketNumber='" + pickupDocketNumber + '\'' +
                ", pickupFromDatetime='" + pickupFromDatetime + '\'' +
                ", pickupJobID='" + pickupJobID + '\'' +
                ", pickupToDatetime='" + pickupToDatetime + '\'' +
                ", qty=" + qty +
                ", statusCode='" + statusCode + '\'' +
                '}';
    }

    /**
     * Orders pickups by start time in ascending order. A negative result puts this pickup before
     * another.
     */
    @Override
    public int compareTo(BulkPickupModelResponse another) {

        // Both sides pass through the same helper, so they are compared in the same converted form
        // rather than in whatever form the server sent.
        String date = EzyTrakUtils.getLocalDateTime(pickupFromDatetime);
        String anotherDate = EzyTrakUtils.getLocalDateTime(another.getPickupFromDatetime());

        // String comparison runs character by character, so it matches time order only when the
        // helper's text has fixed-width parts ordered from the largest unit down. For example,
        // "09:30" sorts before "10:15", but "9:30" would sort after "10:15" because '9' is greater
        // than '1'.
        return date.compareTo(anotherDate);
    }
}
