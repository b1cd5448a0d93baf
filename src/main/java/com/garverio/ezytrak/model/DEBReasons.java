/*
 * One delivery exception reason as Gson maps it from JSON, made up of description, reason ID and
 * status ID text.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DEBReasons implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("Description")
	private String deliveryDEBReasonDescription;
	@SerializedName("ReasonID")
	private String deliveryDEBReasonID;
	@SerializedName("StatusID")
	private String deliveryDEBStatusID;
	
	public String getDeliveryDEBReasonDescription() {
		return deliveryDEBReasonDescription;
	}
	
	public void setDeliveryDEBReasonDescription(String deliveryDEBReasonDescription) {
		this.deliveryDEBReasonDescription = deliveryDEBReasonDescription;
	}
	
	public String getDeliveryDEBReasonID() {
		return deliveryDEBReasonID;
	}
	
	public void setDeliveryDEBReasonID(String deliveryDEBReasonID) {
		this.deliveryDEBReasonID = deliveryDEBReasonID;
	}
	
	public String getDeliveryDEBStatusID() {
		return deliveryDEBStatusID;
	}
	
	public void setDeliveryDEBStatusID(String deliveryDEBStatusID) {
		this.deliveryDEBStatusID = deliveryDEBStatusID;
	}
}
