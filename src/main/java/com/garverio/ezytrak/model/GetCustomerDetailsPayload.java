/*
 * Holds the customer fields inside customer-details JSON. Gson copies the credit status, address,
 * contact, cost-center, name, unit-number and zip keys into private fields, and the getters and
 * setters pass them to and from other code. Every value except the cost-center list is a String
 * stored as sent, and toString builds a debug line from the fields.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCustomerDetailsPayload implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	
	
		
	/**
	 * Credit status is text, and this class gives no meaning to its values.
	 */
	@SerializedName("CreditStatus")
	private String getCustomerDetailsCreditStatus;
	
	@SerializedName("CustomerAddress")
	private String getCustomerDetailsCustomerAddress;
	
	@SerializedName("CustomerContactNumber")
	private String getCustomerDetailsCustomerContactNumber;
	
	/**
	 * The key is named CostCenterID but holds a list: Gson expects a JSON array of strings here,
	 * and a single bare string makes parsing fail. An empty array gives an empty list, and a
	 * missing key leaves null.
	 */
	@SerializedName("CostCenterID")
	private ArrayList<String> getCustomerDetailsCustomerCostCenterID;
	
	@SerializedName("CustomerName")
	private String getCustomerDetailsCustomerName;
	/**
	 * These two address parts come from separate keys, and nothing in this class joins them to
	 * CustomerAddress.
	 */
	@SerializedName("CustomerAddressUnitNo")
	private String getCustomerAddressUnitNo;
	@SerializedName("CustomerAddressZip")
	private String getCustomerAddressZip;

	public String getGetCustomerDetailsCreditStatus() {
		return getCustomerDetailsCreditStatus;
	}

	public void setGetCustomerDetailsCreditStatus(
			String getCustomerDetailsCreditStatus) {
		this.getCustomerDetailsCreditStatus = getCustomerDetailsCreditStatus;
	}

	public String getGetCustomerDetailsCustomerAddress() {
		return getCustomerDetailsCustomerAddress;
	}

	public void setGetCustomerDetailsCustomerAddress(
			String getCustomerDetailsCustomerAddress) {
		this.getCustomerDetailsCustomerAddress = getCustomerDetailsCustomerAddress;
	}

	public String getGetCustomerDetailsCustomerContactNumber() {
		return getCustomerDetailsCustomerContactNumber;
	}

	public void setGetCustomerDetailsCustomerContactNumber(
			String getCustomerDetailsCustomerContactNumber) {
		this.getCustomerDetailsCustomerContactNumber = getCustomerDetailsCustomerContactNumber;
	}

	/**
	 * Returns the stored list itself, so callers that add to it change this payload.
	 */
	public ArrayList<String> getGetCustomerDetailsCustomerCostCenterID() {
		return getCustomerDetailsCustomerCostCenterID;
	}

	/**
	 * Keeps the given list reference without copying it.
	 */
	public void setGetCustomerDetailsCustomerCostCenterID(
			ArrayList<String> getCustomerDetailsCustomerCostCenterID) {
		this.getCustomerDetailsCustomerCostCenterID = getCustomerDetailsCustomerCostCenterID;
	}

	public String getGetCustomerDetailsCustomerName() {
		return getCustomerDetailsCustomerName;
	}

	public void setGetCustomerDetailsCustomerName(
			String getCustomerDetailsCustomerName) {
		this.getCustomerDetailsCustomerName = getCustomerDetailsCustomerName;
	}

	public String getGetCustomerAddressUnitNo() {
		return getCustomerAddressUnitNo;
	}

	public void setGetCustomerAddressUnitNo(String getCustomerAddressUnitNo) {
		this.getCustomerAddressUnitNo = getCustomerAddressUnitNo;
	}

	public String getGetCustomerAddressZip() {
		return getCustomerAddressZip;
	}

	public void setGetCustomerAddressZip(String getCustomerAddressZip) {
		this.getCustomerAddressZip = getCustomerAddressZip;
	}

	@Override
	public String toString() {
		return "GetCustomerDetailsPayload [getCustomerDetailsCreditStatus="
				+ getCustomerDetailsCreditStatus
				+ ", getCustomerDetailsCustomerAddress="
				+ getCustomerDetailsCustomerAddress
				+ ", getCustomerDetailsCustomerContactNumber="
				+ getCustomerDetailsCustomerContactNumber
				+ ", getCustomerDetailsCustomerCostCenterID="
				+ getCustomerDetailsCustomerCostCenterID
				+ ", getCustomerDetailsCustomerName="
				+ getCustomerDetailsCustomerName + "]";
	}


}
