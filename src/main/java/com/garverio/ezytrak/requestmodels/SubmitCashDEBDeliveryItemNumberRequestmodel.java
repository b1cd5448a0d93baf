/*
 * Describes one delivered item in a cash delivery submission: the item number, COD amount
 * collectible and collected, payment mode, transaction reference and terminal ID. Instances are
 * gathered into the Items list of SubmitCashDEBDeliveryItemsRequestModel and serialized with it.
 * Every value is a String, so amounts and IDs are sent exactly as the caller formatted them.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubmitCashDEBDeliveryItemNumberRequestmodel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("ItemNumber")
	private String submitCashDEBDeliveryItemNumber;
	/**
	 * Collectible and collected amounts are separate Strings, and nothing here compares them.
	 * Sending "100.00" and "80.00" is accepted as given, so any check that the amounts match has
	 * to happen before the setters are called.
	 */
	@SerializedName("CODCollectible")
	private String submitCashDEBDeliveryCODCollectible;
	@SerializedName("CODCollected")
	private String submitCashDEBDeliveryCODCollected;
	@SerializedName("PaymentMode")
	private String submitCashDEBDeliveryPaymentMode;
	@SerializedName("TransactionReferenceNo")
	private String submitCashDEBDeliveryTransactionReferenceNo;
	@SerializedName("TerminalID")
	private String submitCashDEBDeliveryTerminalID;
	public String getSubmitCashDEBDeliveryItemNumber() {
		return submitCashDEBDeliveryItemNumber;
	}
	public void setSubmitCashDEBDeliveryItemNumber(
			String submitCashDEBDeliveryItemNumber) {
		this.submitCashDEBDeliveryItemNumber = submitCashDEBDeliveryItemNumber;
	}
	public String getSubmitCashDEBDeliveryCODCollectible() {
		return submitCashDEBDeliveryCODCollectible;
	}
	public void setSubmitCashDEBDeliveryCODCollectible(
			String submitCashDEBDeliveryCODCollectible) {
		this.submitCashDEBDeliveryCODCollectible = submitCashDEBDeliveryCODCollectible;
	}
	public String getSubmitCashDEBDeliveryCODCollected() {
		return submitCashDEBDeliveryCODCollected;
	}
	public void setSubmitCashDEBDeliveryCODCollected(
			String submitCashDEBDeliveryCODCollected) {
		this.submitCashDEBDeliveryCODCollected = submitCashDEBDeliveryCODCollected;
	}
	public String getSubmitCashDEBDeliveryPaymentMode() {
		return submitCashDEBDeliveryPaymentMode;
	}
	public void setSubmitCashDEBDeliveryPaymentMode(
			String submitCashDEBDeliveryPaymentMode) {
		this.submitCashDEBDeliveryPaymentMode = submitCashDEBDeliveryPaymentMode;
	}
	public String getSubmitCashDEBDeliveryTransactionReferenceNo() {
		return submitCashDEBDeliveryTransactionReferenceNo;
	}
	public void setSubmitCashDEBDeliveryTransactionReferenceNo(
			String submitCashDEBDeliveryTransactionReferenceNo) {
		this.submitCashDEBDeliveryTransactionReferenceNo = submitCashDEBDeliveryTransactionReferenceNo;
	}
	public String getSubmitCashDEBDeliveryTerminalID() {
		return submitCashDEBDeliveryTerminalID;
	}
	public void setSubmitCashDEBDeliveryTerminalID(
			String submitCashDEBDeliveryTerminalID) {
		this.submitCashDEBDeliveryTerminalID = submitCashDEBDeliveryTerminalID;
	}
	/**
	 * Labels use the Java field names, not the JSON keys, so the logged names differ from the
	 * request body, for example submitCashDEBDeliveryCODCollected for "CODCollected".
	 */
	@Override
	public String toString() {
		return "SubmitCashDEBDeliveryItemNumberRequestmodel [submitCashDEBDeliveryItemNumber="
				+ submitCashDEBDeliveryItemNumber
				+ ", submitCashDEBDeliveryCODCollectible="
				+ submitCashDEBDeliveryCODCollectible
				+ ", submitCashDEBDeliveryCODCollected="
				+ submitCashDEBDeliveryCODCollected
				+ ", submitCashDEBDeliveryPaymentMode="
				+ submitCashDEBDeliveryPaymentMode
				+ ", submitCashDEBDeliveryTransactionReferenceNo="
				+ submitCashDEBDeliveryTransactionReferenceNo
				+ ", submitCashDEBDeliveryTerminalID="
				+ submitCashDEBDeliveryTerminalID + "]";
	}
	
	
	
}
