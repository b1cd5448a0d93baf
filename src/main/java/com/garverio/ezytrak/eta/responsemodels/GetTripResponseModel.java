/*
 * Wraps a trip response: a message, a GetTripPayload and a numeric status under PascalCase keys.
 */
package com.garverio.ezytrak.eta.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetTripResponseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("Message")
	private String mMessage;

	@SerializedName("Payload")
	private GetTripPayload mPayload;

	/**
	 * Primitive int, so a response without Status reads as 0, the same as an explicit zero.
	 */
	@SerializedName("Status")
	private int mStatus;

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String Message) {
		mMessage = Message;
	}

	public GetTripPayload getPayload() {
		return mPayload;
	}

	public void setPayload(GetTripPayload Payload) {
		mPayload = Payload;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int Status) {
		mStatus = Status;
	}

}
