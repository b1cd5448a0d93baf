/*
 * Wraps the courier self-DEB reply that Gson maps from JSON: a message, a status code and a
 * MismatchOrConflictSelfDEBPayload body read from the Payload key.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourierSelfDEBModel implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("Message")
	private String selfDEBMessage;
	@SerializedName("Payload")
	private MismatchOrConflictSelfDEBPayload selfDEBPayload;
	@SerializedName("Status")
	private int selfDEBStatus;
	
	public String getSelfDEBMessage() {
		return selfDEBMessage;
	}
	public void setSelfDEBMessage(String selfDEBMessage) {
		this.selfDEBMessage = selfDEBMessage;
	}
	public MismatchOrConflictSelfDEBPayload getSelfDEBPayload() {
		return selfDEBPayload;
	}
	public void setSelfDEBPayload(MismatchOrConflictSelfDEBPayload selfDEBPayload) {
		this.selfDEBPayload = selfDEBPayload;
	}
	public int getSelfDEBStatus() {
		return selfDEBStatus;
	}
	public void setSelfDEBStatus(int selfDEBStatus) {
		this.selfDEBStatus = selfDEBStatus;
	}
	
	@Override
	public String toString() {
		return "CourierSelfDEBModel [selfDEBMessage=" + selfDEBMessage
				+ ", selfDEBPayload=" + selfDEBPayload + ", selfDEBStatus="
				+ selfDEBStatus + "]";
	}
	
}
