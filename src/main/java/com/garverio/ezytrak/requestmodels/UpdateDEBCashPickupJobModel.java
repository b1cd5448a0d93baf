package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

/**
 * One pickup job's cash update. Amounts are strings sent as given, while ItemCount is a number.
 */
public class UpdateDEBCashPickupJobModel extends BaseModel implements Serializable{
		

	/**
	 * Fixed version ID. Change it only when a change breaks reading previously serialized
	 * instances.
	 */
	private static final long serialVersionUID = 1L;
	
	@Expose
	@SerializedName("PickupJobID")
	private String pickupJobID;
	
	/**
	 * StatusCode is stored as text, and no set of allowed values is enforced here.
	 */
	@Expose
	@SerializedName("StatusCode")
	private String statusCode;
	
	/**
	 * Expected and collected totals are plain text. Nothing here parses them or checks one against
	 * the other.
	 */
	@Expose
	@SerializedName("PickupExpectedTotalAmount")
	private String pickupExpectedTotalAmount;
	
	@Expose
	@SerializedName("PickupCollectedTotalAmount")
	private String pickupCollectedTotalAmount;
	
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
	 * A primitive int defaults to 0 and Gson always writes it, so an unset count goes out as
	 * ItemCount 0 rather than being omitted.
	 */
	@Expose
	@SerializedName("ItemCount")
	private int itemCount;

	/**
	 * @return the pickupJobID
	 */
	public String getPickupJobID() {
		return pickupJobID;
	}

	/**
	 * @param pickupJobID the pickupJobID to set
	 */
	public void setPickupJobID(String pickupJobID) {
		this.pickupJobID = pickupJobID;
	}

	/**
	 * @return the statusCode
	 */
	public String getStatusCode() {
		return statusCode;
	}

	/**
	 * @param statusCode the statusCode to set
	 */
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * @return the pickupExpectedTotalAmount
	 */
	public String getPickupExpectedTotalAmount() {
		return pickupExpectedTotalAmount;
	}

	/**
	 * @param pickupExpectedTotalAmount the pickupExpectedTotalAmount to set
	 */
	public void setPickupExpectedTotalAmount(String pickupExpectedTotalAmount) {
		this.pickupExpectedTotalAmount = pickupExpectedTotalAmount;
	}

	/**
	 * @return the pickupCollectedTotalAmount
	 */
	public String getPickupCollectedTotalAmount() {
		return pickupCollectedTotalAmount;
	}

	/**
	 * @param pickupCollectedTotalAmount the pickupCollectedTotalAmount to set
	 */
	public void setPickupCollectedTotalAmount(String pickupCollectedTotalAmount) {
		this.pickupCollectedTotalAmount = pickupCollectedTotalAmount;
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

	/**
	 * @return the itemCount
	 */
	public int getItemCount() {
		return itemCount;
	}

	/**
	 * @param itemCount the itemCount to set
	 */
	public void setItemCount(int itemCount) {
		// Any int is accepted, negatives included, since there is no range check here.
		this.itemCount = itemCount;
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The log text begins with DEBCashUpdatePickupJobModel, not the class name.
		return "DEBCashUpdatePickupJobModel [pickupJobID=" + pickupJobID + ", statusCode=" + statusCode + ", pickupExpectedTotalAmount=" + pickupExpectedTotalAmount + ", pickupCollectedTotalAmount=" + pickupCollectedTotalAmount + ", paymentMode=" + paymentMode + ", transactionReferenceNo=" + transactionReferenceNo + ", terminalID=" + terminalID + "]";
	}
	
	

}
