/*
 * Holds the data for one pickup-attempt status update, such as status, reason, payment, quantity,
 * items, photos and shipper identification, and serializes it to JSON with Gson under the names
 * given by @SerializedName. Callers fill it through the setters or, for orderReferenceId, by
 * writing the public field directly, and Gson then reads the fields by reflection. A Gson built to
 * keep only @Expose fields leaves out pickupAmount, so the amount sent is whatever string was put
 * in pickupTotalAmount. The String and list fields start as null and the int fields start as 0.
 * Instances are also Java-serializable with a fixed serialVersionUID.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class PickupJobStatusRequestModel extends BaseModel implements
		Serializable {

	private static final long serialVersionUID = 1L;

	// Attempt Pickup
	@Expose
	@SerializedName("PickupJobID")
	private String pickupJobId;
	
	/**
	 * This field is public, so a direct write and setOrderReferenceId change the same value that
	 * Gson sends as "OrderReferenceId".
	 */
	@Expose
	@SerializedName("OrderReferenceId")
	public String orderReferenceId;
	
	@Expose
	@SerializedName("StatusID")
	private String pickupStatusId;
	
	@Expose
	@SerializedName("ReasonID")
	private String pickupReasonId;
	
	/**
	 * The timestamp is stored and sent exactly as the caller gives it; nothing here parses or
	 * formats it.
	 */
	@Expose
	@SerializedName("StatusTimestamp")
	private String pickupAttemptTimeStamp;
	
	@Expose
	@SerializedName("Remarks")
	private String pickupRemarks;
	
	/**
	 * The signature image is carried as a plain String, so any encoding has to be done before it
	 * is set.
	 */
	@Expose
	@SerializedName("SignatureImage")
	private String pickupSignatureImage;
	
	@Expose
	@SerializedName("TxnReference")
	private String pickupTxnReference;
	
	@Expose
	@SerializedName("PaymentMode")
	private String pickupPaymentMode;
	
	@Expose
	@SerializedName("PaymentTerminalID")
	private String pickupPaymentTerminalID;
	
	// Not serialized; the request carries the amount as a string in pickupTotalAmount
	private double pickupAmount = 0.00;
	
	/**
	 * The quantity is a String, so it goes out as a JSON string such as "3" and not as the number
	 * 3.
	 */
	@Expose
	@SerializedName("Qty")
	private String pickupQty;
	
	/**
	 * The list object is kept by reference. Items added to it after setPickupItemNumbers are still
	 * in the JSON when it is serialized later.
	 */
	@Expose
	@SerializedName("Items")
	private ArrayList<String> pickupItemNumbers;
	
	@Expose
	@SerializedName("CustomerRating")
	private String pickupCustomerRating;
	
	@Expose
	@SerializedName("AttemptPhotoImage")
	private ArrayList<String> attemptPhotoImageList;

	
	/**
	 * Nothing links this to pickupAmount. After setPickupAmount(12.5) alone, "Amount" stays null
	 * and a default Gson omits it, so the caller must also call setPickupTotalAmount("12.50").
	 */
	@Expose
	@SerializedName("Amount")
	private String pickupTotalAmount;

	@Expose
	@SerializedName("DeclarationAcceptanceDatetime")
	private String declarationAcceptanceDatetime;

	/**
	 * A primitive int can never be null, so Gson always writes it. An unset shipperType goes out
	 * as 0, while unset String fields are left out by a default Gson.
	 */
	@Expose
	@SerializedName("ShipperType")
	private int shipperType;
	@Expose
	@SerializedName("PrimaryTypeID")
	private String primaryIDType;
	/**
	 * An int holds at most 2147483647 and keeps no leading zeros, so an ID entered as 00123 is
	 * sent as 123. Unset, it is sent as 0.
	 */
	@Expose
	@SerializedName("IDNumber")
	private int primaryIDNumber;
	@Expose
	@SerializedName("IssuingAuthority")
	private String issuingAuthority;
	@Expose
	@SerializedName("ExpiryDate")
	private  String expiryDate;
	/**
	 * Works like primaryIDNumber: it always goes out, as 0 when never set.
	 */
	@Expose
	@SerializedName("SecondaryIDNumber")
	private int secondaryIDNumber;
	@Expose
	@SerializedName("SecondaryID")
	private  String secondaryIDType;
	
	
	public String getPickupJobId() {
		return pickupJobId;
	}

	public void setPickupJobId(String pickupJobId) {
		this.pickupJobId = pickupJobId;
	}

	public String getPickupStatusId() {
		return pickupStatusId;
	}

	public void setPickupStatusId(String pickupStatusId) {
		this.pickupStatusId = pickupStatusId;
	}

	public String getPickupReasonId() {
		return pickupReasonId;
	}

	public void setPickupReasonId(String pickupReasonId) {
		this.pickupReasonId = pickupReasonId;
	}

	public String getPickupAttemptTimeStamp() {
		return pickupAttemptTimeStamp;
	}

	public void setPickupAttemptTimeStamp(String pickupAttemptTimeStamp) {
		this.pickupAttemptTimeStamp = pickupAttemptTimeStamp;
	}

	public String getPickupRemarks() {
		return pickupRemarks;
	}

	public void setPickupRemarks(String pickupRemarks) {
		this.pickupRemarks = pickupRemarks;
	}

	public String getPickupSignatureImage() {
		return pickupSignatureImage;
	}

	public void setPickupSignatureImage(String pickupSignatureImage) {
		this.pickupSignatureImage = pickupSignatureImage;
	}

	public String getPickupTxnReference() {
		return pickupTxnReference;
	}

	public void setPickupTxnReference(String pickupTxnReference) {
		this.pickupTxnReference = pickupTxnReference;
	}

	public String getPickupPaymentMode() {
		return pickupPaymentMode;
	}

	public void setPickupPaymentMode(String pickupPaymentMode) {
		this.pickupPaymentMode = pickupPaymentMode;
	}

	public String getPickupPaymentTerminalID() {
		return pickupPaymentTerminalID;
	}

	public void setPickupPaymentTerminalID(String pickupPaymentTerminalID) {
		this.pickupPaymentTerminalID = pickupPaymentTerminalID;
	}

	public double getPickupAmount() {
		return pickupAmount;
	}

	public void setPickupAmount(double pickupAmount) {
		this.pickupAmount = pickupAmount;
	}

	public String getPickupQty() {
		return pickupQty;
	}

	public void setPickupQty(String pickUpQtyCollected) {
		this.pickupQty = pickUpQtyCollected;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes the request.
	 */
	public ArrayList<String> getPickupItemNumbers() {
		return pickupItemNumbers;
	}

	public void setPickupItemNumbers(ArrayList<String> pickupItemNumbers) {
		this.pickupItemNumbers = pickupItemNumbers;
	}

	public String getPickupCustomerRating() {
		return pickupCustomerRating;
	}
	
	public void setPickupCustomerRating(String pickupCustomerRating) {
		this.pickupCustomerRating = pickupCustomerRating;
	}

	public String getPickupTotalAmount() {
		return pickupTotalAmount;
	}

	public void setPickupTotalAmount(String pickupTotalAmount) {
		this.pickupTotalAmount = pickupTotalAmount;
	}

	public ArrayList<String> getAttemptPhotoImageList() {
		return attemptPhotoImageList;
	}

	public void setAttemptPhotoImageList(ArrayList<String> attemptPhotoImageList) {
		this.attemptPhotoImageList = attemptPhotoImageList;
	}


	/**
	 * The text includes pickupAmount, which is not in the exposed JSON, and stops at
	 * attemptPhotoImageList. Logged text therefore does not match the request body field for
	 * field.
	 */
	@Override
	public String toString() {
		return "PickupJobStatusRequestModel ["
				+ "pickupJobId=" + pickupJobId + ", pickupStatusId="
				+ pickupStatusId + ", pickupReasonId=" + pickupReasonId
				+ ", pickupAttemptTimeStamp=" + pickupAttemptTimeStamp
				+ ", pickupRemarks=" + pickupRemarks + ", pickupSignatureImage="
				+ pickupSignatureImage + ", pickupTxnReference="
				+ pickupTxnReference + ", pickupPaymentMode=" + pickupPaymentMode
				+ ", pickupPaymentTerminalID=" + pickupPaymentTerminalID + ", pickupAmount="
				+ pickupAmount + ", pickupQty=" + pickupQty + ", pickupItemNumbers="
				+ pickupItemNumbers + ", pickupCustomerRating=" + pickupCustomerRating
				+ ", attemptPhotoImageList=" + attemptPhotoImageList + "]";
	}

	public String getDeclarationAcceptanceDatetime() {
		return declarationAcceptanceDatetime;
	}

	public void setDeclarationAcceptanceDatetime(String declarationAcceptanceDatetime) {
		this.declarationAcceptanceDatetime = declarationAcceptanceDatetime;
	}

	public int getShipperType() {
		return shipperType;
	}

	public void setShipperType(int shipperType) {
		this.shipperType = shipperType;
	}

	public String getPrimaryIDType() {
		return primaryIDType;
	}

	public void setPrimaryIDType(String primaryIDType) {
		this.primaryIDType = primaryIDType;
	}

	public int getPrimaryIDNumber() {
		return primaryIDNumber;
	}

	public void setPrimaryIDNumber(int primaryIDNumber) {
		this.primaryIDNumber = primaryIDNumber;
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

	public int getSecondaryIDNumber() {
		return secondaryIDNumber;
	}

	public void setSecondaryIDNumber(int secondaryIDNumber) {
		this.secondaryIDNumber = secondaryIDNumber;
	}

	public String getSecondaryIDType() {
		return secondaryIDType;
	}

	public void setSecondaryIDType(String secondaryIDType) {
		this.secondaryIDType = secondaryIDType;
	}


	public String getOrderReferenceId() {
		return orderReferenceId;
	}

	public void setOrderReferenceId(String orderReferenceId) {
		this.orderReferenceId = orderReferenceId;
	}
}
