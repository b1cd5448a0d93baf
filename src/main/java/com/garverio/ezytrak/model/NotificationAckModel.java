/*
 * Gson model for the acknowledgement the server returns for a notification: message, payload
 * string and integer status under "Message", "Payload" and "Status". @Expose on every field keeps
 * all three in play when Gson is built with excludeFieldsWithoutExposeAnnotation.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

/**
 * <b> NotificationAckModel </b>
 * <p>
 * The NotificationAckModel class holds the acknowledgement response of a notification.
 * </p>
 */
 
public class NotificationAckModel extends BaseModel {


	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("Message")
	private String ackMessage = null;

	@Expose
	@SerializedName("Payload")
	private String ackPaylod = null;

	@Expose
	@SerializedName("Status")
	private int ackStatus;

	public String getAckMessage() {
		return ackMessage;
	}

	public void setAckMessage(String ackMessage) {
		this.ackMessage = ackMessage;
	}

	public String getAckPaylod() {
		return ackPaylod;
	}

	public void setAckPaylod(String ackPaylod) {
		this.ackPaylod = ackPaylod;
	}

	public int getAckStatus() {
		return ackStatus;
	}

	public void setAckStatus(int ackStatus) {
		this.ackStatus = ackStatus;
	}

	@Override
	public String toString() {
		return "NotificationAckModel [ackMessage=" + ackMessage + ", ackPaylod=" + ackPaylod + ", ackStatus="
				+ ackStatus + "]";
	}

	
	
 
	
	
}
