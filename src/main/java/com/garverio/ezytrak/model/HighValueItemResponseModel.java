/*
 * Response to a high-value item request, holding a country code, a token ID, a message and a
 * numeric status, which Gson reads from the JSON keys CountryCode, TokenID, Message and Status.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class HighValueItemResponseModel extends BaseModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	@SerializedName("CountryCode")
	private String deliveryCountryCode;
	@SerializedName("TokenID")
	private String deliveryTokenID;
	@SerializedName("Message")
	private String getDeliveryMessage;
	/**
	 * A primitive int, so a reply with no Status key reads as 0.
	 */
	@SerializedName("Status")
	private int getDeliveryStatus;
	
	
	
	
	/**
	 * Prints only the message and the status, so the country code and token ID stay out of any
	 * string built from it.
	 */
	@Override
	public String toString() {
		return "GetHighValueItemResponseModel [getDeliveryMessage="
				+ getDeliveryMessage + ", getDeliveryStatus="
				+ getDeliveryStatus + "]";
	}
	public String getGetDeliveryMessage() {
		return getDeliveryMessage;
	}
	public void setGetDeliveryMessage(String getDeliveryMessage) {
		this.getDeliveryMessage = getDeliveryMessage;
	}
	public int getGetDeliveryStatus() {
		return getDeliveryStatus;
	}
	public void setGetDeliveryStatus(int getDeliveryStatus) {
		this.getDeliveryStatus = getDeliveryStatus;
	}
	public String getDeliveryCountryCode() {
		return deliveryCountryCode;
	}
	public void setDeliveryCountryCode(String deliveryCountryCode) {
		this.deliveryCountryCode = deliveryCountryCode;
	}
	public String getDeliveryTokenID() {
		return deliveryTokenID;
	}
	public void setDeliveryTokenID(String deliveryTokenID) {
		this.deliveryTokenID = deliveryTokenID;
	}

}
