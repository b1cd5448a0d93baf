/*
 * Top level of delivery JSON. It holds the message, payload and status in public fields that Gson
 * fills and callers read directly.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetDeliveryModel implements Serializable {


	private static final long serialVersionUID = 1L;
	
	
	@SerializedName("Message")
	public String getDeliveryMessage;
	@SerializedName("Payload")
	public GetDeliveryPayload getDeliveryPayload;
	/**
	 * Status is a String here, so a missing key gives null.
	 */
	@SerializedName("Status")
	public String getDeliveryStatus;

	@Override
	public String toString() {
		return "GetDeliveryModel [getDeliveryMessage=" + getDeliveryMessage
				+ ", getDeliveryPayload=" + getDeliveryPayload
				+ ", getDeliveryStatus=" + getDeliveryStatus + "]";
	}


}
