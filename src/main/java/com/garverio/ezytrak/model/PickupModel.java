package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;

public class PickupModel extends BaseModel implements Serializable {

    /**
     * Serialized instances carry this UID, and reading them back requires the same value. Changing
     * it makes earlier serialized PickupModel data unreadable.
     */
    private static final long serialVersionUID = 1L;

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
    @SerializedName("DeliveryName")
    private String deliveryName;
    @SerializedName("PickupAddress")
    private String pickupAddress;
    @SerializedName("PickupCompanyName")
    private String pickupCompanyName;
    @SerializedName("PickupContactNumber")
    private String pickupContactNumber;
    @SerializedName("PickupContactPersonName")
    private String pickupContactPersonName;
    @SerializedName("PickupDocketNumber")
    private String pickupDocketNumber;
    @SerializedName("PickupFromDatetime")
    private String pickupFromDatetime;
    @SerializedName("PickupJobID")
    private String pickupJobId;
    @SerializedName("PickupLegNumber")
    private String pickupLegNumber;
    @SerializedName("PickupRunNumber")
    private String pickupRunNumber;
    @SerializedName("PickupToDatetime")
    private String pickupToDatetime;
    @SerializedName("PickupUponDeliveryFlag")
    private String pickupUponDeliveryFlag;
    /**
     * The JSON key is "Qty". The value is kept as text and is independent of the pickupItems count
     * that the formatted quantity uses.
     */
    @SerializedName("Qty")
    private String pickupQuantity;

    @SerializedName("ServiceTypeID")
    private String pickupServiceTypeId;
    @SerializedName("Items")
    private ArrayList<PickupItems> pickupItems;
    @SerializedName("PickupAddressUnitNo")
    private String pickupAddressUnitNo;
    @SerializedName("PickupAddressZip")
    private String pickupAddressZip;
    /**
     * Two getter/setter pairs read and write this one field:
     * getDeliveryAddressUnitNo/setDeliveryAddressUnitNo and
     * getDeliveryAddressUnitNumber/setDeliveryAddressUnitNumber.
     */
    @SerializedName("DeliveryAddressUnitNo")
    private String deliveryAddressUnitNumber;
    @SerializedName("DeliveryAddressZip")
    private String deliveryAddressZip;
    @SerializedName("DeliveryEndDate")
    private String deliveryEndDate;
    @SerializedName("DeliveryStartDate")
    private String deliveryStartDate;


    private String pickAmountCollected;
    private String pickUpAttemptDateTime;
    private ArrayList<PickupItems> pickUpCollectedItems;
    private String pickUpQtyCollected;
    private String pickUpSignature;
    private String pickUpTermialId;
    /**
     * The JSON key "StatusCode" fills pickupJobStatus. The separate pickupStatusCode field has no
     * annotation, so it is read from and written to the key "pickupStatusCode".
     */
    @SerializedName("StatusCode")
    private String pickupJobStatus;
    private String itemStatus;
    /**
     * This field is protected rather than private, so subclasses in other packages can read and
     * write it without the accessors.
     */
    protected String pickupLoginId;
    private String pickUpCreatedDateTime;
    private String pickUpPaymentModeId;


    private String pickupStatusCode;
    private String pickupReasonCode;
    private String pickupRemarks;
    private String pickupPaymentMode;

    private String pickupCustomerRating;
    private String pickupLatitude;
    private String pickupLongitude;


    @SerializedName("Amount")
    private PayloadDrsItemsAmount selectRoutePickupAmount;

    /**
     * The int fields with JSON keys (shipperType, primaryIDNumber, secondaryIDNumber) stay 0 when
     * the key is absent, so 0 cannot be told apart from "not sent".
     */
    @SerializedName("ShipperType")
    private int shipperType;
    @SerializedName("PrimaryTypeID")
    private String primaryTypeID;
    @SerializedName("IssuingAuthority")
    private String issuingAuthority;
    @SerializedName("ExpiryDate")
    private String expiryDate;
    @SerializedName("SecondaryID")
    private String secondaryID;
    @SerializedName("PrimaryIDNumber")
    private int primaryIDNumber;
    @SerializedName("SecondaryIDNumber")
    private int secondaryIDNumber;
    @SerializedName("AttemptPhotoImage")
    private ArrayList<String> attemptPhotoImageList;
    @SerializedName("DeclarationAcceptanceDatetime")
    private String declarationAcceptanceDatetime;

    /**
     * Neither flag is annotated, so Gson reads and writes them under the keys "isJobRejected" and
     * "isAtLeastOneItemScanned".
     */
    private boolean isJobRejected;
    private boolean isAtLeastOneItemScanned = false;

    @SerializedName("PickupNotifyMsg")
    private String pickupNotifyMsg;
    /**
     * The capitalised field name does not affect the JSON, because the key is fixed by the
     * annotation.
     */
    @SerializedName("CustomerIndicator")
    private String CustomerIndicator;
    @SerializedName("PriorityIndicator")
    private String priorityIndicator;
    /**
     * The capitalised field name does not affect the JSON, because the key is fixed by the
     * annotation.
     */
    @SerializedName("OrderReferenceId")
    private String OrderReferenceId;


    /**
     * This method returns value of priority indicator
     */
    public String getPriorityIndicator() {
        return priorityIndicator;
    }

    public void setPriorityIndicator(String priorityIndicator) {
        this.priorityIndicator = priorityIndicator;
    }

    /**
     * This method returns value of delivery end date
     */
    public String getDeliveryEndDate() {
        return deliveryEndDate;
    }

    public void setDeliveryEndDate(String deliveryEndDate) {
        this.deliveryEndDate = deliveryEndDate;
    }

    /**
     * This method returns value of delivery start date
     */
    public String getDeliveryStartDate() {
        return deliveryStartDate;
    }

    public void setDeliveryStartDate(String deliveryStartDate) {
        this.deliveryStartDate = deliveryStartDate;
    }

    public String getPickUpPaymentModeId() {
        return pickUpPaymentModeId;
    }

    public void setPickUpPaymentModeId(String pickUpPaymentModeId) {
        this.pickUpPaymentModeId = pickUpPaymentModeId;
    }

    /**
     * This method returns login id
     */
    public String getPickupLoginId() {
        return pickupLoginId;
    }

    public void setPickupLoginId(String pickupLoginId) {
        this.pickupLoginId = pickupLoginId;
    }


    /**
     * This method returns pickupRoute amount
     */
    public PayloadDrsItemsAmount getSelectRoutePickupAmount() {
        return selectRoutePickupAmount;
    }

    public void setSelectRoutePickupAmount(PayloadDrsItemsAmount selectRoutePickupAmount) {
        this.selectRoutePickupAmount = selectRoutePickupAmount;
    }

    /**
     * This method returns caller name
     */
    public String getCallerName() {
        return callerName;
    }

    /**
     * This field has no annotation, so its JSON key is the field name exactly as spelled.
     */
    private String pickupTrxRefernce;

    /**
     * This method returns transaction reference
     */
    public String getPickupTrxRefernce() {
        return pickupTrxRefernce;
    }

    public void setPickupTrxRefernce(String pickupTrxRefernce) {
        this.pickupTrxRefernce = pickupTrxRefernce;
    }


    /**
     * This method sets caller name
     */
    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    /**
     * This method returns caller phone
     */
    public String getCallerPhone() {
        return callerPhone;
    }

    /**
     * This method sets caller phone
     */
    public void setCallerPhone(String callerPhone) {
        this.callerPhone = callerPhone;
    }

    /**
     * This method returns customer account number
     */
    public String getCustomerAccountNumber() {
        return customerAccountNumber;
    }

    /**
     * This method sets customer account number
     */
    public void setCustomerAccountNumber(String customerAccountNumber) {
        this.customerAccountNumber = customerAccountNumber;
    }

    /**
     * This method returns customer cost center
     */
    public String getCustomerCostCenter() {
        return customerCostCenter;
    }

    /**
     * This method sets customer cost center
     */
    public void setCustomerCostCenter(String customerCostCenter) {
        this.customerCostCenter = customerCostCenter;
    }

    /**
     * This method returns customer name
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * This method sets customer name
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * This method returns Delivery Address
     */
    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * This method sets Delivery Address
     */
    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * This method returns Delivery company
     */
    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    /**
     * This method sets Delivery company
     */
    public void setDeliveryCompany(String deliveryCompany) {
        this.deliveryCompany = deliveryCompany;
    }

    /**
     * This method returns Delivery contact number
     */
    public String getDeliveryContactNumber() {
        return deliveryContactNumber;
    }

    /**
     * This method sets Delivery contact number
     */
    public void setDeliveryContactNumber(String deliveryContactNumber) {
        this.deliveryContactNumber = deliveryContactNumber;
    }

    /**
     * This method returns Delivery name
     */
    public String getDeliveryName() {
        return deliveryName;
    }

    /**
     * This method sets Delivery name
     */
    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    /**
     * This method returns pick up address
     */
    public String getPickupAddress() {
        return pickupAddress;
    }

    /**
     * This method sets pick up address
     */
    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    /**
     * This method returns pick up company name
     */
    public String getPickupCompanyName() {
        return pickupCompanyName;
    }

    /**
     * This method sets pick up company name
     */
    public void setPickupCompanyName(String pickupCompanyName) {
        this.pickupCompanyName = pickupCompanyName;
    }

    /**
     * This method returns pick up contact number
     */
    public String getPickupContactNumber() {
        return pickupContactNumber;
    }

    /**
     * This method sets pick up contact number
     */
    public void setPickupContactNumber(String pickupContactNumber) {
        this.pickupContactNumber = pickupContactNumber;
    }

    /**
     * This method returns pick up contact person name
     */
    public String getPickupContactPersonName() {
        return pickupContactPersonName;
    }

    /**
     * This method sets pick up contact person name
     */
    public void setPickupContactPersonName(String pickupContactPersonName) {
        this.pickupContactPersonName = pickupContactPersonName;
    }

    /**
     * This method returns pick up docket number
     */
    public String getPickupDocketNumber() {
        return pickupDocketNumber;
    }

    /**
     * This method sets pick up docket number
     */
    public void setPickupDocketNumber(String pickupDocketNumber) {
        this.pickupDocketNumber = pickupDocketNumber;
    }

    /**
     * This method returns pick up from date time
     */
    public String getPickupFromDatetime() {
        return pickupFromDatetime;
    }

    /**
     * This method sets pick up from date time
     */
    public void setPickupFromDatetime(String pickupFromDatetime) {
        this.pickupFromDatetime = pickupFromDatetime;
    }

    /**
     * This method returns pick up job id
     */
    public String getPickupJobId() {
        return pickupJobId;
    }

    /**
     * This method sets pick up job id
     */
    public void setPickupJobId(String pickupJobId) {
        this.pickupJobId = pickupJobId;
    }

    /**
     * This method returns pick up leg number
     */
    public String getPickupLegNumber() {
        return pickupLegNumber;
    }

    /**
     * This method sets pick up leg number
     */
    public void setPickupLegNumber(String pickupLegNumber) {
        this.pickupLegNumber = pickupLegNumber;
    }

    /**
     * This method returns pick up run number
     */
    public String getPickupRunNumber() {
        return pickupRunNumber;
    }

    /**
     * This method sets pick up run number
     */
    public void setPickupRunNumber(String pickupRunNumber) {
        this.pickupRunNumber = pickupRunNumber;
    }

    /**
     * This method returns pick up to date time
     */
    public String getPickupToDatetime() {
        return pickupToDatetime;
    }

    /**
     * This method sets pick up to date time
     */
    public void setPickupToDatetime(String pickupToDatetime) {
        this.pickupToDatetime = pickupToDatetime;
    }

    /**
     * This method returns pick up upon delivery flag
     */
    public String getPickupUponDeliveryFlag() {
        return pickupUponDeliveryFlag;
    }

    /**
     * This method sets pick up upon delivery flag
     */
    public void setPickupUponDeliveryFlag(String pickupUponDeliveryFlag) {
        this.pickupUponDeliveryFlag = pickupUponDeliveryFlag;
    }

    /**
     * This method returns pick up quantity
     */
    public String getPickupQuantity() {
        return pickupQuantity;
    }
    public String getPickupQuantityFormatted(){
        String qty;
        // The count comes from the size of the pickupItems list, not from the "Qty" value in
        // pickupQuantity. pickupItems must be non-null. 1 item gives "1 parcel to be collected", 3
        // give "3 parcels to be collected", and an empty list gives "0 parcel to be collected".
        if(pickupItems.size() > 1 ){
             qty = pickupItems.size()+" parcels to be collected";
        } else {
             qty = pickupItems.size()+" parcel to be collected";
        }
    return qty;
    }

    /**
     * This method sets pick up quantity
     */
    public void setPickupQuantity(String pickupQuantity) {
        this.pickupQuantity = pickupQuantity;
    }

    /**
     * This method returns pick up Service Type Id
     */
    public String getPickupServiceTypeId() {
        return pickupServiceTypeId;
    }

    /**
     * This method sets pick up Service Type Id
     */
    public void setPickupServiceTypeId(String pickupServiceTypeId) {
        this.pickupServiceTypeId = pickupServiceTypeId;
    }

    /**
     * This method returns pick up items
     */
    public ArrayList<PickupItems> getPickupItems() {
        return pickupItems;
    }

    /**
     * This method sets pick up items
     */
    public void setPickupItems(ArrayList<PickupItems> pickupItems) {
        this.pickupItems = pickupItems;
    }

    /**
     * This method returns pick up amount collected
     */
    public String getPickAmountCollected() {
        return pickAmountCollected;
    }

    /**
     * This method sets pick up amount collected
     */
    public void setPickAmountCollected(String pickAmountCollected) {
        this.pickAmountCollected = pickAmountCollected;
    }

    /**
     * This method returns pick up attempt date time
     */
    public String getPickUpAttemptDateTime() {
        return pickUpAttemptDateTime;
    }

    /**
     * This method sets pick up attempt date time
     */
    public void setPickUpAttemptDateTime(String pickUpAttemptDateTime) {
        this.pickUpAttemptDateTime = pickUpAttemptDateTime;
    }

    /**
     * This method returns pick up collected items
     */
    public ArrayList<PickupItems> getPickUpCollectedItems() {
        return pickUpCollectedItems;
    }

    /**
     * This method sets pick up collected items
     */
    public void setPickUpCollectedItems(ArrayList<PickupItems> pickUpCollectedItems) {
        this.pickUpCollectedItems = pickUpCollectedItems;
    }

    /**
     * This method returns pick up quantity collected
     */
    public String getPickUpQtyCollected() {
        return pickUpQtyCollected;
    }

    /**
     * This method sets pick up quantity collected
     */
    public void setPickUpQtyCollected(String pickUpQtyCollected) {
        this.pickUpQtyCollected = pickUpQtyCollected;
    }

    /**
     * This method returns pick up signature
     */
    public String getPickUpSignature() {
        return pickUpSignature;
    }

    /**
     * This method sets pick up signature
     */
    public void setPickUpSignature(String pickUpSignature) {
        this.pickUpSignature = pickUpSignature;
    }

    /**
     * This method returns pick up terminal id
     */
    public String getPickUpTermialId() {
        return pickUpTermialId;
    }

    /**
     * This method sets pick up terminal id
     */
    public void setPickUpTermialId(String pickUpTermialId) {
        this.pickUpTermialId = pickUpTermialId;
    }

    /**
     * This method returns pick up job status
     */
    public String getPickupJobStatus() {
        return pickupJobStatus;
    }

    /**
     * This method sets pick up job status
     */
    public void setPickupJobStatus(String pickupJobStatus) {
        this.pickupJobStatus = pickupJobStatus;
    }

    /**
     * This method returns pick up item status
     */
    public String getItemStatus() {
        return itemStatus;
    }

    /**
     * This method sets pick up item status
     */
    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    /**
     * This method returns pick up reason code
     */
    public String getPickupReasonCode() {
        return pickupReasonCode;
    }

    /**
     * This method sets pick up reason code
     */
    public void setPickupReasonCode(String pickupReasonCode) {
        this.pickupReasonCode = pickupReasonCode;
    }

    /**
     * This method returns pick up remark
     */
    public String getPickupRemarks() {
        return pickupRemarks;
    }

    /**
     * This method sets pick up remark
     */
    public void setPickupRemarks(String pickupRemarks) {
        this.pickupRemarks = pickupRemarks;
    }

    /**
     * This method returns pick up payment mode
     */
    public String getPickupPaymentMode() {
        return pickupPaymentMode;
    }

    /**
     * This method sets pick up payment mode
     */
    public void setPickupPaymentMode(String pickupPaymentMode) {
        this.pickupPaymentMode = pickupPaymentMode;
    }

    /**
     * This method returns pick up customer rating
     */
    public String getPickupCustomerRating() {
        return pickupCustomerRating;
    }

    /**
     * This method sets pick up customer rating
     */
    public void setPickupCustomerRating(String pickupCustomerRating) {
        this.pickupCustomerRating = pickupCustomerRating;
    }

    /**
     * This method returns pick up address unit number
     */
    public String getPickupAddressUnitNo() {
        return pickupAddressUnitNo;
    }

    /**
     * This method sets pick up address unit number
     */
    public void setPickupAddressUnitNo(String pickupAddressUnitNo) {
        this.pickupAddressUnitNo = pickupAddressUnitNo;
    }

    /**
     * This method returns pick up address zip
     */
    public String getPickupAddressZip() {
        return pickupAddressZip;
    }

    /**
     * This method sets pick up address zip
     */
    public void setPickupAddressZip(String pickupAddressZip) {
        this.pickupAddressZip = pickupAddressZip;
    }

    /**
     * This method returns delivery address unit number
     */
    public String getDeliveryAddressUnitNo() {
        // This getter returns the same field as getDeliveryAddressUnitNumber.
        return deliveryAddressUnitNumber;
    }

    /**
     * This method sets delivery address unit number
     */
    public void setDeliveryAddressUnitNo(String deliveryAddressUnitNo) {
        // This setter writes the same field as setDeliveryAddressUnitNumber, so the last call
        // through either pair wins.
        this.deliveryAddressUnitNumber = deliveryAddressUnitNo;
    }

    /**
     * This method returns delivery address zip
     */
    public String getDeliveryAddressZip() {
        return deliveryAddressZip;
    }

    /**
     * This method sets delivery address zip
     */
    public void setDeliveryAddressZip(String deliveryAddressZip) {
        this.deliveryAddressZip = deliveryAddressZip;
    }

    /**
     * This method returns pick up latitude
     */
    public String getPickupLatitude() {
        return pickupLatitude;
    }

    /**
     * This method sets pick up latitude
     */
    public void setPickupLatitude(String pickupLatitude) {
        this.pickupLatitude = pickupLatitude;
    }

    /**
     * This method returns pick up longitude
     */
    public String getPickupLongitude() {
        return pickupLongitude;
    }

    /**
     * This method sets pick up longitude
     */
    public void setPickupLongitude(String pickupLongitude) {
        this.pickupLongitude = pickupLongitude;
    }

    /**
     * This method returns pick up created date time
     */
    public String getPickUpCreatedDateTime() {
        return pickUpCreatedDateTime;
    }

    /**
     * This method sets pick up created date time
     */
    public void setPickUpCreatedDateTime(String pickUpCreatedDateTime) {
        this.pickUpCreatedDateTime = pickUpCreatedDateTime;
    }

    /**
     * This method returns pick up delivery unit number
     */
    public String getDeliveryAddressUnitNumber() {
        // This getter returns the same field as getDeliveryAddressUnitNo.
        return deliveryAddressUnitNumber;
    }

    /**
     * This method sets pick up delivery unit number
     */
    public void setDeliveryAddressUnitNumber(String deliveryAddressUnitNumber) {
        this.deliveryAddressUnitNumber = deliveryAddressUnitNumber;
    }

    /**
     * This method returns pickup status code
     */
    public String getPickupStatusCode() {
        return pickupStatusCode;
    }

    /**
     * This method sets pickup status code
     */
    public void setPickupStatusCode(String pickupStatusCode) {
        this.pickupStatusCode = pickupStatusCode;
    }

    /**
     * This method returns pickupships shipper type
     */
    public int getShipperType() {
        return shipperType;
    }

    /**
     * This method sets pickupships shipper type
     */
    public void setShipperType(int shipperType) {
        this.shipperType = shipperType;
    }

    /**
     * This method returns primaryTypeID
     */
    public String getPrimaryTypeID() {
        return primaryTypeID;
    }

    /**
     * This method sets primaryTypeID
     */
    public void setPrimaryTypeID(String primaryTypeID) {
        this.primaryTypeID = primaryTypeID;
    }

    /**
     * This method returns issuingAuthority
     */
    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    /**
     * This method sets issuingAuthority
     */
    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    /**
     * This method returns expiryDate
     */
    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * This method sets expiryDate
     */
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * This method returns secondaryID
     */
    public String getSecondaryID() {
        return secondaryID;
    }

    /**
     * This method sets secondaryID
     */
    public void setSecondaryID(String secondaryID) {
        this.secondaryID = secondaryID;
    }

    /**
     * This method returns primaryIDNumber
     */
    public int getPrimaryIDNumber() {
        return primaryIDNumber;
    }

    /**
     * This method sets primaryIDNumber
     */
    public void setPrimaryIDNumber(int primaryIDNumber) {
        this.primaryIDNumber = primaryIDNumber;
    }

    /**
     * This method returns declarationAcceptanceDatetime
     */
    public String getDeclarationAcceptanceDatetime() {
        return declarationAcceptanceDatetime;
    }

    /**
     * This method sets declarationAcceptanceDatetime
     */
    public void setDeclarationAcceptanceDatetime(String declarationAcceptanceDatetime) {
        this.declarationAcceptanceDatetime = declarationAcceptanceDatetime;
    }

    /**
     * This method returns secondaryIDNumber
     */
    public int getSecondaryIDNumber() {
        return secondaryIDNumber;
    }

    /**
     * This method sets secondaryIDNumber
     */
    public void setSecondaryIDNumber(int secondaryIDNumber) {
        this.secondaryIDNumber = secondaryIDNumber;
    }

    /**
     * This method returns attemptPhotoImageList
     */
    public ArrayList<String> getAttemptPhotoImageList() {
        return attemptPhotoImageList;
    }

    /**
     * This method sets attemptPhotoImageList
     */
    public void setAttemptPhotoImageList(ArrayList<String> attemptPhotoImageList) {
        this.attemptPhotoImageList = attemptPhotoImageList;
    }

    @Override
    public String toString() {
        // The output includes caller, contact and delivery names, phone numbers, addresses and the
        // signature field. It leaves out priorityIndicator, CustomerIndicator, OrderReferenceId,
        // pickupTrxRefernce, isAtLeastOneItemScanned and the ETA fields; printEtaDetails shows the
        // ETA fields.
        return "PickupModel [selectRoutePickupAmount=" + selectRoutePickupAmount + ", callerName=" + callerName
                + ", callerPhone=" + callerPhone + ", customerAccountNumber=" + customerAccountNumber
                + ", customerCostCenter=" + customerCostCenter + ", customerName=" + customerName
                + ", deliveryAddress=" + deliveryAddress + ", deliveryCompany=" + deliveryCompany
                + ", deliveryContactNumber=" + deliveryContactNumber + ", deliveryName=" + deliveryName
                + ", pickupAddress=" + pickupAddress + ", pickupCompanyName=" + pickupCompanyName
                + ", pickupContactNumber=" + pickupContactNumber + ", pickupContactPersonName="
                + pickupContactPersonName + ", pickupDocketNumber=" + pickupDocketNumber + ", pickupFromDatetime="
                + pickupFromDatetime + ", pickupJobId=" + pickupJobId + ", pickupLegNumber=" + pickupLegNumber
                + ", pickupRunNumber=" + pickupRunNumber + ", pickupToDatetime=" + pickupToDatetime
                + ", pickupUponDeliveryFlag=" + pickupUponDeliveryFlag + ", pickupQuantity=" + pickupQuantity
                + ", pickupServiceTypeId=" + pickupServiceTypeId + ", pickupItems=" + pickupItems
                + ", pickupAddressUnitNo=" + pickupAddressUnitNo + ", pickupAddressZip=" + pickupAddressZip
                + ", deliveryAddressUnitNumber=" + deliveryAddressUnitNumber + ", deliveryAddressZip="
                + deliveryAddressZip + ", deliveryEndDate=" + deliveryEndDate + ", deliveryStartDate="
                + deliveryStartDate + ", pickAmountCollected=" + pickAmountCollected + ", pickUpAttemptDateTime="
                + pickUpAttemptDateTime + ", pickUpCollectedItems=" + pickUpCollectedItems
                + ", pickUpQtyCollected=" + pickUpQtyCollected + ", pickUpSignature=" + pickUpSignature
                + ", pickUpTermialId=" + pickUpTermialId + ", pickupJobStatus=" + pickupJobStatus + ", itemStatus="
                + itemStatus + ", pickupStatusCode=" + pickupStatusCode + ", pickupReasonCode=" + pickupReasonCode
                + ", pickupRemarks=" + pickupRemarks + ", pickupPaymentMode=" + pickupPaymentMode
                + ", pickupCustomerRating=" + pickupCustomerRating + ", pickupLatitude=" + pickupLatitude
                + ", pickupLongitude=" + pickupLongitude + ", pickupLoginId=" + pickupLoginId
                + ", pickUpCreatedDateTime=" + pickUpCreatedDateTime + ", pickUpPaymentModeId=" + pickUpPaymentModeId
                + ", shipperType=" + shipperType + ", primaryTypeID=" + primaryTypeID + ", issuingAuthority="
                + issuingAuthority + ", expiryDate=" + expiryDate + ", secondaryID=" + secondaryID
                + ", primaryIDNumber=" + primaryIDNumber + ", secondaryIDNumber=" + secondaryIDNumber
                + ", attemptPhotoImageList=" + attemptPhotoImageList + ", declarationAcceptanceDatetime="
                + declarationAcceptanceDatetime + ", pickupNotifyMsg=" +pickupNotifyMsg + ", isJobRejected="
                + isJobRejected + "]";
    }

    public String getPickupNotifyMsg() {
        return pickupNotifyMsg;
    }

    public void setPickupNotifyMsg(String pickupNotifyMsg) {
        this.pickupNotifyMsg = pickupNotifyMsg;
    }

    public boolean isJobRejected() {
        return isJobRejected;
    }

    /**
     * This setter writes the boolean field isJobRejected. The accessor names drop the "is" prefix
     * from the field only for the setter.
     */
    public void setJobRejected(boolean jobRejected) {
        isJobRejected = jobRejected;
    }

    public boolean isCustomerAccountExists() {
        // A whitespace-only account number counts as absent, so "  " returns false, while "A1 "
        // returns true.
        return customerAccountNumber != null
                && customerAccountNumber.trim().length() > 0;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        PickupModel that = (PickupModel) o;

        // Two models are equal exactly when their pickupJobId strings match, and every other field
        // is ignored. Lists and sets of jobs therefore de-duplicate by job ID. pickupJobId must be
        // non-null on this object because it is dereferenced here; the other side may hold null
        // and simply compares unequal.
        return pickupJobId.equals(that.pickupJobId);
    }

    @Override
    public int hashCode() {
        // This hash uses the same single field as equals, so the two stay consistent. Changing
        // pickupJobId while the model sits in a HashSet or is a HashMap key leaves it in the wrong
        // bucket, where lookups no longer find it.
        return pickupJobId.hashCode();
    }

    public boolean isAtLeastOneItemScanned() {
        return isAtLeastOneItemScanned;
    }

    public void setAtLeastOneItemScanned(boolean atLeastOneItemScanned) {
        isAtLeastOneItemScanned = atLeastOneItemScanned;
    }

    public String getCustomerIndicator() {
        return CustomerIndicator;
    }

    public void setCustomerIndicator(String customerIndicator) {
        CustomerIndicator = customerIndicator;
    }
    public double getPickUpAmount(){
    	// Missing data counts as zero: a null amount object or a null total returns 0.0. A present
    	// total is trimmed and then parsed, so " 12.50 " gives 12.5. Text that is blank or not
    	// numeric after trimming makes Double.parseDouble throw NumberFormatException.
    	if((getSelectRoutePickupAmount()!=null)&&(getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal()!= null)){
    		return Double.parseDouble(getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal().trim());
    	}
        return 0.0;
    	
    }

	public String getOrderReferenceId() {
		return OrderReferenceId;
	}

	public void setOrderReferenceId(String orderReferenceId) {
		OrderReferenceId = orderReferenceId;
	}
	
	/**
	 * Sequence, planning status and ETA details of the job
	 */
	private int pickupSequenceOrder;
	/**
	 * None of the sequence, planning and ETA fields are annotated, so each one maps to a JSON key
	 * equal to its field name.
	 */
	private int plannedStatus;
	private String etaLatitude;
	private String etaLongitude;
	private String calculatedStartDate;
	private String calculatedEndDate;
	private String startTimeWindow;
	private String endTimeWindow;


	public int getPickupSequenceOrder() {
		return pickupSequenceOrder;
	}

	public void setPickupSequenceOrder(int pickupSequenceOrder) {
		this.pickupSequenceOrder = pickupSequenceOrder;
	}

	public String getCalculatedStartDate() {
		return calculatedStartDate;
	}

	public void setCalculatedStartDate(String calculatedStartDate) {
		this.calculatedStartDate = calculatedStartDate;
	}

	public String getCalculatedEndDate() {
		return calculatedEndDate;
	}

	public void setCalculatedEndDate(String calculatedEndDate) {
		this.calculatedEndDate = calculatedEndDate;
	}

	public int getPlannedStatus() {
		return plannedStatus;
	}

	public void setPlannedStatus(int plannedStatus) {
		this.plannedStatus = plannedStatus;
	}

	public String getEtaLatitude() {
		return etaLatitude;
	}

	public void setEtaLatitude(String etaLatitude) {
		this.etaLatitude = etaLatitude;
	}

	public String getEtaLongitude() {
		return etaLongitude;
	}

	public void setEtaLongitude(String etaLongitude) {
		this.etaLongitude = etaLongitude;
	}

	public String getStartTimeWindow() {
		return startTimeWindow;
	}

	public void setStartTimeWindow(String startTimeWindow) {
		this.startTimeWindow = startTimeWindow;
	}

	public String getEndTimeWindow() {
		return endTimeWindow;
	}

	public void setEndTimeWindow(String endTimeWindow) {
		this.endTimeWindow = endTimeWindow;
	}

	public String printEtaDetails(){
		// The zip is printed under the label "pickupZipCode", although the field is
		// pickupAddressZip.
		return "PickupModel =["
				+ " pickupJobId "+pickupJobId
				+ ", plannedStatus=" + plannedStatus +
				", pickupContactNumber=" + pickupContactNumber +
				", pickupSequenceOrder=" + pickupSequenceOrder +
				", OrderReferenceId=" + OrderReferenceId +
				", etaLatitude=" + etaLatitude +
				", etaLongitude=" + etaLongitude +
				", calculatedStartDate=" + calculatedStartDate +
				", calculatedEndDate=" + calculatedEndDate +
				", startTimeWindow=" + startTimeWindow +
				", endTimeWindow=" + endTimeWindow +
				", pickupZipCode=" + pickupAddressZip + "]";
	}

	/**
	 * Despite the name, this orders by pickupToDatetime, the end of the pickup window.
	 */
	public static Comparator<PickupModel> sortByPickupTime = new Comparator<PickupModel>() {
		@Override
		public int compare(PickupModel lhs, PickupModel rhs) {
			int comapreResult=0;
			if(lhs.getPickupToDatetime()!=null && rhs.getPickupToDatetime()!=null){
				// This is plain String ordering, not date ordering. It is chronological only when
				// every value has the same fixed-width layout with the largest unit first. If
				// either value is null the pair compares as equal (0).
				comapreResult = lhs.getPickupToDatetime().compareTo(rhs.getPickupToDatetime());
			}
			return comapreResult;
		}

	};

	/**
	 * This orders by pickupAddressZip.
	 */
	public static Comparator<PickupModel> sortByPickupAddressZip = new Comparator<PickupModel>() {
		@Override
		public int compare(PickupModel lhs, PickupModel rhs) {
			int comapreResult=0;
			if(lhs.getPickupAddressZip() !=null && rhs.getPickupAddressZip() !=null){
				// Zips compare as text, character by character, so "10" sorts before "9". A null
				// zip sorts before any non-null zip; two null zips are equal (0).
				comapreResult = lhs.getPickupAddressZip().compareTo(rhs.getPickupAddressZip());
			} else if (lhs.getPickupAddressZip() != null) {
				comapreResult = 1;
			} else if (rhs.getPickupAddressZip() != null) {
				comapreResult = -1;
			}
			return comapreResult;
		}

	};


	/**
	 * This is an inner, non-static class, so an instance can only be created through an enclosing
	 * PickupModel, e.g. model.new PickupModelDateComparator(). Unlike the two static comparators,
	 * it orders by the pickup window start (pickupFromDatetime) parsed as a date.
	 */
	public class PickupModelDateComparator implements Comparator<PickupModel>{
		/**
		 * "HH" is the 0–23 hour field, so no AM/PM marker is needed.
		 */
		private static final String DATE_FORMAT = "ddMMyyyy HH:mm:ss";
		/**
		 * SimpleDateFormat keeps mutable parse state and is not thread-safe. Each comparator
		 * instance owns its own formatter, so one instance must not be used by several threads at
		 * once.
		 */
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

		@Override
		public int compare(PickupModel lhs, PickupModel rhs) {
			int comapreResult=0;
			if(lhs.getPickupFromDatetime()!=null && rhs.getPickupFromDatetime()!=null){
				try {
					// The null check above goes through the getters, but parsing reads the fields
					// directly. This is equivalent only while the getter returns the field
					// unchanged.
					comapreResult = dateFormat.parse(lhs.pickupFromDatetime)
							.compareTo(dateFormat.parse(rhs.pickupFromDatetime));
				} catch (ParseException e) {
					// If parsing fails, the failure is only logged and the pair compares as equal
					// (0), so the sort still completes.
					EzyTrakLogger.error(PickupModel.class.getSimpleName(),e.getMessage());
				}
			}
			return comapreResult;
		}
	}



}
