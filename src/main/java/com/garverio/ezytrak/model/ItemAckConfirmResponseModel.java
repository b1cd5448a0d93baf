/*
 * Reply to an item acknowledgement confirm: Gson maps Status, ConflictItems and Message onto a
 * status integer, a list of MismatchOrConflictItem and a message. No field carries @Expose, so a
 * Gson set to require it would leave all three at their defaults.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemAckConfirmResponseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("Status")
	private int responseStatus;
    @SerializedName("ConflictItems")
	private ArrayList<MismatchOrConflictItem> mismatchOrConflictItem;
	@SerializedName("Message")
	private String responseMessage;

	public int getResponseStatus() {
		return responseStatus;
	}

	public void setResponseStatus(int responseStatus) {
		this.responseStatus = responseStatus;
	}

	/**
	 * Null when ConflictItems is absent, and otherwise the stored list is returned as it is.
	 */
	public ArrayList<MismatchOrConflictItem> getMismatchOrConflictItem() {
		return mismatchOrConflictItem;
	}

	public void setMismatchOrConflictItem(ArrayList<MismatchOrConflictItem> mismatchOrConflictItem) {
		this.mismatchOrConflictItem = mismatchOrConflictItem;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
}
