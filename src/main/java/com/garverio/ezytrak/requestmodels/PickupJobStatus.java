/*
 * Holds one pickup job status entry and maps each of its fields to a JSON key through Gson
 * annotations. It covers payment, identity document, rating, remarks, photos and signature. Most
 * values are strings; the two ID numbers and the shipper type are Long, and the "Pickupjobs" and
 * "AttemptPhotoImage" keys hold arrays. Field names carry an m prefix that the JSON keys drop, so
 * mAmount becomes "Amount". The getters and setters pass values through unchanged, and toString
 * prints all of them.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickupJobStatus implements Serializable {

    /**
     * Amount is a string, so any formatting, such as decimal places, is up to the caller; nothing
     * here parses it.
     */
    @Expose
    @SerializedName("Amount")
    private String mAmount;
    @Expose
    @SerializedName("CustomerRating")
    private String mCustomerRating;
    @Expose
    @SerializedName("DeclarationAcceptanceDatetime")
    private String mDeclarationAcceptanceDatetime;
    @Expose
    @SerializedName("ExpiryDate")
    private String mExpiryDate;
    /**
     * As a Long, Gson writes this as a JSON number rather than a quoted string, and when reading
     * expects a whole number that fits in 64 bits; a missing key leaves it null.
     */
    @Expose
    @SerializedName("IDNumber")
    private Long mIDNumber;
    @Expose
    @SerializedName("IssuingAuthority")
    private String mIssuingAuthority;
    @Expose
    @SerializedName("PaymentMode")
    private String mPaymentMode;
    @Expose
    @SerializedName("PaymentTerminalID")
    private String mPaymentTerminalID;
    /**
     * The key is spelled "Pickupjobs" with a lower-case j, and the JSON must match it exactly
     * because Gson compares names case-sensitively. Declared as a List, so Gson fills it with an
     * ArrayList when reading.
     */
    @Expose
    @SerializedName("Pickupjobs")
    private List<PickupJobsArray> mPickupJobsArray;
    @Expose
    @SerializedName("PrimaryTypeID")
    private String mPrimaryTypeID;
    /**
     * The quantity travels as a string, unlike the Long ID fields.
     */
    @Expose
    @SerializedName("Qty")
    private String mQty;
    @Expose
    @SerializedName("ReasonID")
    private String mReasonID;
    @Expose
    @SerializedName("Remarks")
    private String mRemarks;
    @Expose
    @SerializedName("SecondaryID")
    private String mSecondaryID;
    @Expose
    @SerializedName("SecondaryIDNumber")
    private Long mSecondaryIDNumber;
    /**
     * Each string in the list becomes one entry of the "AttemptPhotoImage" array, in order; under
     * Gson's default settings a null list is left out.
     */
    @Expose
    @SerializedName("AttemptPhotoImage")
    private ArrayList<String> mAttemptPhotoImageList;
    /**
     * A Long like the ID numbers, so its value goes out as a bare JSON number.
     */
    @Expose
    @SerializedName("ShipperType")
    private Long mShipperType;
    @Expose
    @SerializedName("SignatureImage")
    private String mSignatureImage;
    @Expose
    @SerializedName("StatusID")
    private String mStatusID;
    @Expose
    @SerializedName("StatusTimestamp")
    private String mStatusTimestamp;
    @Expose
    @SerializedName("TxnReference")
    private String mTxnReference;

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String Amount) {
        mAmount = Amount;
    }

    public String getCustomerRating() {
        return mCustomerRating;
    }

    public void setCustomerRating(String CustomerRating) {
        mCustomerRating = CustomerRating;
    }

    public String getDeclarationAcceptanceDatetime() {
        return mDeclarationAcceptanceDatetime;
    }

    /**
     * Stored and sent as plain text; no format is enforced for this or the other date-time fields.
     */
    public void setDeclarationAcceptanceDatetime(String DeclarationAcceptanceDatetime) {
        mDeclarationAcceptanceDatetime = DeclarationAcceptanceDatetime;
    }

    public String getExpiryDate() {
        return mExpiryDate;
    }

    public void setExpiryDate(String ExpiryDate) {
        mExpiryDate = ExpiryDate;
    }

    public Long getIDNumber() {
        return mIDNumber;
    }

    public void setIDNumber(Long IDNumber) {
        mIDNumber = IDNumber;
    }

    public String getIssuingAuthority() {
        return mIssuingAuthority;
    }

    public void setIssuingAuthority(String IssuingAuthority) {
        mIssuingAuthority = IssuingAuthority;
    }

    public String getPaymentMode() {
        return mPaymentMode;
    }

    public void setPaymentMode(String PaymentMode) {
        mPaymentMode = PaymentMode;
    }

    public String getPaymentTerminalID() {
        return mPaymentTerminalID;
    }

    public void setPaymentTerminalID(String PaymentTerminalID) {
        mPaymentTerminalID = PaymentTerminalID;
    }

    public List<PickupJobsArray> getPickupJobsArray() {
        return mPickupJobsArray;
    }

    /**
     * Stores the caller's list reference, so this status and the caller share one list.
     */
    public void setPickupJobsArray(List<PickupJobsArray> PickupJobsArray) {
        mPickupJobsArray = PickupJobsArray;
    }

    public String getPrimaryTypeID() {
        return mPrimaryTypeID;
    }

    public void setPrimaryTypeID(String PrimaryTypeID) {
        mPrimaryTypeID = PrimaryTypeID;
    }

    public String getQty() {
        return mQty;
    }

    public void setQty(String Qty) {
        mQty = Qty;
    }

    public String getReasonID() {
        return mReasonID;
    }

    public void setReasonID(String ReasonID) {
        mReasonID = ReasonID;
    }

    public String getRemarks() {
        return mRemarks;
    }

    public void setRemarks(String Remarks) {
        mRemarks = Remarks;
    }

    public String getSecondaryID() {
        return mSecondaryID;
    }

    public void setSecondaryID(String SecondaryID) {
        mSecondaryID = SecondaryID;
    }

    public Long getSecondaryIDNumber() {
        return mSecondaryIDNumber;
    }

    public void setSecondaryIDNumber(Long SecondaryIDNumber) {
        mSecondaryIDNumber = SecondaryIDNumber;
    }

    public Long getShipperType() {
        return mShipperType;
    }

    public void setShipperType(Long ShipperType) {
        mShipperType = ShipperType;
    }

    public String getSignatureImage() {
        return mSignatureImage;
    }

    public void setSignatureImage(String SignatureImage) {
        mSignatureImage = SignatureImage;
    }

    public String getStatusID() {
        return mStatusID;
    }

    public void setStatusID(String StatusID) {
        mStatusID = StatusID;
    }

    public String getStatusTimestamp() {
        return mStatusTimestamp;
    }

    public void setStatusTimestamp(String StatusTimestamp) {
        mStatusTimestamp = StatusTimestamp;
    }

    public String getTxnReference() {
        return mTxnReference;
    }

    public void setTxnReference(String TxnReference) {
        mTxnReference = TxnReference;
    }
    /**
     * Returns the stored list itself, so a caller that adds to it changes this object.
     */
    public ArrayList<String> getAttemptPhotoImageList() {
        return mAttemptPhotoImageList;
    }

    public void setAttemptPhotoImageList(ArrayList<String> mAttemptPhotoImageList) {
        this.mAttemptPhotoImageList = mAttemptPhotoImageList;
    }

    /**
     * Strings are wrapped in single quotes while Long and list values are not, so a null string
     * prints as mAmount='null' but a null Long prints as mIDNumber=null; the lists print through
     * their own toString.
     */
    @Override
    public String toString() {
        return "PickupJobStatus{" +
                "mAmount='" + mAmount + '\'' +
                ", mCustomerRating='" + mCustomerRating + '\'' +
                ", mDeclarationAcceptanceDatetime='" + mDeclarationAcceptanceDatetime + '\'' +
                ", mExpiryDate='" + mExpiryDate + '\'' +
                ", mIDNumber=" + mIDNumber +
                ", mIssuingAuthority='" + mIssuingAuthority + '\'' +
                ", mPaymentMode='" + mPaymentMode + '\'' +
                ", mPaymentTerminalID='" + mPaymentTerminalID + '\'' +
                ", mPickupJobsArray=" + mPickupJobsArray +
                ", mPrimaryTypeID='" + mPrimaryTypeID + '\'' +
                ", mQty='" + mQty + '\'' +
                ", mReasonID='" + mReasonID + '\'' +
                ", mRemarks='" + mRemarks + '\'' +
                ", mSecondaryID='" + mSecondaryID + '\'' +
                ", mSecondaryIDNumber=" + mSecondaryIDNumber +
                ", mAttemptPhotoImageList=" + mAttemptPhotoImageList +
                ", mShipperType=" + mShipperType +
                ", mSignatureImage='" + mSignatureImage + '\'' +
                ", mStatusID='" + mStatusID + '\'' +
                ", mStatusTimestamp='" + mStatusTimestamp + '\'' +
                ", mTxnReference='" + mTxnReference + '\'' +
                '}';
    }
}
