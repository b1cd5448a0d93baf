/*
 * Holds one pickup entry of a supervisor DEB result: the pickup job ID, status code, item count
 * and reason code come from the JSON keys PickupJobID, StatusCode, ItemCount and ReasonCode, and a
 * latitude, a longitude and a courier ID are kept as strings.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetSupervisorDEBItemPickup implements Serializable {

	
	private static final long serialVersionUID = 1L;
	@SerializedName("PickupJobID")
	private String getItemDEBPickupJobID;
	@SerializedName("StatusCode")
	private String getItemDEBPickupStatusCode;
	/**
	 * A primitive int, so an absent ItemCount reads as 0, and a value that is not a number makes
	 * Gson fail the parse rather than keep the text.
	 */
	@SerializedName("ItemCount")
	private int getItemDEBPickupItemCount;
	@SerializedName("ReasonCode")
	private String getItemDEBPickupReasonCode;
	private String pickupLatitude;
	private String pickupLongitude;
	private String pickupCourierId;
	
	
	public String getGetItemDEBPickupJobID() {
		return getItemDEBPickupJobID;
	}
	public void setGetItemDEBPickupJobID(String getItemDEBPickupJobID) {
		this.getItemDEBPickupJobID = getItemDEBPickupJobID;
	}
	public String getGetItemDEBPickupStatusCode() {
		return getItemDEBPickupStatusCode;
	}
	public void setGetItemDEBPickupStatusCode(String getItemDEBPickupStatusCode) {
		this.getItemDEBPickupStatusCode = getItemDEBPickupStatusCode;
	}
	public int getGetItemDEBPickupItemCount() {
		return getItemDEBPickupItemCount;
	}
	public void setGetItemDEBPickupItemCount(int getItemDEBPickupItemCount) {
		this.getItemDEBPickupItemCount = getItemDEBPickupItemCount;
	}
	public String getGetItemDEBPickupReasonCode() {
		return getItemDEBPickupReasonCode;
	}
	public void setGetItemDEBPickupReasonCode(String getItemDEBPickupReasonCode) {
		this.getItemDEBPickupReasonCode = getItemDEBPickupReasonCode;
	}
	
	public String getPickupLatitude() {
		return pickupLatitude;
	}
	public void setPickupLatitude(String pickupLatitude) {
		this.pickupLatitude = pickupLatitude;
	}
	public String getPickupLongitude() {
		return pickupLongitude;
	}
	public void setPickupLongitude(String pickupLongitude) {
		this.pickupLongitude = pickupLongitude;
	}
    public String getPickupCourierId() {
		return pickupCourierId;
	}
	public void setPickupCourierId(String pickupCourierId) {
		this.pickupCourierId = pickupCourierId;
	}
	
	
}
