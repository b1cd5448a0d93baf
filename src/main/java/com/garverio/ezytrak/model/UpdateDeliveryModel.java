/*
 * Reads a delivery-update response of message, status code and payload from JSON. The fields are
 * public, so callers can use them directly or through the getters and setters, and toString joins
 * all three.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateDeliveryModel implements Serializable {
	
	private static final long serialVersionUID = 1L;

	@SerializedName("Message")
	public String updateDeliveryMessage;

	/**
	 * Typed as a String, so Gson accepts only a string, number or boolean here. A JSON object or
	 * array under Payload makes parsing fail.
	 */
	@SerializedName("Payload")
	public String updateDeliveryPayload;

	/**
	 * A missing Status key leaves this at 0.
	 */
	@SerializedName("Status")
	public int updateDeliveryStatus;

	/**
	 * 
	 * @return
	 *     The updateDeliveryMessage
	 */
	public String getUpdateDeliveryMessage() {
	return updateDeliveryMessage;
	}

	/**
	 * 
	 * @param updateDeliveryMessage
	 *     The updateDeliveryMessage
	 */
	public void setUpdateDeliveryMessage(String updateDeliveryMessage) {
	this.updateDeliveryMessage = updateDeliveryMessage;
	}

	/**
	 * 
	 * @return
	 *     The updateDeliveryPayload
	 */
	public String getUpdateDeliveryPayload() {
	return updateDeliveryPayload;
	}

	/**
	 * 
	 * @param updateDeliveryPayload
	 *     The updateDeliveryPayload
	 */
	public void setUpdateDeliveryPayload(String updateDeliveryPayload) {
	this.updateDeliveryPayload = updateDeliveryPayload;
	}

	/**
	 * 
	 * @return
	 *     The updateDeliveryStatus
	 */
	public int getUpdateDeliveryStatus() {
	return updateDeliveryStatus;
	}

	/**
	 * 
	 * @param updateDeliveryStatus
	 *     The updateDeliveryStatus
	 */
	public void setUpdateDeliveryStatus(int updateDeliveryStatus) {
	this.updateDeliveryStatus = updateDeliveryStatus;
	}
	
	/**
	 * Intended for logging. The payload string prints as it is, or as null.
	 */
	@Override
	public String toString() {
		return "UpdateDeliveryModel [updateDeliveryMessage="
				+ updateDeliveryMessage + ", updateDeliveryPayload="
				+ updateDeliveryPayload + ", updateDeliveryStatus="
				+ updateDeliveryStatus + "]";
	}
}
