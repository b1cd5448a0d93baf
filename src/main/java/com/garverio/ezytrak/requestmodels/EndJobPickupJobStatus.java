/*
 * Holds the status of one pickup job at the end of a job, in a form Gson turns into a JSON object
 * whose keys come from the @SerializedName values rather than the field names. The constructor
 * fills the fields it has values for, derives the quantity from the item list and puts fixed
 * defaults in the rest. The getters and setters then read or change single fields before
 * serialization. Instances go into the PickupJobStatus list of EndJobRequestModel, and toString
 * gives a log line with the signature reduced to its length.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EndJobPickupJobStatus implements Serializable {
    private final String TAG = EndJobPickupJobStatus.class.getSimpleName();

    /**
     * Starts as null and the constructor does not assign it, so it stays null until setmAmount is
     * called.
     */
    @SerializedName("Amount")
    @Expose
    private String mAmount = null;

    @SerializedName("CustomerRating")
    @Expose
    private String mCustomerRating;

    /**
     * The list object passed to the constructor or setter is kept as is, so later changes to it by
     * the caller show up when this object is serialized.
     */
    @SerializedName("Items")
    @Expose
    private List<String> items;

    @SerializedName("PaymentMode")
    @Expose
    private String mPaymentMode;

    @SerializedName("PaymentTerminalID")
    @Expose
    private String mPaymentTerminalID;

    @SerializedName("PickupJobID")
    @Expose
    private String mPickupJobID;

    /**
     * Kept as text. The constructor sets it from the item count, but setItems does not touch it,
     * so after the list is replaced the count only changes through setmQty.
     */
    @SerializedName("Qty")
    @Expose
    private String mQty;

    @SerializedName("ReasonID")
    @Expose
    private String mReasonID;

    @SerializedName("Remarks")
    @Expose
    private String mRemarks;

    /**
     * Stored as a single string of whatever size the caller passes; no encoding is applied here.
     */
    @SerializedName("SignatureImage")
    @Expose
    private String mSignatureImage;

    @SerializedName("StatusID")
    @Expose
    private String mStatusID;

    @SerializedName("StatusTimestamp")
    @Expose
    private String mStatusTimestamp;

    @SerializedName("TxnReference")
    @Expose
    private String mTxnReference;

    @SerializedName("DeclarationAcceptanceDatetime")
    @Expose
    private String mDeclarationAcceptanceDatetime;


    /**
     * The three Long fields are boxed so they can be null, but the constructor sets each to 0, so
     * an object built by it sends 0 for them instead of omitting them.
     */
    @Expose
    @SerializedName("ShipperType")
    private Long mShipperType;

    @Expose
    @SerializedName("PrimaryTypeID")
    private String mPrimaryTypeID;

    @Expose
    @SerializedName("IDNumber")
    private Long mIDNumber;

    @Expose
    @SerializedName("IssuingAuthority")
    private String mIssuingAuthority;

    @Expose
    @SerializedName("ExpiryDate")
    private String mExpiryDate;

    @Expose
    @SerializedName("SecondaryID")
    private String mSecondaryID;

    @Expose
    @SerializedName("SecondaryIDNumber")
    private Long mSecondaryIDNumber;


    public String getmAmount() {
        return mAmount;
    }

    public void setmAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    public String getmCustomerRating() {
        return mCustomerRating;
    }

    public void setmCustomerRating(String mCustomerRating) {
        this.mCustomerRating = mCustomerRating;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public String getmPaymentMode() {
        return mPaymentMode;
    }

    public void setmPaymentMode(String mPaymentMode) {
        this.mPaymentMode = mPaymentMode;
    }

    public String getmPaymentTerminalID() {
        return mPaymentTerminalID;
    }

    public void setmPaymentTerminalID(String mPaymentTerminalID) {
        this.mPaymentTerminalID = mPaymentTerminalID;
    }

    /**
     * Unlike the other accessors this pair drops the m prefix. Gson reads and writes the fields
     * directly, so accessor names have no effect on the JSON keys.
     */
    public String getPickupJobID() {
        return mPickupJobID;
    }

    public void setPickupJobID(String pickupJobID) {
        mPickupJobID = pickupJobID;
    }

    public String getmQty() {
        return mQty;
    }

    public void setmQty(String mQty) {
        this.mQty = mQty;
    }

    public String getmReasonID() {
        return mReasonID;
    }

    public void setmReasonID(String mReasonID) {
        this.mReasonID = mReasonID;
    }

    public String getmRemarks() {
        return mRemarks;
    }

    public void setmRemarks(String mRemarks) {
        this.mRemarks = mRemarks;
    }

    public String getmSignatureImage() {
        return mSignatureImage;
    }

    public void setmSignatureImage(String mSignatureImage) {
        this.mSignatureImage = mSignatureImage;
    }

    public String getmStatusID() {
        return mStatusID;
    }

    public void setmStatusID(String mStatusID) {
        this.mStatusID = mStatusID;
    }

    public String getmStatusTimestamp() {
        return mStatusTimestamp;
    }

    public void setmStatusTimestamp(String mStatusTimestamp) {
        this.mStatusTimestamp = mStatusTimestamp;
    }

    public String getmTxnReference() {
        return mTxnReference;
    }

    public void setmTxnReference(String mTxnReference) {
        this.mTxnReference = mTxnReference;
    }

    public String getmDeclarationAcceptanceDatetime() {
        return mDeclarationAcceptanceDatetime;
    }

    public void setmDeclarationAcceptanceDatetime(String mDeclarationAcceptanceDatetime) {
        this.mDeclarationAcceptanceDatetime = mDeclarationAcceptanceDatetime;
    }

    public Long getmShipperType() {
        return mShipperType;
    }

    public void setmShipperType(Long mShipperType) {
        this.mShipperType = mShipperType;
    }

    public String getmPrimaryTypeID() {
        return mPrimaryTypeID;
    }

    public void setmPrimaryTypeID(String mPrimaryTypeID) {
        this.mPrimaryTypeID = mPrimaryTypeID;
    }

    public Long getmIDNumber() {
        return mIDNumber;
    }

    public void setmIDNumber(Long mIDNumber) {
        this.mIDNumber = mIDNumber;
    }

    public String getmIssuingAuthority() {
        return mIssuingAuthority;
    }

    public void setmIssuingAuthority(String mIssuingAuthority) {
        this.mIssuingAuthority = mIssuingAuthority;
    }

    public String getmExpiryDate() {
        return mExpiryDate;
    }

    public void setmExpiryDate(String mExpiryDate) {
        this.mExpiryDate = mExpiryDate;
    }

    public String getmSecondaryID() {
        return mSecondaryID;
    }

    public void setmSecondaryID(String mSecondaryID) {
        this.mSecondaryID = mSecondaryID;
    }

    public Long getmSecondaryIDNumber() {
        return mSecondaryIDNumber;
    }

    public void setmSecondaryIDNumber(Long mSecondaryIDNumber) {
        this.mSecondaryIDNumber = mSecondaryIDNumber;
    }

    /**
     * Fills the object for one end-of-job status. pickupItems must not be null, because its size()
     * is called to set mQty and a null list throws NullPointerException.
     */
    public EndJobPickupJobStatus(
            String pickupJobId,
            String customerRating,
            String docketNumber,
            String signature,
            String statusID,
            String dateTimeStamp,
            List<String> pickupItems,
            String reasonID,
            String remarks) {

        this.mCustomerRating = customerRating;
        this.items = pickupItems;
        // Payment and transaction fields are set to null. A default Gson instance omits null
        // fields from the JSON, so these keys are absent unless serializeNulls is enabled or a
        // setter fills them.
        this.mPaymentMode = null;
        this.mPaymentTerminalID = null;
        this.mPickupJobID = pickupJobId;
        // Example: a list of three item strings gives mQty "3", and an empty list gives "0".
        this.mQty = String.valueOf(pickupItems.size());
        this.mReasonID = reasonID;
        this.mRemarks = remarks;
        this.mSignatureImage = signature;
        this.mStatusID = statusID;
        this.mStatusTimestamp = dateTimeStamp;
        this.mTxnReference = null;
        this.mDeclarationAcceptanceDatetime = null;
        // Long.valueOf("0") yields 0L, which is written to JSON as the number 0.
        this.mShipperType = Long.valueOf("0");
        this.mPrimaryTypeID = null;
        this.mIDNumber = Long.valueOf("0");
        this.mIssuingAuthority = null;
        this.mExpiryDate = null;
        this.mSecondaryID = null;
        this.mSecondaryIDNumber = Long.valueOf("0");
    }


    /**
     * Builds the log text by concatenation, so null fields print as null and the item list prints
     * through its own toString.
     */
    @Override
    public String toString() {
        // The signature is printed only as its length, so the image string does not enter the
        // output. A null signature is printed as null.
        return "EndJobPickupJobStatus{" +
                "mAmount='" + mAmount + '\'' +
                ", mCustomerRating='" + mCustomerRating + '\'' +
                ", items=" + items +
                ", mPaymentMode='" + mPaymentMode + '\'' +
                ", mPaymentTerminalID='" + mPaymentTerminalID + '\'' +
                ", pickupJobID='" + mPickupJobID + '\'' +
                ", mQty='" + mQty + '\'' +
                ", mReasonID='" + mReasonID + '\'' +
                ", mRemarks='" + mRemarks + '\'' +
                ", mSignatureImage='" + (mSignatureImage == null ? null : mSignatureImage.length()) + '\'' +
                ", mStatusID='" + mStatusID + '\'' +
                ", mStatusTimestamp='" + mStatusTimestamp + '\'' +
                ", mTxnReference='" + mTxnReference + '\'' +
                ", mDeclarationAcceptanceDatetime='" + mDeclarationAcceptanceDatetime + '\'' +
                ", mShipperType=" + mShipperType +
                ", mPrimaryTypeID='" + mPrimaryTypeID + '\'' +
                ", mIDNumber=" + mIDNumber +
                ", mIssuingAuthority='" + mIssuingAuthority + '\'' +
                ", mExpiryDate='" + mExpiryDate + '\'' +
                ", mSecondaryID='" + mSecondaryID + '\'' +
                ", mSecondaryIDNumber=" + mSecondaryIDNumber +
                '}';
    }
}
