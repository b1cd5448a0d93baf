/*
 * Holds one pickup job as a Gson-mapped data object: SerializedName annotations bind payload keys
 * to fields, and the other fields get their keys from Gson's naming policy whenever Gson processes
 * them. Nearly all members are plain accessors. The logic lies in three comparators that order
 * lists of jobs, in equals and hashCode, which identify a job by pickupJobId alone, and in a few
 * derived values such as getPickUpAmount and isCustomerAccountExists. The two static comparators
 * compare raw strings, while the inner PickupModelDateComparator parses pickupFromDatetime into
 * dates, and all three treat a missing value as a tie. Instances are Java-serializable with a
 * fixed serialVersionUID, and toString and printEtaDetails each print a chosen subset of fields.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BulkPickupModel extends BaseModel implements Serializable {

    /**
     * Fixed at 1, so Java serialization accepts streams from builds whose fields are compatible.
     * Changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Orders jobs by pickupToDatetime as plain strings, character by character. The result follows
     * time order only when every value uses the same fixed-width layout with the largest unit
     * first: "09:00" sorts before "10:00", but "9:00" sorts after "10:00" because '9' > '1'. When
     * either side is null the result stays 0, so that job ties with every other job.
     */
    public static Comparator<BulkPickupModel> sortByPickupTime = (o1, o2) -> {
        int stringBasedCompareResult = 0;
        if (o1.getPickupToDatetime() != null && o2.getPickupToDatetime() != null) {
            stringBasedCompareResult = o1.getPickupToDatetime().compareTo(o2.getPickupToDatetime());
        }
        return stringBasedCompareResult;
    };

    /**
     * Uses the same string comparison on pickupAddressZip, so zips are not compared as numbers.
     * For example, "0123" precedes "123" because '0' < '1'. A null zip on either side yields 0.
     */
    public static Comparator<BulkPickupModel> sortByPickupAddressZip = (o1, o2) -> {
        int stringBasedCompareResult = 0;
        if (o1.getPickupAddressZip() != null && o2.getPickupAddressZip() != null) {
            stringBasedCompareResult = o1.getPickupAddressZip().compareTo(o2.getPickupAddressZip());
        }
        return stringBasedCompareResult;
    };

    public List<AttemptPhotoImage> getAttemptPhotoImageList() {
        return attemptPhotoImageList;
    }

    public void setAttemptPhotoImageList(List<AttemptPhotoImage> attemptPhotoImageList) {
        this.attemptPhotoImageList = attemptPhotoImageList;
    }

    @Expose
    @SerializedName("AttemptPhotoImageList")
    private List<AttemptPhotoImage> attemptPhotoImageList;

    public String getPriorityIndicator() {
        return priorityIndicator;
    }

    public void setPriorityIndicator(String priorityIndicator) {
        this.priorityIndicator = priorityIndicator;
    }

    @SerializedName("PriorityIndicator")
    private String priorityIndicator;
    
    /**
     * Kept apart from pickupItems, which holds BulkPickupItems from the "Items" key. Of the two
     * lists, toString prints only this one.
     */
    private ArrayList<PickupItemModel> pickupItemModels;

    public ArrayList<PickupItemModel> getPickupItemModels() {
        return pickupItemModels;
    }

    public void setPickupItemModels(ArrayList<PickupItemModel> pickupItemModels) {
        this.pickupItemModels = pickupItemModels;
    }

    @SerializedName("CallerName")
    private String callerName;

    /**
     * Has no SerializedName, so its JSON key is derived from the field name statusDateTimeStamp by
     * whatever naming policy the Gson instance uses.
     */
    private String statusDateTimeStamp;

    public String getStatusDateTimeStamp() {
        return statusDateTimeStamp;
    }

    public void setStatusDateTimeStamp(String statusDateTimeStamp) {
        this.statusDateTimeStamp = statusDateTimeStamp;
    }


    @SerializedName("DeliveryEndDate")
    private String deliveryEndDate;

    @SerializedName("DeliveryStartDate")
    private String deliveryStartDate;

    public String getDeliveryEndDate() {
        return deliveryEndDate;
    }

    public void setDeliveryEndDate(String deliveryEndDate) {
        this.deliveryEndDate = deliveryEndDate;
    }

    public String getDeliveryStartDate() {
        return deliveryStartDate;
    }

    public void setDeliveryStartDate(String deliveryStartDate) {
        this.deliveryStartDate = deliveryStartDate;
    }


    private String pickUpPaymentModeId;

    public String getPickUpPaymentModeId() {
        return pickUpPaymentModeId;
    }

    public void setPickUpPaymentModeId(String pickUpPaymentModeId) {
        this.pickUpPaymentModeId = pickUpPaymentModeId;
    }

    /**
     * Protected, unlike the surrounding fields, so subclasses and classes in the same package can
     * read and write it directly, bypassing the accessors.
     */
    protected String pickupLoginId;

    public String getPickupLoginId() {
        return pickupLoginId;
    }

    public void setPickupLoginId(String pickupLoginId) {
        this.pickupLoginId = pickupLoginId;
    }

    public PayloadDrsItemsAmount getSelectRoutePickupAmount() {
        return selectRoutePickupAmount;
    }

    public void setSelectRoutePickupAmount(PayloadDrsItemsAmount selectRoutePickupAmount) {
        this.selectRoutePickupAmount = selectRoutePickupAmount;
    }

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

    @SerializedName("PickupDocketNumber")
    private String pickupDocketNumber;

    @SerializedName("PickupFromDatetime")
    private String pickupFromDatetime;

    /**
     * The "PickupJobID" key fills the field that equals and hashCode rely on. A payload without
     * that key leaves it null, because the field has no initializer.
     */
    @SerializedName("PickupJobID")
    private String pickupJobId;

    @SerializedName("PickupLegNumber")
    private String pickupLegNumber;

    @SerializedName("PickupRunNumber")
    private String pickupRunNumber;

    /**
     * sortByPickupTime compares this field as a string. PickupModelDateComparator instead parses
     * pickupFromDatetime, declared above.
     */
    @SerializedName("PickupToDatetime")
    private String pickupToDatetime;

    @SerializedName("PickupUponDeliveryFlag")
    private String pickupUponDeliveryFlag;

    /**
     * The payload key "Qty" fills pickupQuantity, which is a String, so any arithmetic on it needs
     * the caller to parse it first.
     */
    @SerializedName("Qty")
    private String pickupQuantity;

    /**
     * The key "ServiceTypeID" lands in pickupServiceTypeId; the Java name and the JSON key differ,
     * so search by the key when tracing payloads.
     */
    @SerializedName("ServiceTypeID")
    private String pickupServiceTypeId;

    private String pickupTrxRefernce;

    @SerializedName("PickupContactPersonName")
    private String pickupContactPersonName;

    /**
     * Filled from the payload key "Items". pickUpCollectedItems, further down, holds the same
     * element type but has no SerializedName, so the two lists are filled independently.
     */
    @SerializedName("Items")
    private ArrayList<BulkPickupItems> pickupItems;

    /**
     * One field sits behind two accessor pairs. getDeliveryAddressUnitNo/setDeliveryAddressUnitNo
     * and getDeliveryAddressUnitNumber/setDeliveryAddressUnitNumber all read and write
     * deliveryAddressUnitNumber, so a write through either pair is seen by both getters.
     */
    @SerializedName("DeliveryAddressUnitNo")
    private String deliveryAddressUnitNumber;

    @SerializedName("DeliveryAddressZip")
    private String deliveryAddressZip;

    private String pickUpCreatedDateTime;

    /**
     * The "Amount" object feeds getPickUpAmount, which parses its total string into a double.
     */
    @SerializedName("Amount")
    private PayloadDrsItemsAmount selectRoutePickupAmount;

    /**
     * This primitive int, like primaryIDNumber and secondaryIDNumber below, stays 0 when its key
     * is absent, so a stored 0 cannot be told apart from a missing value.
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

    /**
     * Gson needs a JSON number, or a numeric string, that fits in an int here. A value outside int
     * range cannot be read into this field.
     */
    @SerializedName("PrimaryIDNumber")
    private int primaryIDNumber;

    @SerializedName("SecondaryIDNumber")
    private int secondaryIDNumber;

    @SerializedName("DeclarationAcceptanceDatetime")
    private String declarationAcceptanceDatetime;

    public String getDeclarationAcceptanceDatetime() {
        return declarationAcceptanceDatetime;
    }

    public void setDeclarationAcceptanceDatetime(String declarationAcceptanceDatetime) {
        this.declarationAcceptanceDatetime = declarationAcceptanceDatetime;
    }

    public int getSecondaryIDNumber() {
        return secondaryIDNumber;
    }

    public void setSecondaryIDNumber(int secondaryIDNumber) {
        this.secondaryIDNumber = secondaryIDNumber;
    }

    public String getCallerName() {
        return callerName;
    }

    public String getPickupTrxRefernce() {
        return pickupTrxRefernce;
    }

    public void setPickupTrxRefernce(String pickupTrxRefernce) {
        this.pickupTrxRefernce = pickupTrxRefernce;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    /**
     * The fields from here down to pickupRemarks carry no SerializedName. Their JSON keys, when
     * Gson processes them, come from the field names through Gson's naming policy.
     */
    private String pickAmountCollected;
    private String pickUpAttemptDateTime;
    private ArrayList<BulkPickupItems> pickUpCollectedItems;

    private String pickupCustomerRating;
    private String pickupPaymentMode;
    private String pickupReasonCode;
    private String pickupRemarks;

    public String getCallerPhone() {
        return callerPhone;
    }

    public void setCallerPhone(String callerPhone) {
        this.callerPhone = callerPhone;
    }

    @SerializedName("PickupAddressUnitNo")
    private String pickupAddressUnitNo;
    @SerializedName("PickupAddressZip")
    private String pickupAddressZip;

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

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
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

    public String getPickupJobId() {
        return pickupJobId;
    }

    public void setPickupJobId(String pickupJobId) {
        this.pickupJobId = pickupJobId;
    }

    public String getPickupLegNumber() {
        return pickupLegNumber;
    }

    public void setPickupLegNumber(String pickupLegNumber) {
        this.pickupLegNumber = pickupLegNumber;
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

    public String getPickupQuantity() {
        return pickupQuantity;
    }

    public void setPickupQuantity(String pickupQuantity) {
        this.pickupQuantity = pickupQuantity;
    }

    public String getPickupServiceTypeId() {
        return pickupServiceTypeId;
    }

    public void setPickupServiceTypeId(String pickupServiceTypeId) {
        this.pickupServiceTypeId = pickupServiceTypeId;
    }

    public ArrayList<BulkPickupItems> getPickupItems() {
        return pickupItems;
    }

    public void setPickupItems(ArrayList<BulkPickupItems> pickupItems) {
        this.pickupItems = pickupItems;
    }

    public String getPickAmountCollected() {
        return pickAmountCollected;
    }

    public void setPickAmountCollected(String pickAmountCollected) {
        this.pickAmountCollected = pickAmountCollected;
    }

    public String getPickUpAttemptDateTime() {
        return pickUpAttemptDateTime;
    }

    public void setPickUpAttemptDateTime(String pickUpAttemptDateTime) {
        this.pickUpAttemptDateTime = pickUpAttemptDateTime;
    }

    public ArrayList<BulkPickupItems> getPickUpCollectedItems() {
        return pickUpCollectedItems;
    }

    public void setPickUpCollectedItems(ArrayList<BulkPickupItems> pickUpCollectedItems) {
        this.pickUpCollectedItems = pickUpCollectedItems;
    }

    public String getPickUpQtyCollected() {
        return pickUpQtyCollected;
    }

    public void setPickUpQtyCollected(String pickUpQtyCollected) {
        this.pickUpQtyCollected = pickUpQtyCollected;
    }

    /**
     * Returns "" instead of null, so callers can use String methods on the result without a null
     * check. Unlike the other field getters it has this fallback, but the stored field itself may
     * still be null.
     */
    public String getPickUpSignature() {
        if (pickUpSignature == null)
            return "";
        return pickUpSignature;
    }

    public void setPickUpSignature(String pickUpSignature) {
        this.pickUpSignature = pickUpSignature;
    }

    public String getPickUpTermialId() {
        return pickUpTermialId;
    }

    public void setPickUpTermialId(String pickUpTermialId) {
        this.pickUpTermialId = pickUpTermialId;
    }

    public String getPickupJobStatus() {
        return pickupJobStatus;
    }

    public void setPickupJobStatus(String pickupJobStatus) {
        this.pickupJobStatus = pickupJobStatus;
    }

    /**
     * The payload key "StatusCode" fills pickupJobStatus, not pickupStatusCode. pickupStatusCode,
     * further down, has no SerializedName, so the two can hold different values, and toString
     * prints both.
     */
    @SerializedName("StatusCode")
    private String pickupJobStatus;
    private String itemStatus;

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    private String pickUpQtyCollected;
    private String pickUpSignature;
    private String pickUpTermialId;

    public String getPickupReasonCode() {
        return pickupReasonCode;
    }

    public void setPickupReasonCode(String pickupReasonCode) {
        this.pickupReasonCode = pickupReasonCode;
    }

    public String getPickupRemarks() {
        return pickupRemarks;
    }

    public void setPickupRemarks(String pickupRemarks) {
        this.pickupRemarks = pickupRemarks;
    }

    public String getPickupPaymentMode() {
        return pickupPaymentMode;
    }

    public void setPickupPaymentMode(String pickupPaymentMode) {
        this.pickupPaymentMode = pickupPaymentMode;
    }

    public String getPickupCustomerRating() {
        return pickupCustomerRating;
    }

    public void setPickupCustomerRating(String pickupCustomerRating) {
        this.pickupCustomerRating = pickupCustomerRating;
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

    public String getDeliveryAddressUnitNo() {
        return deliveryAddressUnitNumber;
    }

    public void setDeliveryAddressUnitNo(String deliveryAddressUnitNo) {
        this.deliveryAddressUnitNumber = deliveryAddressUnitNo;
    }

    public String getDeliveryAddressZip() {
        return deliveryAddressZip;
    }

    public void setDeliveryAddressZip(String deliveryAddressZip) {
        this.deliveryAddressZip = deliveryAddressZip;
    }

    private String pickupLatitude;
    private String pickupLongitude;

    public String getPickupLatitude() {
        return pickupLatitude;
    }

    public void setPickupLatitude(String pickupLatitude) {
        this.pickupLatitude = pickupLatitude;
    }

    public String getPickupLongitude() {
        return pickupLongitude;
    }

    public void setPickupLongitude(String pickupLongitude) {
        this.pickupLongitude = pickupLongitude;
    }

    public String getPickUpCreatedDateTime() {
        return pickUpCreatedDateTime;
    }

    public void setPickUpCreatedDateTime(String pickUpCreatedDateTime) {
        this.pickUpCreatedDateTime = pickUpCreatedDateTime;
    }

    public String getDeliveryAddressUnitNumber() {
        return deliveryAddressUnitNumber;
    }

    public void setDeliveryAddressUnitNumber(String deliveryAddressUnitNumber) {
        this.deliveryAddressUnitNumber = deliveryAddressUnitNumber;
    }


    /**
     * A separate field from pickupJobStatus, which is the one that receives "StatusCode"; set it
     * only through setPickupStatusCode.
     */
    private String pickupStatusCode;

    public String getPickupStatusCode() {
        return pickupStatusCode;
    }

    public void setPickupStatusCode(String pickupStatusCode) {
        this.pickupStatusCode = pickupStatusCode;
    }

    public int getShipperType() {
        return shipperType;
    }

    public void setShipperType(int shipperType) {
        this.shipperType = shipperType;
    }

    public String getPrimaryTypeID() {
        return primaryTypeID;
    }

    public void setPrimaryTypeID(String primaryTypeID) {
        this.primaryTypeID = primaryTypeID;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getSecondaryID() {
        return secondaryID;
    }

    public void setSecondaryID(String secondaryID) {
        this.secondaryID = secondaryID;
    }

    public int getPrimaryIDNumber() {
        return primaryIDNumber;
    }

    public void setPrimaryIDNumber(int primaryIDNumber) {
        this.primaryIDNumber = primaryIDNumber;
    }

    @SerializedName("PickupNotifyMsg")
    private String pickupNotifyMsg;


    /**
     * The capitalised field name does not change the JSON key, because SerializedName fixes it.
     * setCustomerIndicator assigns the field without "this." because the parameter name differs in
     * case.
     */
    @SerializedName("CustomerIndicator")
    private String CustomerIndicator;


    /**
     * Defaults to false and is excluded from equals, hashCode and toString, so rejecting a job
     * does not change its identity in collections.
     */
    private boolean isJobRejected;
    /**
     * Prints only address, id, zip and the two status fields, plus pickupItemModels, whose
     * ArrayList toString calls each element's toString. A null field or list prints as "null".
     */
    @Override
    public String toString() {
        return "BulkPickupModel{" +
                "pickupAddress='" + pickupAddress + '\'' +
                ", pickupJobId='" + pickupJobId + '\'' +
                ", pickupAddressZip='" + pickupAddressZip + '\'' +
                ", pickupJobStatus='" + pickupJobStatus + '\'' +
                ", pickupStatusCode='" + pickupStatusCode + '\'' +
                ", pickupItemModels=" + pickupItemModels +
                '}';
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

    public void setJobRejected(boolean jobRejected) {
        isJobRejected = jobRejected;
    }

    /**
     * Returns true only for a non-null account number that still has characters left after trim.
     * For example, null gives false, "  " trims to "" and gives false, and " A1 " trims to "A1"
     * and gives true.
     */
    public boolean isCustomerAccountExists() {
        return customerAccountNumber != null && customerAccountNumber.trim().length() > 0;
    }

    /**
     * Two models are equal exactly when they have the same runtime class and equal pickupJobId;
     * every other field is ignored. Two instances for the same job therefore compare equal even if
     * their status differs, and a subclass instance never equals a BulkPickupModel. The receiver's
     * pickupJobId must be non-null, or this throws NullPointerException; a null id on the argument
     * only yields false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BulkPickupModel that = (BulkPickupModel) o;
        return pickupJobId.equals(that.pickupJobId);
    }

    /**
     * Derived from pickupJobId alone, to match equals, and it throws when pickupJobId is null.
     * Changing pickupJobId while the object is in a HashSet or is a HashMap key leaves it in the
     * wrong bucket, so lookups stop finding it.
     */
    @Override
    public int hashCode() {
        return pickupJobId.hashCode();
    }

    public boolean isAtLeastOneItemScanned() {
        return isAtLeastOneItemScanned;
    }

    public void setAtLeastOneItemScanned(boolean atLeastOneItemScanned) {
        isAtLeastOneItemScanned = atLeastOneItemScanned;
    }

    /**
     * The explicit false is the same as the default; this flag is not read by equals, hashCode or
     * either text builder.
     */
    private boolean isAtLeastOneItemScanned = false;

    public String getCustomerIndicator() {
        return CustomerIndicator;
    }

    public void setCustomerIndicator(String customerIndicator) {
        CustomerIndicator = customerIndicator;
    }

    /**
     * Returns the Amount total parsed as a double after trimming surrounding whitespace; for
     * example, " 12.50 " becomes 12.5. Returns 0 when the Amount object or its total string is
     * null. An empty or non-numeric total makes Double.parseDouble throw NumberFormatException,
     * which propagates to the caller.
     */
    public double getPickUpAmount() {
        if (getSelectRoutePickupAmount() != null && getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal() != null) {
            return Double.parseDouble(getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal().trim());
        }
        return 0;
    }

    /**
     * The field name is capitalised, but the key still comes from SerializedName.
     * setOrderReferenceId assigns it directly because the parameter name differs in case.
     */
    @SerializedName("OrderReferenceId")
    private String OrderReferenceId;

    public String getOrderReferenceId() {
        return OrderReferenceId;
    }

    public void setOrderReferenceId(String orderReferenceId) {
        OrderReferenceId = orderReferenceId;
    }

    /**
     * pickupSequenceOrder, plannedStatus, the calculated dates, the ETA coordinates and the time
     * windows below have no SerializedName. All of them are printed together by printEtaDetails.
     */
    private int pickupSequenceOrder;

    public int getPickupSequenceOrder() {
        return pickupSequenceOrder;
    }

    public void setPickupSequenceOrder(int pickupSequenceOrder) {
        this.pickupSequenceOrder = pickupSequenceOrder;
    }

    private String calculatedStartDate;
    private String calculatedEndDate;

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

    /**
     * An int, so it reads 0 until set.
     */
    private int plannedStatus;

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

    private String etaLatitude;
    private String etaLongitude;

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

    private String startTimeWindow;
    private String endTimeWindow;


    /**
     * Builds one line of text from the job id and the sequencing and ETA fields, labelling
     * pickupAddressZip as pickupZipCode. Null fields print as "null". Unlike toString, it leaves
     * out the status fields and the item lists.
     */
    public String printEtaDetails() {
        return "BulkPickupModel =[" +
                " pickupJobId " + pickupJobId +
                ", plannedStatus=" + plannedStatus +
                ", pickupContactNumber=" + pickupContactNumber +
                ", pickupSequenceOrder=" + pickupSequenceOrder +
                ", OrderReferenceId=" + OrderReferenceId +
                ", etaLatitude=" + etaLatitude +
                ", etaLongitude=" + etaLongitude +
                ", calculatedStartDate=" + calculatedStartDate +
                ", calculatedEndDate=" + calculatedEndDate +
                ", startTimeWindow=" + startTimeWindow +
                ", endTimeWindow=" + endTimeWindow +
                ", pickupZipCode=" + pickupAddressZip +
                ']';
    }


    /**
     * A non-static inner class, so it can only be created through an existing model, e.g.
     * model.new PickupModelDateComparator(). It never reads that enclosing model, only the two
     * arguments passed to compare, and it parses both strings again on every comparison.
     */
    public class PickupModelDateComparator implements Comparator<BulkPickupModel> {

        /**
         * The pattern reads a two-digit day, a two-digit month, a four-digit year, a space, then
         * 24-hour hours, minutes and seconds. A value that does not fit this layout raises
         * ParseException.
         */
        private static final String DATE_FORMAT = "ddMMyyyy HH:mm:ss";
        /**
         * SimpleDateFormat keeps mutable parse state and is not thread-safe, so each comparator
         * instance owns one, and an instance must not be used by several threads at once. The
         * format is lenient by default, so an out-of-range day or month rolls over into the next
         * month or year instead of failing.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

        /**
         * Parses both pickupFromDatetime strings and compares the resulting Dates in time order.
         * If either string is null, or either fails to parse, the result stays 0, so the pair
         * counts as a tie.
         */
        @Override
        public int compare(BulkPickupModel o1, BulkPickupModel o2) {
            int stringBasedCompareResult = 0;
            if (o1.getPickupFromDatetime() != null && o2.getPickupFromDatetime() != null) {
                try {
                    // Both parses sit in one expression, so a failure on o2's string also discards
                    // o1's parsed date, and the initial 0 is returned.
                    stringBasedCompareResult = dateFormat.parse(o1.pickupFromDatetime).compareTo(dateFormat.parse(o2.pickupFromDatetime));
                } catch (ParseException e) {
                    // Only the exception message is logged, under the tag "PickupModel"; sorting
                    // continues with the pair treated as equal.
                    EzyTrakLogger.error("PickupModel", e.getMessage());
                }
            }
            return stringBasedCompareResult;
        }
    }
}
