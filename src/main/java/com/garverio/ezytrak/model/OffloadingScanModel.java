/*
 * Top-level reply of an offloading scan with a message, an integer status and a payload. Here Gson
 * parses "Payload" as a JSON object into OffLoadingScanPayload, not as a string. That payload
 * holds the list of mismatch or conflict items.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OffloadingScanModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	 

	@SerializedName("Message")
	private String OffLoadingScanMessage = null;

	/**
	 * The field has the same name as its type, which is why the setter below assigns to the field
	 * without a "this." qualifier.
	 */
	@SerializedName("Payload")
	private OffLoadingScanPayload OffLoadingScanPayload;

	@SerializedName("Status")
	private int OffLoadingScanStatus;

	public String getOffLoadingScanMessage() {
		return OffLoadingScanMessage;
	}

	public void setOffLoadingScanMessage(String offLoadingScanMessage) {
		OffLoadingScanMessage = offLoadingScanMessage;
	}

	public OffLoadingScanPayload getOffLoadingScanPayload() {
		return OffLoadingScanPayload;
	}

	public void setOffLoadingScanPayload(OffLoadingScanPayload offLoadingScanPayload) {
		OffLoadingScanPayload = offLoadingScanPayload;
	}

	public int getOffLoadingScanStatus() {
		return OffLoadingScanStatus;
	}

	public void setOffLoadingScanStatus(int offLoadingScanStatus) {
		OffLoadingScanStatus = offLoadingScanStatus;
	}

	@Override
	public String toString() {
		// OffLoadingScanPayload does not override toString, so the payload appears in Object's
		// default class@hash form.
		return "OffloadingScanModel [OffLoadingScanMessage=" + OffLoadingScanMessage + ", OffLoadingScanPayload="
				+ OffLoadingScanPayload + ", OffLoadingScanStatus=" + OffLoadingScanStatus + "]";
	}

	
	
	
	
}
