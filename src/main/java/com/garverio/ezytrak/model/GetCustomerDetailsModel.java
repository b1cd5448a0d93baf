/*
 * Wraps customer-details JSON as a message, a payload object and a numeric status. Gson fills
 * these from the Message, Payload and Status keys, and callers read them through the getters.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCustomerDetailsModel implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("Message")
	private String getCustomerDetailsMessage;
	/**
	 * Null when the JSON carries no Payload key.
	 */
	@SerializedName("Payload")
	private GetCustomerDetailsPayload getCustomerDetailsPayload;
	/**
	 * An int, so JSON without a Status key leaves 0 rather than null, and callers cannot tell an
	 * absent status from a zero one.
	 */
	@SerializedName("Status")
	private int getCustomerDetailsStatus;
	public String getGetCustomerDetailsMessage() {
		return getCustomerDetailsMessage;
	}
	public void setGetCustomerDetailsMessage(String getCustomerDetailsMessage) {
		this.getCustomerDetailsMessage = getCustomerDetailsMessage;
	}
	public GetCustomerDetailsPayload getGetCustomerDetailsPayload() {
		return getCustomerDetailsPayload;
	}
	public void setGetCustomerDetailsPayload(
			GetCustomerDetailsPayload getCustomerDetailsPayload) {
		this.getCustomerDetailsPayload = getCustomerDetailsPayload;
	}
	public int getGetCustomerDetailsStatus() {
		return getCustomerDetailsStatus;
	}
	public void setGetCustomerDetailsStatus(int getCustomerDetailsStatus) {
		this.getCustomerDetailsStatus = getCustomerDetailsStatus;
	}
	@Override
	public String toString() {
		return "GetCustomerDetailsModel [getCustomerDetailsMessage="
				+ getCustomerDetailsMessage + ", getCustomerDetailsPayload="
				+ getCustomerDetailsPayload + ", getCustomerDetailsStatus="
				+ getCustomerDetailsStatus + "]";
	}
	
	
	
}
