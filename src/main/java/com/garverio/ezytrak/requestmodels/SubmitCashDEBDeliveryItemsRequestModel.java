/*
 * Wraps a delivery run sheet ID and status with the list of per-item cash delivery records, and
 * serializes them as "DRSID", "DRSStatus" and "Items". Each list element is a
 * SubmitCashDEBDeliveryItemNumberRequestmodel, which Gson nests as a JSON object. Like those
 * elements, these fields have no @Expose, so they are written only by a Gson that does not require
 * it.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SubmitCashDEBDeliveryItemsRequestModel implements Serializable{

	private static final long serialVersionUID = 1L;

	@SerializedName("DRSID")
	private String submitCashDEBDRSIs;
	@SerializedName("DRSStatus")
	private String submitCashDEBDRSStatus;
	/**
	 * The list is kept by reference. If it is never set it stays null, and a default Gson then
	 * omits "Items" altogether instead of sending an empty array.
	 */
	@SerializedName("Items")
	private ArrayList<SubmitCashDEBDeliveryItemNumberRequestmodel> submitCashDEBDeliveryItemsList;
	
	public String getSubmitCashDEBDRSIs() {
		return submitCashDEBDRSIs;
	}
	public void setSubmitCashDEBDRSIs(String submitCashDEBDRSIs) {
		this.submitCashDEBDRSIs = submitCashDEBDRSIs;
	}
	public String getSubmitCashDEBDRSStatus() {
		return submitCashDEBDRSStatus;
	}
	public void setSubmitCashDEBDRSStatus(String submitCashDEBDRSStatus) {
		this.submitCashDEBDRSStatus = submitCashDEBDRSStatus;
	}
	public ArrayList<SubmitCashDEBDeliveryItemNumberRequestmodel> getSubmitCashDEBDeliveryItemsList() {
		return submitCashDEBDeliveryItemsList;
	}
	public void setSubmitCashDEBDeliveryItemsList(
			ArrayList<SubmitCashDEBDeliveryItemNumberRequestmodel> submitCashDEBDeliveryItemsList) {
		this.submitCashDEBDeliveryItemsList = submitCashDEBDeliveryItemsList;
	}
	@Override
	public String toString() {
		return "SubmitCashDEBDeliveryItemsRequestModel [submitCashDEBDRSIs="
				+ submitCashDEBDRSIs + ", submitCashDEBDRSStatus="
				+ submitCashDEBDRSStatus + ", submitCashDEBDeliveryItemsList="
				+ submitCashDEBDeliveryItemsList + "]";
	}
	
	

}
