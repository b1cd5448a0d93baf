/*
 * Wraps the reply to creating an ad hoc pickup as Gson maps it from JSON. It carries a message, an
 * int status and a CreateAdhocPickupPayload from the Payload key, and the payload holds the job ID
 * and any mismatch or conflict items.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateAdhocPickupModel implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("Message")
	private String createPickupMessage;
	@SerializedName("Payload")
	private CreateAdhocPickupPayload createPickupPayload;
	@SerializedName("Status")
	private int createPickupStatus;
	
	public String getCreatePickupMessage() {
		return createPickupMessage;
	}
	public void setCreatePickupMessage(String createPickupMessage) {
		this.createPickupMessage = createPickupMessage;
	}
	public CreateAdhocPickupPayload getCreatePickupPayload() {
		return createPickupPayload;
	}
	public void setCreatePickupPayload(CreateAdhocPickupPayload createPickupPayload) {
		this.createPickupPayload = createPickupPayload;
	}
	public int getCreatePickupStatus() {
		return createPickupStatus;
	}
	public void setCreatePickupStatus(int createPickupStatus) {
		this.createPickupStatus = createPickupStatus;
	}
	
	@Override
	public String toString() {
		return "CreatePickupModel [createPickupMessage=" + createPickupMessage
				+ ", createPickupPayload=" + createPickupPayload
				+ ", createPickupStatus=" + createPickupStatus + "]";
	}
	
}
