/*
 * Groups the delivery side of a supervisor DEB result: a DRS ID, its DRS status and the list of
 * item details, mapped from the JSON keys DRSID, DRSStatus and Items.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetSupervisorDEBItemDeliveryItems implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("DRSID")
	public String drsId;
	@SerializedName("DRSStatus")
	public String dsrStatus;
	/**
	 * These fields are public, so callers can bypass the setters; the list stays null when the
	 * JSON has no Items array.
	 */
	@SerializedName("Items")
	public ArrayList<GetSuperviorDEBItemDeliveryItemDetails> supervisorDEBitemDeliveryList;
	

	public String getDrsId() {
		return drsId;
	}

	public void setDrsId(String drsId) {
		this.drsId = drsId;
	}

	public String getDsrStatus() {
		return dsrStatus;
	}

	public void setDsrStatus(String dsrStatus) {
		this.dsrStatus = dsrStatus;
	}

	public ArrayList<GetSuperviorDEBItemDeliveryItemDetails> getSupervisorDEBitemDeliveryList() {
		return supervisorDEBitemDeliveryList;
	}

	public void setSupervisorDEBitemDeliveryList(
			ArrayList<GetSuperviorDEBItemDeliveryItemDetails> supervisorDEBitemDeliveryList) {
		this.supervisorDEBitemDeliveryList = supervisorDEBitemDeliveryList;
	}
	
	
	
}
