/*
 * Response envelope that Gson fills from the keys "Message", "Status" and "Payload". The body is
 * held as an ETAPayload next to the message text and the numeric status.
 */
package com.garverio.ezytrak.eta.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefreshRunSheetResponseModel implements Serializable{
	private static final long serialVersionUID = 1L;
	@SerializedName("Message")
	private String mMessage;
	@SerializedName("Payload")
	private ETAPayload mPayload;
	/**
	 * Primitive int, so a reply without a "Status" key reads as 0.
	 */
	@SerializedName("Status")
	private int mStatus;

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String Message) {
		this.mMessage = Message;
	}

	public ETAPayload getPayload() {
		return mPayload;
	}

	public void setPayload(ETAPayload Payload) {
		this.mPayload = Payload;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int Status) {
		this.mStatus = Status;
	}
}
