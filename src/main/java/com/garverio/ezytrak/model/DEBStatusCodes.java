package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Pairs a delivery status ID with an Editable flag read from JSON by Gson.
 */
public class DEBStatusCodes implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("Editable")
	private boolean isDEBDeliveryStatusEditable;
	@SerializedName("StatusID")
	private String DEBDeliveryStatusID;
	
	public boolean isDEBDeliveryStatusEditable() {
		return isDEBDeliveryStatusEditable;
	}
	
	public void setDEBDeliveryStatusEditable(boolean isDEBDeliveryStatusEditable) {
		this.isDEBDeliveryStatusEditable = isDEBDeliveryStatusEditable;
	}
	
	public String getDEBDeliveryStatusID() {
		return DEBDeliveryStatusID;
	}
	
	public void setDEBDeliveryStatusID(String dEBDeliveryStatusID) {
		DEBDeliveryStatusID = dEBDeliveryStatusID;
	}
}
