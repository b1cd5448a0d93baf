/*
 * Maps the reply to sending a delivery to another destination, with a message, an int status and a
 * payload that Gson reads as a plain string. Because the payload is typed String, it must arrive
 * as a JSON primitive; an object or array under Payload would make parsing fail.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryOtherDestinationModel implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("Message")
	private String deliveryOtherDestinationMessage;
	@SerializedName("Payload")
	private String deliveryOtherDestinationPayload;
	@SerializedName("Status")
	private int deliveryOtherDestinationStatus;
	
	public String getDeliveryOtherDestinationMessage() {
		return deliveryOtherDestinationMessage;
	}
	public void setDeliveryOtherDestinationMessage(String deliveryOtherDestinationMessage) {
		this.deliveryOtherDestinationMessage = deliveryOtherDestinationMessage;
	}
	public String getDeliveryOtherDestinationPayload() {
		return deliveryOtherDestinationPayload;
	}
	public void setDeliveryOtherDestinationPayload(String deliveryOtherDestinationPayload) {
		this.deliveryOtherDestinationPayload = deliveryOtherDestinationPayload;
	}
	public int getDeliveryOtherDestinationStatus() {
		return deliveryOtherDestinationStatus;
	}
	public void setDeliveryOtherDestinationStatus(int deliveryOtherDestinationStatus) {
		this.deliveryOtherDestinationStatus = deliveryOtherDestinationStatus;
	}
	
	@Override
	public String toString() {
		return "DeliveryOtherDestinationModel [deliveryOtherDestinationMessage="
				+ deliveryOtherDestinationMessage + ", deliveryOtherDestinationPayload="
				+ deliveryOtherDestinationPayload + ", deliveryOtherDestinationStatus="
				+ deliveryOtherDestinationStatus + "]";
	}
}
