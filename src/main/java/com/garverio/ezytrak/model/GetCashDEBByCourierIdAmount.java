/*
 * Binds a JSON object that holds a "Details" list of PayloadDrsItemsAmountDetails and five string
 * fields: COD collectible, COD collected, payment mode, transaction reference number and terminal
 * ID. Gson fills each field from its @SerializedName key. Every scalar is a String, so amounts
 * arrive as text. Callers must parse them before doing any sum or comparison.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCashDEBByCourierIdAmount implements Serializable{

	/**
	 * Version stamp for Java serialization. Changing it breaks reading of instances serialized
	 * before the change.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The only list field. Its getter returns the stored reference, so changes made through that
	 * list show up in this object.
	 */
	@SerializedName("Details")
	private ArrayList<PayloadDrsItemsAmountDetails> payloadDrsItemsAmountDetails;
	
	/**
	 * Kept as the text Gson reads, so a value such as "12.50" must be parsed before arithmetic. It
	 * is null when the key is absent.
	 */
	@SerializedName("CODCollectible")
	private String getCashDEBByCourierIdAmountCODCollectible;
	
	@SerializedName("CODCollected")
	private String getCashDEBByCourierIdAmountCODCollected;
	
	@SerializedName("PaymentMode")
	private String getCashDEBByCourierIdAmountPaymentMode;
	
	@SerializedName("TransactionReferenceNo")
	private String getCashDEBByCourierIdAmountTransactionReferenceNo;
	
	@SerializedName("TerminalID")
	private String getCashDEBByCourierIdAmountTerminalID;
	
	/**
	 * Accessors pass references straight through, with no copying and no validation.
	 */
	public ArrayList<PayloadDrsItemsAmountDetails> getPayloadDrsItemsAmountDetails() {
		return payloadDrsItemsAmountDetails;
	}

	public void setPayloadDrsItemsAmountDetails(
			ArrayList<PayloadDrsItemsAmountDetails> payloadDrsItemsAmountDetails) {
		this.payloadDrsItemsAmountDetails = payloadDrsItemsAmountDetails;
	}

	/**
	 * Each accessor name repeats the "get" that already starts its field name. Gson binds by field
	 * and annotation, not by these methods.
	 */
	public String getGetCashDEBByCourierIdAmountCODCollectible() {
		return getCashDEBByCourierIdAmountCODCollectible;
	}

	public void setGetCashDEBByCourierIdAmountCODCollectible(
			String getCashDEBByCourierIdAmountCODCollectible) {
		this.getCashDEBByCourierIdAmountCODCollectible = getCashDEBByCourierIdAmountCODCollectible;
	}

	public String getGetCashDEBByCourierIdAmountCODCollected() {
		return getCashDEBByCourierIdAmountCODCollected;
	}

	public void setGetCashDEBByCourierIdAmountCODCollected(
			String getCashDEBByCourierIdAmountCODCollected) {
		this.getCashDEBByCourierIdAmountCODCollected = getCashDEBByCourierIdAmountCODCollected;
	}

	public String getGetCashDEBByCourierIdAmountPaymentMode() {
		return getCashDEBByCourierIdAmountPaymentMode;
	}

	public void setGetCashDEBByCourierIdAmountPaymentMode(
			String getCashDEBByCourierIdAmountPaymentMode) {
		this.getCashDEBByCourierIdAmountPaymentMode = getCashDEBByCourierIdAmountPaymentMode;
	}

	public String getGetCashDEBByCourierIdAmountTransactionReferenceNo() {
		return getCashDEBByCourierIdAmountTransactionReferenceNo;
	}

	public void setGetCashDEBByCourierIdAmountTransactionReferenceNo(
			String getCashDEBByCourierIdAmountTransactionReferenceNo) {
		this.getCashDEBByCourierIdAmountTransactionReferenceNo = getCashDEBByCourierIdAmountTransactionReferenceNo;
	}

	public String getGetCashDEBByCourierIdAmountTerminalID() {
		return getCashDEBByCourierIdAmountTerminalID;
	}

	public void setGetCashDEBByCourierIdAmountTerminalID(
			String getCashDEBByCourierIdAmountTerminalID) {
		this.getCashDEBByCourierIdAmountTerminalID = getCashDEBByCourierIdAmountTerminalID;
	}

	/**
	 * Concatenates every field, printing "null" for any field that is unset. The details list is
	 * rendered through each element's own toString.
	 */
	@Override
	public String toString() {
		return "GetCashDEBByCourierIdAmount [payloadDrsItemsAmountDetails="
				+ payloadDrsItemsAmountDetails + ", getCashDEBByCourierIdAmountCODCollectible="
				+ getCashDEBByCourierIdAmountCODCollectible
				+ ", getCashDEBByCourierIdAmountCODCollected="
				+ getCashDEBByCourierIdAmountCODCollected
				+ ", getCashDEBByCourierIdAmountPaymentMode="
				+ getCashDEBByCourierIdAmountPaymentMode
				+ ", getCashDEBByCourierIdAmountTransactionReferenceNo="
				+ getCashDEBByCourierIdAmountTransactionReferenceNo
				+ ", getCashDEBByCourierIdAmountTerminalID="
				+ getCashDEBByCourierIdAmountTerminalID + "]";
	}
}
