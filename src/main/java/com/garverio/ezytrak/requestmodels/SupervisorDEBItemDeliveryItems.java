/*
 * Holds a DRS identifier, its status and a list of SuperviorDEBItem entries, which Gson maps to
 * the JSON keys DRSID, DRSStatus and Items.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SupervisorDEBItemDeliveryItems implements Serializable{

	private static final long serialVersionUID = 1L;

	@SerializedName("DRSID")
	public String drsId;
	@SerializedName("DRSStatus")
	public String dsrStatus;
	/**
	 * The list has no getter or setter, so callers read and assign this public field directly.
	 */
	@SerializedName("Items")
	public ArrayList<SuperviorDEBItem> supervisorDEBitemList ;
	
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
	
	
	
	
}
