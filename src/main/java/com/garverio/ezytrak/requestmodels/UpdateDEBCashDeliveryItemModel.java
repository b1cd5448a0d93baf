package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

/**
 * One delivered item's COD record. All amounts are strings, so Gson sends them as JSON strings
 * exactly as set, with no numeric formatting.
 */
public class UpdateDEBCashDeliveryItemModel  extends BaseModel implements Serializable{

	/**
	 * Fixed version ID. Change it only when a change breaks reading previously serialized
	 * instances.
	 */
	private static final long serialVersionUID = 1L;
	
	
	@Expose	
	@SerializedName("ItemNumber")
	private String itemNumber;
	
	@Expose
	@SerializedName("CODCollectible")
	private String codCollectible;
	
	@Expose
	@SerializedName("CODCollected")
	private String codCollected;
	
	@Expose
	@SerializedName("PaymentMode")
	private String paymentMode;
	
	@Expose
	@SerializedName("TransactionReferenceNo")
	private String transactionReferenceNo;
	
	@Expose
	@SerializedName("TerminalID")
	private String terminalID;

	/**
	 * @return the itemNumber
	 */
	public String getItemNumber() {
		return itemNumber;
	}

	/**
	 * @param itemNumber the itemNumber to set
	 */
	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	/**
	 * @return the codCollectible
	 */
	public String getCodCollectible() {
		return codCollectible;
	}

	/**
	 * @param codCollectible the codCollectible to set
	 */
	public void setCodCollectible(String codCollectible) {
		// Stores the text as given. An empty string is sent as "", while null is dropped from Gson
		// output by default.
		this.codCollectible = codCollectible;
	}

	/**
	 * @return the codCollected
	 */
	public String getCodCollected() {
		return codCollected;
	}

	/**
	 * @param codCollected the codCollected to set
	 */
	public void setCodCollected(String codCollected) {
		this.codCollected = codCollected;
	}

	/**
	 * @return the paymentMode
	 */
	public String getPaymentMode() {
		return paymentMode;
	}

	/**
	 * @param paymentMode the paymentMode to set
	 */
	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	/**
	 * @return the transactionReferenceNo
	 */
	public String getTransactionReferenceNo() {
		return transactionReferenceNo;
	}

	/**
	 * @param transactionReferenceNo the transactionReferenceNo to set
	 */
	public void setTransactionReferenceNo(String transactionReferenceNo) {
		this.transactionReferenceNo = transactionReferenceNo;
	}

	/**
	 * @return the terminalID
	 */
	public String getTerminalID() {
		return terminalID;
	}

	/**
	 * @param terminalID the terminalID to set
	 */
	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}

	

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The log label is DEBCashUpdateDeliveryItemModel, not the class name, so search logs by
		// that text.
		return "DEBCashUpdateDeliveryItemModel [itemNumber=" + itemNumber + ", codCollectible=" + codCollectible + ", codCollected=" + codCollected + ", paymentMode=" + paymentMode + ", transactionReferenceNo=" + transactionReferenceNo + ", terminalID=" + terminalID + "]";
	}
	
}
