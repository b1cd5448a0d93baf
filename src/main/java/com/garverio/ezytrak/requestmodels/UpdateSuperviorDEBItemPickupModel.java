/*
 * One pickup job entry in a supervisor pickup update, carrying job ID, status code, reason code
 * and item count, sent in the Pickup list of UpdateSupervisorDEBItemPickupRequestModel.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateSuperviorDEBItemPickupModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@SerializedName("PickupJobID")
	@Expose
	private String pickupJobID;
	
	@SerializedName("StatusCode")
	@Expose
	private String statusCode;
	
	@SerializedName("ReasonCode")
	@Expose
	private String reasonCode;
	
	/**
	 * A primitive, so it starts at 0 and is always serialized, unlike the string fields, which a
	 * default Gson drops when null.
	 */
	@SerializedName("ItemCount")
	@Expose
	private int itemCount;

	public String getPickupJobID() {
		return pickupJobID;
	}

	public void setPickupJobID(String pickupJobID) {
		this.pickupJobID = pickupJobID;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
