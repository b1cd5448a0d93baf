/*
 * Holds one delivery item as read from the server's JSON and as later filled in by the app while
 * the item is scanned, delivered or attempted. Gson maps each JSON key to a field. Fields with
 * @SerializedName read a key that differs from the Java name, and all other fields use their own
 * name as the key. Plain getters and setters carry scan, recipient, payment, ATL, OTP and ETA data
 * on the same object. equals and hashCode give items an identity based only on the trimmed item
 * number. Three inner comparators sort item lists by sort order, by postal code, or by a chain of
 * comparators.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The class implements Serializable, so every object reachable from its fields must also be
 * serializable for Java serialization to succeed. Gson builds instances through the implicit
 * no-argument constructor, so field initializers run before JSON values are written over them.
 */
public class PayloadDrsItems extends BaseModel implements Serializable {

    /**
     * Starts as an empty instance, so a fresh or JSON-built item has a non-null amount even when
     * the "Amount" key is absent. An explicit JSON null, or a null passed to the setter, replaces
     * it with null.
     */
    @SerializedName("Amount")
    private PayloadDrsItemsAmount payloadDrsItemsAmount = new PayloadDrsItemsAmount();
    @SerializedName("DeliveryAddress")
    private String payloadDrsItemsDeliveryAddress;
    @SerializedName("DeliveryName")
    private String payloadDrsItemsDeliveryName;
    /**
     * The item number is the object's identity. Gson writes it raw, with any surrounding spaces,
     * because it bypasses the setter. For that reason the getter, equals and hashCode all trim it
     * again.
     */
    @SerializedName("ItemNumber")
    private String payloadDrsItemsItemNumber;
    @SerializedName("IC")
    private String payloadDrsItemsNRICNumber;
    @SerializedName("PaymentMode")
    private String payloadDrsItemsPaymentMode;
    @SerializedName("VerifyIC")
    private String payloadDrsItemsVerifyIc;
    @SerializedName("DRSID")
    private String payloadDrsItemsDrsId;
    /**
     * Filled from the JSON key ItemProcessCategory, while its Java name and accessors use
     * GroupItemNo. The name mismatch only matters when searching the code by key.
     */
    @SerializedName("ItemProcessCategory")
    private String payloadItemsGroupItemNo;
    /**
     * Defaults to an empty string rather than null, so an item whose JSON lacks this key still
     * returns "" from the getter.
     */
    @SerializedName("DeliveryAddressUnitNumber")
    private String payloadItemsDeliveryAddressUnitNo = "";
    /**
     * Defaults to "" when the JSON omits the key. DeliveryModelPostalCodeComparator treats "" as a
     * real code, not as missing, so such items sort ahead of every non-empty code instead of after
     * them.
     */
    @SerializedName("DeliveryAddressZip")
    private String payloadItemsDeliveryAddressPostalCode = "";
    @SerializedName("DeliveryEndDate")
    private String deliveryEndDate;
    @SerializedName("DeliveryStartDate")
    private String deliveryStartDate;
    /**
     * Has no annotation, so Gson reads and writes it under the key "latitude". The same holds for
     * every other unannotated field below.
     */
    private String latitude;
    private String longitude;
    /**
     * Filled from the JSON key ItemStatus. It is separate from payloadItemsScanStatusCode and
     * statusCode, which have no annotation and use their field names as keys.
     */
    @SerializedName("ItemStatus")
    private String payloadItemsScanStatus;
    private String payloadItemsScanStatusCode;
    private boolean isRemoved;

    private String actualRecipientRelationship;
    private String actualRecipientSignature;
    private String actualRecipientName;
    private String actualRecipientNricDateOfIssue;
    private String labelString;
    private String amountEachChargeType;
    private String chargesType;
    private String actualRecipientNricPin;
    private String cnaNumber;
    private String consigneeImageLoa;
    private String consigneeName;
    private String consigneeNricDateOfIssue;
    private String consigneeNricpin;
    private String customerRating;
    private String destinationCode;
    /**
     * Kept apart from payloadDrsItemsPaymentMode. Gson keys are case-sensitive, so "paymentMode"
     * feeds this field and "PaymentMode" feeds the other.
     */
    private String paymentMode;
    private String paymentTerminalID;
    private String photoAsProofAttempt;
    private String reasonCode;
    private String quantity;
    private String remarks;
    private String statusCode;
    private String transactionReferenceNumber;
    private String totalAmountCollected;
    private String item_kind;
    private String drsConfirmDateTimeStamp;
    private String sortOrder;
    @SerializedName("ATLFlag")
    private String deliveryATLFlag;
    private String deliveryDLBNumber;
    /**
     * Starts false on every new instance and is read through isAlreadyScanned.
     */
    private boolean isAlreadyScanned = false;
    private String retrievalRequest;
    @SerializedName("NextLocationDetails")
    private ArrayList<DeliveryItemNextLocationDetailsModel> nextLocationDetails;
    @SerializedName("GstDetail")
    private DeliveryItemGSTDetailsModel gstDetails;
    /**
     * A whole int starting at 0, unlike totalAmountCollected, which is held as a String.
     */
    private int totalInvoiceAmount = 0;

    private String deliveryDateTimeStamp;
    private String deliveryLoginID;

    @SerializedName("AttemptPhotoImage")
    private ArrayList<String> attemptPhotoImageList;

    @SerializedName("OTP")
    private String customerOTP;
    @SerializedName("OTPDate")
    private String validOTPDate;
    /**
     * Starts at 0 and is changed only by its setter or by a "validOTPCount" JSON key.
     */
    private int validOTPCount = 0;
    @SerializedName("ATLInstruction")
    private String atlInstruction;
    @SerializedName("Popstation")
    private String popStation;
    private String atlReasonCode;
    @SerializedName("ATLOption")
    private String atlOption;
    @SerializedName("PhoneNo")
    private String phoneNumber;
    @SerializedName("PriorityIndicator")
    private String priorityIndicator;

    /**
     * This int is filled only by a lowercase "lastAttemptInd" key or its setter. The JSON key
     * "LastAttemptInd" goes to the boolean lastAttemptIndicator instead, so the two fields never
     * update each other.
     */
    private int lastAttemptInd;

    /**
     * A fixed value, so serialized instances remain readable after class changes that keep the
     * same field layout.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("OrderReferenceId")
    private String OrderReferenceId;
    private ArrayList<FieldValue> fields;
    /**
     * Has no setter, only isLastAttemptIndicator, so this flag changes only when Gson sets it from
     * the "LastAttemptInd" key.
     */
    @SerializedName("LastAttemptInd")
    private boolean lastAttemptIndicator;
    /**
     * Both this and atlOtpExpiryDate must be non-null for isItemAtlOTPAndExpiryAvailable to return
     * true.
     */
    @SerializedName("ATLOTP")
    private String atlOtp;
    @SerializedName("ATLOTPExpiryDate")
    private String atlOtpExpiryDate;
    /**
     * This field and those down to endTimeWindow carry no annotation. printEtaDetails logs them,
     * but toString does not.
     */
    private int deliverySequenceOrder;
    private String calculatedStartDate;
    private String calculatedEndDate;
    private int plannedStatus;
    private String etaLatitude;
    private String etaLongitude;
    private String startTimeWindow;
    private String endTimeWindow;
    private String vasCode;
    private String vasType;
    @SerializedName("FederatedLocker")
    private String FederatedLocker;
    @SerializedName("FLCode")
    private String FLCode;

    public int getTotalInvoiceAmount() {
        return totalInvoiceAmount;
    }

    public void setTotalInvoiceAmount(int totalInvoiceAmount) {
        this.totalInvoiceAmount = totalInvoiceAmount;
    }

    public String getPriorityIndicator() {
        return priorityIndicator;
    }

    public void setPriorityIndicator(String priorityIndicator) {
        this.priorityIndicator = priorityIndicator;
    }

    public ArrayList<DeliveryItemNextLocationDetailsModel> getNextLocationDetails() {
        return nextLocationDetails;
    }

    public void setNextLocationDetails(ArrayList<DeliveryItemNextLocationDetailsModel> nextLocationDetails) {
        this.nextLocationDetails = nextLocationDetails;
    }

    public DeliveryItemGSTDetailsModel getGstDetails() {
        return gstDetails;
    }

    public void setGstDetails(DeliveryItemGSTDetailsModel gstDetails) {
        this.gstDetails = gstDetails;
    }

    public String getItem_kind() {
        return item_kind;
    }

    public void setItem_kind(String item_kind) {
        this.item_kind = item_kind;
    }

    public String getDeliveryEndDate() {
        return deliveryEndDate;
    }

    public void setDeliveryEndDate(String strDate) {
        this.deliveryEndDate = strDate;
    }

    public String getDeliveryStartDate() {
        return deliveryStartDate;
    }

    public void setDeliveryStartDate(String strDate) {
        this.deliveryStartDate = strDate;
    }

    @Override
    public boolean equals(Object p1) {
        // This identity shortcut also lets an item with a null number equal itself without
        // reaching the trim call.
        if (p1 == this) return true;
        // Comparing classes rather than using instanceof means an instance of a subclass never
        // equals a plain PayloadDrsItems, even when the numbers match.
        if ((p1 == null) || (p1.getClass() != this.getClass())) return false;
        PayloadDrsItems scannedModel = (PayloadDrsItems) p1;
        // Identity is the trimmed item number alone, compared ignoring case, so two items that differ in
        // status, address or amount but share a number are equal. A null number on this side
        // throws NullPointerException; a null on the other side only gives false.
        return payloadDrsItemsItemNumber.trim().equalsIgnoreCase(scannedModel.payloadDrsItemsItemNumber == null ? null : scannedModel.payloadDrsItemsItemNumber.trim());
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the trimmed item number, with case folded per character.
        if (payloadDrsItemsItemNumber == null) return 0;
        // Worked example for "ab": h becomes 97, then 31*97+98 = 3105. " AB " trims to "AB", folds
        // to the same characters and also gives 3105, matching equals.
        int h = 0;
        for (char c : payloadDrsItemsItemNumber.trim().toCharArray()) {
            // equalsIgnoreCase treats two characters as equal when their upper-case or lower-case
            // forms match. Mapping through upper case and then lower case gives one code for each
            // such group, so items that are equal by equals get the same hash.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(c));
        }
        return h;
    }

    /**
     * Returns the held object itself, so changes made through the result are visible on this item.
     */
    public PayloadDrsItemsAmount getPayloadDrsItemsAmount() {
        return payloadDrsItemsAmount;
    }

    public void setPayloadDrsItemsAmount(PayloadDrsItemsAmount amount) {
        payloadDrsItemsAmount = amount;
    }

    public String getPayloadDrsItemsDeliveryAddress() {
        return payloadDrsItemsDeliveryAddress;
    }

    public void setPayloadDrsItemsDeliveryAddress(String deliveryAddress) {
        payloadDrsItemsDeliveryAddress = deliveryAddress;
    }

    public String getPayloadDrsItemsDeliveryName() {
        return payloadDrsItemsDeliveryName;
    }

    public void setPayloadDrsItemsDeliveryName(String deliveryName) {
        payloadDrsItemsDeliveryName = deliveryName;
    }

    /**
     * Trims on every read because Gson can store an untrimmed value. A null number here throws
     * NullPointerException from trim.
     */
    public String getPayloadDrsItemsItemNumber() {
        return payloadDrsItemsItemNumber.trim();
    }

    /**
     * Trims before storing, so numbers set in code are already clean. The argument must be
     * non-null, because trim is called on it.
     */
    public void setPayloadDrsItemsItemNumber(String itemNumber) {
        payloadDrsItemsItemNumber = itemNumber.trim();
    }

    public String getPayloadDrsItemsNRICNumber() {
        return payloadDrsItemsNRICNumber;
    }

    public void setPayloadDrsItemsNRICNumber(String NRICNumber) {
        payloadDrsItemsNRICNumber = NRICNumber;
    }

    public String getPayloadDrsItemsPaymentMode() {
        return payloadDrsItemsPaymentMode;
    }

    public void setPayloadDrsItemsPaymentMode(String paymentMode) {
        payloadDrsItemsPaymentMode = paymentMode;
    }

    public String getPayloadDrsItemsVerifyIc() {
        return payloadDrsItemsVerifyIc;
    }

    public void setPayloadDrsItemsVerifyIc(String verifyIc) {
        payloadDrsItemsVerifyIc = verifyIc;
    }

    public String getPayloadDrsItemsDrsId() {
        return payloadDrsItemsDrsId;
    }

    public void setPayloadDrsItemsDrsId(String payloadDrsItemsDrsId) {
        this.payloadDrsItemsDrsId = payloadDrsItemsDrsId;
    }

    public String getPayloadItemsGroupItemNo() {
        return payloadItemsGroupItemNo;
    }

    public void setPayloadItemsGroupItemNo(String payloadItemsGroupItemNo) {
        this.payloadItemsGroupItemNo = payloadItemsGroupItemNo;
    }

    public String getPayloadItemsDeliveryAddressUnitNo() {
        return payloadItemsDeliveryAddressUnitNo;
    }

    public void setPayloadItemsDeliveryAddressUnitNo(String payloadItemsDeliveryAddressUnitNo) {
        this.payloadItemsDeliveryAddressUnitNo = payloadItemsDeliveryAddressUnitNo;
    }

    public String getPayloadItemsDeliveryAddressPostalCode() {
        return payloadItemsDeliveryAddressPostalCode;
    }

    public void setPayloadItemsDeliveryAddressPostalCode(String payloadItemsDeliveryAddressPostalCode) {
        this.payloadItemsDeliveryAddressPostalCode = payloadItemsDeliveryAddressPostalCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDeliveryDateTimeStamp() {
        return deliveryDateTimeStamp;
    }

    public void setDeliveryDateTimeStamp(String deliveryDateTimeStamp) {
        this.deliveryDateTimeStamp = deliveryDateTimeStamp;
    }

    public String getDeliveryLoginID() {
        return deliveryLoginID;
    }

    public void setDeliveryLoginID(String deliveryLoginID) {
        this.deliveryLoginID = deliveryLoginID;
    }

    public String getPayloadItemsScanStatus() {
        return payloadItemsScanStatus;
    }

    public void setPayloadItemsScanStatus(String payloadItemsScanStatus) {
        this.payloadItemsScanStatus = payloadItemsScanStatus;
    }

    public String getPayloadItemsScanStatusCode() {
        return payloadItemsScanStatusCode;
    }

    public void setPayloadItemsScanStatusCode(String payloadItemsScanStatusCode) {
        this.payloadItemsScanStatusCode = payloadItemsScanStatusCode;
    }

    /**
     * Read through isRemoved and set through setRemoved, following the usual boolean bean naming.
     */
    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    public String getActualRecipientRelationship() {
        return actualRecipientRelationship;
    }

    public void setActualRecipientRelationship(String actualRecipientRelationship) {
        this.actualRecipientRelationship = actualRecipientRelationship;
    }

    public String getActualRecipientSignature() {
        return actualRecipientSignature;
    }

    public void setActualRecipientSignature(String actualRecipientSignature) {
        this.actualRecipientSignature = actualRecipientSignature;
    }

    public String getAmountEachChargeType() {
        return amountEachChargeType;
    }

    public void setAmountEachChargeType(String amountEachChargeType) {
        this.amountEachChargeType = amountEachChargeType;
    }

    public String getChargesType() {
        return chargesType;
    }

    public void setChargesType(String chargesType) {
        this.chargesType = chargesType;
    }

    public String getCnaNumber() {
        return cnaNumber;
    }

    public void setCnaNumber(String cnaNumber) {
        this.cnaNumber = cnaNumber;
    }

    public String getConsigneeImageLoa() {
        return consigneeImageLoa;
    }

    public void setConsigneeImageLoa(String consigneeImageLoa) {
        this.consigneeImageLoa = consigneeImageLoa;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getConsigneeNricDateOfIssue() {
        return consigneeNricDateOfIssue;
    }

    public void setConsigneeNricDateOfIssue(String consigneeNricDateOfIssue) {
        this.consigneeNricDateOfIssue = consigneeNricDateOfIssue;
    }

    public String getConsigneeNricpin() {
        return consigneeNricpin;
    }

    public void setConsigneeNricpin(String consigneeNricpin) {
        this.consigneeNricpin = consigneeNricpin;
    }

    public String getCustomerRating() {
        return customerRating;
    }

    public void setCustomerRating(String customerRating) {
        this.customerRating = customerRating;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentTerminalID() {
        return paymentTerminalID;
    }

    public void setPaymentTerminalID(String paymentTerminalID) {
        this.paymentTerminalID = paymentTerminalID;
    }

    public String getPhotoAsProofAttempt() {
        return photoAsProofAttempt;
    }

    public void setPhotoAsProofAttempt(String photoAsProofAttempt) {
        this.photoAsProofAttempt = photoAsProofAttempt;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getTransactionReferenceNumber() {
        return transactionReferenceNumber;
    }

    public void setTransactionReferenceNumber(String transactionReferenceNumber) {
        this.transactionReferenceNumber = transactionReferenceNumber;
    }

    public String getActualRecipientName() {
        return actualRecipientName;
    }

    public void setActualRecipientName(String actualRecipientName) {
        this.actualRecipientName = actualRecipientName;
    }

    public boolean isAlreadyScanned() {
        return isAlreadyScanned;
    }

    public void setAlreadyScanned(boolean alreadyScanned) {
        isAlreadyScanned = alreadyScanned;
    }


    public String getTotalAmountCollected() {
        return totalAmountCollected;
    }

    public void setTotalAmountCollected(String totalAmountCollected) {
        this.totalAmountCollected = totalAmountCollected;
    }

    public String getActualRecipientNricDateOfIssue() {
        return actualRecipientNricDateOfIssue;
    }

    public void setActualRecipientNricDateOfIssue(String actualRecipientNricDateOfIssue) {
        this.actualRecipientNricDateOfIssue = actualRecipientNricDateOfIssue;
    }

    public String getActualRecipientNricPin() {
        return actualRecipientNricPin;
    }

    public void setActualRecipientNricPin(String actualRecipientNricPin) {
        this.actualRecipientNricPin = actualRecipientNricPin;
    }

    public String getDrsConfirmDateTimeStamp() {
        return drsConfirmDateTimeStamp;
    }

    public void setDrsConfirmDateTimeStamp(String drsConfirmDateTimeStamp) {
        this.drsConfirmDateTimeStamp = drsConfirmDateTimeStamp;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getDeliveryATLFlag() {
        return deliveryATLFlag;
    }

    public void setDeliveryATLFlag(String deliveryATLFlag) {
        this.deliveryATLFlag = deliveryATLFlag;
    }

    public String getDeliveryDLBNumber() {
        return deliveryDLBNumber;
    }

    public void setDeliveryDLBNumber(String deliveryDLBNumber) {
        this.deliveryDLBNumber = deliveryDLBNumber;
    }

    public String getRetrievalRequest() {
        return retrievalRequest;
    }

    public void setRetrievalRequest(String retrievalRequest) {
        this.retrievalRequest = retrievalRequest;
    }

    /**
     * Returns the list held by the item, which may be null when the JSON has no
     * "AttemptPhotoImage" key.
     */
    public ArrayList<String> getAttemptPhotoImageList() {
        return attemptPhotoImageList;
    }

    public void setAttemptPhotoImageList(ArrayList<String> attemptPhotoImageList) {
        this.attemptPhotoImageList = attemptPhotoImageList;
    }


    /**
     * Covers most fields, but not all of them. atlOtp, atlOtpExpiryDate, vasCode, vasType, fields,
     * validOTPCount, lastAttemptInd and the ETA fields are left out, and printEtaDetails covers
     * the ETA group. Null fields print as the word null inside the quotes.
     */
    @Override
    public String toString() {
        return "PayloadDrsItems{" +
                "payloadDrsItemsAmount=" + payloadDrsItemsAmount +
                ", payloadDrsItemsDeliveryAddress='" + payloadDrsItemsDeliveryAddress + '\'' +
                ", payloadDrsItemsDeliveryName='" + payloadDrsItemsDeliveryName + '\'' +
                ", payloadDrsItemsItemNumber='" + payloadDrsItemsItemNumber + '\'' +
                ", payloadDrsItemsNRICNumber='" + payloadDrsItemsNRICNumber + '\'' +
                ", payloadDrsItemsPaymentMode='" + payloadDrsItemsPaymentMode + '\'' +
                ", payloadDrsItemsVerifyIc='" + payloadDrsItemsVerifyIc + '\'' +
                ", payloadDrsItemsDrsId='" + payloadDrsItemsDrsId + '\'' +
                ", payloadItemsGroupItemNo='" + payloadItemsGroupItemNo + '\'' +
                ", payloadItemsDeliveryAddressUnitNo='" + payloadItemsDeliveryAddressUnitNo + '\'' +
                ", payloadItemsDeliveryAddressPostalCode='" + payloadItemsDeliveryAddressPostalCode + '\'' +
                ", deliveryEndDate='" + deliveryEndDate + '\'' +
                ", deliveryStartDate='" + deliveryStartDate + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", deliveryDateTimeStamp='" + deliveryDateTimeStamp + '\'' +
                ", deliveryLoginID='" + deliveryLoginID + '\'' +
                ", payloadItemsScanStatus='" + payloadItemsScanStatus + '\'' +
                ", payloadItemsScanStatusCode='" + payloadItemsScanStatusCode + '\'' +
                ", isRemoved=" + isRemoved +
                ", attemptPhotoImageList='" + attemptPhotoImageList + '\'' +
                ", actualRecipientRelationship='" + actualRecipientRelationship + '\'' +
                ", actualRecipientSignature='" + actualRecipientSignature + '\'' +
                ", actualRecipientName='" + actualRecipientName + '\'' +
                ", actualRecipientNricDateOfIssue='" + actualRecipientNricDateOfIssue + '\'' +
                ", amountEachChargeType='" + amountEachChargeType + '\'' +
                ", chargesType='" + chargesType + '\'' +
                ", actualRecipientNricPin='" + actualRecipientNricPin + '\'' +
                ", cnaNumber='" + cnaNumber + '\'' +
                ", consigneeImageLoa='" + consigneeImageLoa + '\'' +
                ", consigneeName='" + consigneeName + '\'' +
                ", consigneeNricDateOfIssue='" + consigneeNricDateOfIssue + '\'' +
                ", consigneeNricpin='" + consigneeNricpin + '\'' +
                ", customerRating='" + customerRating + '\'' +
                ", destinationCode='" + destinationCode + '\'' +
                ", paymentMode='" + paymentMode + '\'' +
                ", paymentTerminalID='" + paymentTerminalID + '\'' +
                ", photoAsProofAttempt='" + photoAsProofAttempt + '\'' +
                ", reasonCode='" + reasonCode + '\'' +
                ", quantity='" + quantity + '\'' +
                ", remarks='" + remarks + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", transactionReferenceNumber='" + transactionReferenceNumber + '\'' +
                ", totalAmountCollected='" + totalAmountCollected + '\'' +
                ", item_kind='" + item_kind + '\'' +
                ", drsConfirmDateTimeStamp='" + drsConfirmDateTimeStamp + '\'' +
                ", sortOrder='" + sortOrder + '\'' +
                ", deliveryATLFlag='" + deliveryATLFlag + '\'' +
                ", deliveryDLBNumber='" + deliveryDLBNumber + '\'' +
                ", isAlreadyScanned=" + isAlreadyScanned +
                ", retrievalRequest='" + retrievalRequest + '\'' +
                ", nextLocationDetails=" + nextLocationDetails +
                ", gstDetails=" + gstDetails +
                ", labelString='" + labelString + '\'' +
                ", totalInvoiceAmount=" + totalInvoiceAmount +
                ", customerOTP='" + customerOTP + '\'' +
                ", validOTPDate='" + validOTPDate + '\'' +
                ", atlInstruction='" + atlInstruction + '\'' +
                ", popStation='" + popStation + '\'' +
                ", priorityIndicator='" + priorityIndicator + '\'' +
                ", PhoneNo='" + phoneNumber + '\'' +
                ", OrderReferenceId='" + OrderReferenceId + '\'' +
                ", lastAttemptIndicator='" + lastAttemptIndicator + '\'' +
                '}';
    }

    /**
     * Returns the int field, not the boolean filled from "LastAttemptInd". Callers wanting the
     * server's flag use isLastAttemptIndicator.
     */
    public int getLastAttemptInd() {
        return lastAttemptInd;
    }

    public void setLastAttemptInd(int lastAttemptInd) {
        this.lastAttemptInd = lastAttemptInd;
    }


    /**
     * Checks presence only, so empty strings count as available. Nothing here parses or compares
     * the expiry date.
     */
    public boolean isItemAtlOTPAndExpiryAvailable() {
        return atlOtp != null && atlOtpExpiryDate != null;
    }


    public String getLabelString() {
        return labelString;
    }

    public void setLabelString(String labelString) {
        this.labelString = labelString;
    }

    public String getCustomerOTP() {
        return customerOTP;
    }

    public void setCustomerOTP(String customerOTP) {
        this.customerOTP = customerOTP;
    }

    public String getValidOTPDate() {
        return validOTPDate;
    }

    public void setValidOTPDate(String validOTPDate) {
        this.validOTPDate = validOTPDate;
    }

    public int getValidOTPCount() {
        return validOTPCount;
    }

    public void setValidOTPCount(int validOTPCount) {
        this.validOTPCount = validOTPCount;
    }

    public String getAtlInstruction() {
        return atlInstruction;
    }

    public void setAtlInstruction(String atlInstruction) {
        this.atlInstruction = atlInstruction;
    }

    public String getPopStation() {
        return popStation;
    }

    public void setPopStation(String popStation) {
        this.popStation = popStation;
    }

    public String getAtlOption() {
        return atlOption;
    }

    public void setAtlOption(String atlOption) {
        this.atlOption = atlOption;
    }

    public String getAtlReasonCode() {
        return atlReasonCode;
    }

    public void setAtlReasonCode(String atlReasonCode) {
        this.atlReasonCode = atlReasonCode;
    }


    /**
     * Calls equalsIgnoreCase on the literal, so a null flag gives false rather than throwing, and
     * "TRUE" or "True" also pass. The item also needs a non-null ATL instruction. For example,
     * flag "true" with a null instruction returns false.
     */
    public boolean isItemATLEnabled() {
        return "true".equalsIgnoreCase(getDeliveryATLFlag()) && getAtlInstruction() != null;
    }

    public String getFederatedLocker() {
        return FederatedLocker;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setFederatedLocker(String federatedLocker) {
        FederatedLocker = federatedLocker;
    }

    public String getFLCode() {
        return FLCode;
    }

    public void setFLCode(String FLCode) {
        this.FLCode = FLCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getVasCode() {
        return vasCode;
    }

    public void setVasCode(String vasCode) {
        this.vasCode = vasCode;
    }

    public String getVasType() {
        return vasType;
    }

    public void setVasType(String vasType) {
        this.vasType = vasType;
    }

    /**
     * Returns the held list directly, which may be null on a freshly built item.
     */
    public ArrayList<FieldValue> getFields() {
        return fields;
    }

    public void setFields(ArrayList<FieldValue> fields) {
        this.fields = fields;
    }

    public String getAtlOtp() {
        return atlOtp;
    }

    public void setAtlOtp(String atlOtp) {
        this.atlOtp = atlOtp;
    }

    public String getAtlOtpExpiryDate() {
        return atlOtpExpiryDate;
    }

    public void setAtlOtpExpiryDate(String atlOtpExpiryDate) {
        this.atlOtpExpiryDate = atlOtpExpiryDate;
    }

    public boolean isLastAttemptIndicator() {
        return lastAttemptIndicator;
    }


    public String getOrderReferenceId() {
        return OrderReferenceId;
    }

    public void setOrderReferenceId(String orderReferenceId) {
        OrderReferenceId = orderReferenceId;
    }

    public int getDeliverySequenceOrder() {
        return deliverySequenceOrder;
    }

    public void setDeliverySequenceOrder(int deliverySequenceOrder) {
        this.deliverySequenceOrder = deliverySequenceOrder;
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


    /**
     * A shorter log string limited to the number, contact, ETA window, postal code and ATL OTP
     * data. plannedStatus and lastAttemptIndicator appear inside quotes even though they are not
     * strings.
     */
    public String printEtaDetails() {
        return "PayloadDrsItems{" +
                ", payloadDrsItemsItemNumber='" + payloadDrsItemsItemNumber + '\'' +
                ", plannedStatus='" + plannedStatus + '\'' +
                ", payloadDrsItemsDeliveryName='" + payloadDrsItemsDeliveryName + '\'' +
                ", PhoneNo='" + phoneNumber + '\'' +
                ", OrderReferenceId='" + OrderReferenceId + '\'' +
                ", calculatedStartDate='" + calculatedStartDate + '\'' +
                ", calculatedEndDate='" + calculatedEndDate + '\'' +
                ", etaLatitude='" + etaLatitude + '\'' +
                ", etaLongitude='" + etaLongitude + '\'' +
                ", startTimeWindow='" + startTimeWindow + '\'' +
                ", endTimeWindow='" + endTimeWindow + '\'' +
                ", payloadItemsDeliveryAddressPostalCode='" + payloadItemsDeliveryAddressPostalCode + '\'' +
                ", lastAttemptIndicator='" + lastAttemptIndicator + '\'' +
                ", atlOtp='" + atlOtp + '\'' +
                ", atlOtpExpiryDate='" + atlOtpExpiryDate + '\'' +
                '}';
    }

    /**
     * This is an inner (non-static) class, so it needs an enclosing instance to be created, for
     * example item.new DeliveryModelPostalCodeComparator(). It reads no state from that instance.
     */
    public class DeliveryModelPostalCodeComparator implements Comparator<PayloadDrsItems> {
        @Override
        public int compare(PayloadDrsItems mDeliveryItemModel, PayloadDrsItems t1) {
            int compareResult = 0;
            // Items without a postal code sort after those with one; two such items compare as
            // equal.
            if ((mDeliveryItemModel.getPayloadItemsDeliveryAddressPostalCode() != null) && (t1.getPayloadItemsDeliveryAddressPostalCode() != null)) {
                // String.compareTo orders codes character by character, not numerically. For
                // example, "10000" sorts before "9000" because '1' is less than '9', and "" sorts
                // before any non-empty code.
                compareResult = (mDeliveryItemModel.getPayloadItemsDeliveryAddressPostalCode()).compareTo(t1.getPayloadItemsDeliveryAddressPostalCode());
            } else if (mDeliveryItemModel.getPayloadItemsDeliveryAddressPostalCode() != t1.getPayloadItemsDeliveryAddressPostalCode()) {
                // This branch is reached only when at least one side is null. The reference test
                // is false when both are null, leaving 0, and true when exactly one is null. The
                // null side then gets 1 when it is on the left and -1 when it is on the right.
                compareResult = (mDeliveryItemModel.getPayloadItemsDeliveryAddressPostalCode() == null) ? 1 : -1;
            }
            return compareResult;
        }

    }

    /**
     * Also an inner class that needs an enclosing instance to be created. It orders by the
     * sortOrder string, which only its setter or an "sortOrder" JSON key fills.
     */
    public class DeliveryModelStatusComparator implements Comparator<PayloadDrsItems> {
        @Override
        public int compare(PayloadDrsItems mDeliveryItemModel, PayloadDrsItems t1) {
            int compareResult = 0;
            // Items with a null sort order sort after the others; two such items compare as equal.
            if ((mDeliveryItemModel.getSortOrder() != null) && (t1.getSortOrder() != null)) {
                // Sort orders compare as text, so "10" sorts before "2". Values that should order
                // numerically need equal width, such as "02" and "10".
                compareResult = (mDeliveryItemModel.getSortOrder()).compareTo(t1.getSortOrder());
            } else if (mDeliveryItemModel.getSortOrder() != t1.getSortOrder()) {
                // The same reference test as in the postal comparator: it is true only when
                // exactly one side is null, and it returns 1 when the left side is the null one.
                compareResult = (mDeliveryItemModel.getSortOrder() == null) ? 1 : -1;
            }
            return compareResult;
        }
    }

    /**
     * Comparator for list of {@link PayloadDrsItems}
     */
    public class DeliveryItemsComparator implements Comparator<PayloadDrsItems> {

        // comparators applied in order; the first non-zero result decides
        private List<Comparator<PayloadDrsItems>> listComparators;

        /**
         * The unchecked suppression covers the generic varargs array built by callers. For
         * example, new DeliveryItemsComparator(statusCmp, postalCmp) orders by sort order first
         * and by postal code among equal sort orders.
         */
        @SuppressWarnings("unchecked")
        public DeliveryItemsComparator(Comparator<PayloadDrsItems>... comparators) {
            // Arrays.asList gives a fixed-size list backed by the argument array, so later writes
            // to that array change the comparator order. Calling with no arguments gives an empty
            // list.
            this.listComparators = Arrays.asList(comparators);
        }

        @Override
        public int compare(PayloadDrsItems driverModel1, PayloadDrsItems driverModel2) {
            // Comparators run in the order they were passed. Each later one breaks ties left by
            // the earlier ones.
            for (Comparator<PayloadDrsItems> comparator : listComparators) {
                int result = comparator.compare(driverModel1,
                        driverModel2
                );
                // Returning the first non-zero result keeps its sign, so a later comparator cannot
                // reverse an order that an earlier one has already decided.
                if (result != 0) {
                    return result;
                }
            }
            // Reached when every comparator returns 0, or when none were given, so the two items
            // count as equal and a stable sort keeps their input order.
            return 0;
        }
    }
}
