/*
 * Carries a Gson-parsed response made of a message, an int status and a payload. The payload holds
 * the MismatchOrConflictItem list inside SupervisorDEBResponsePayload. Gson fills the private
 * fields by their JSON keys, the setters let one be built by hand, and toString joins all three
 * values for logging.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SupervisorDEBResponseModel implements Serializable
{
	private static final long serialVersionUID = 1L;

	@SerializedName("Message")
    private String supervisorDEBMessage;
	
	@SerializedName("Payload")
    private SupervisorDEBResponsePayload supervisorDEBResponsePayload;
	
	/**
	 * A primitive int, so when the JSON has no Status key the value stays 0 rather than null.
	 */
	@SerializedName("Status")
    private int supervisorDEBStatus;
	

	/**
	 * 
	 * @return
	 *     The Message
	 */
	public String getSupervisorDEBMessage() {
	return supervisorDEBMessage;
	}

	/**
	 * 
	 * @param Message
	 *     The Message
	 */
	public void setSupervisorDEBMessage(String Message) {
	this.supervisorDEBMessage = Message;
	}

	/**
	 * 
	 * @return
	 *     The SupervisorDEBResponsePayload
	 */
	public SupervisorDEBResponsePayload getSupervisorDEBResponsePayload() {
	return supervisorDEBResponsePayload;
	}

	/**
	 * 
	 * @param payload
	 *     The SupervisorDEBResponsePayload
	 */
	public void setSupervisorDEBResponsePayload(SupervisorDEBResponsePayload payload) {
	this.supervisorDEBResponsePayload = payload;
	}

	/**
	 * 
	 * @return
	 *     The SupervisorDEBResponseStatus
	 */
	public int getSupervisorDEBStatus() {
	return supervisorDEBStatus;
	}

	/**
	 * 
	 * @param Status
	 *     The SupervisorDEBResponseStatus
	 */
	public void setSupervisorDEBStatus(int Status) {
	this.supervisorDEBStatus = Status;
	}
	
	/**
	 * The payload part prints through the payload's own toString. SupervisorDEBResponsePayload
	 * does not override it, so this shows a class name and hash rather than the items.
	 */
	@Override
	public String toString() {
		return "SupervisorDEBResponseModel [supervisorDEBMessage="
				+ supervisorDEBMessage + ", supervisorDEBResponsePayload="
				+ supervisorDEBResponsePayload + ", supervisorDEBStatus="
				+ supervisorDEBStatus + "]";
	}
}
