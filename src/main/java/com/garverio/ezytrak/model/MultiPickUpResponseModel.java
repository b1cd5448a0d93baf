/*
 * Gson model for the reply to a multi-pickup request. It carries a message, a raw payload string,
 * an integer status and a list of mismatch or conflict items. Each field binds to its capitalised
 * JSON key through @SerializedName, so renaming a field does not change the JSON it reads.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * <b> MultiPickUpResponseModel </b>
 * <p>
 * The MultiPickUpResponseModel holds the response
 * of a multi pickup request.
 * </p>
 */
public class MultiPickUpResponseModel implements Serializable {

	@SerializedName("Message")
	private String Message = null;

	@SerializedName("Payload")
	private String Payload = null;

	@SerializedName("Status")
	private int Status;

	/**
	 * Left null when the "MismatchOrConflictItem" key is missing from the JSON.
	 */
	@SerializedName("MismatchOrConflictItem")
	private List<MismatchOrConflictItem> mismatchOrConflictItem;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}

	public String getPayload() {
		return Payload;
	}

	public void setPayload(String payload) {
		this.Payload = payload;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		this.Status = status;
	}

	public List<MismatchOrConflictItem> getMismatchOrConflictItem() {
		return mismatchOrConflictItem;
	}

	public void setMismatchOrConflictItem(List<MismatchOrConflictItem> mismatchOrConflictItem) {
		this.mismatchOrConflictItem = mismatchOrConflictItem;
	}

	/**
	 * Returns true only for a non-null list with at least one entry; null and empty both give
	 * false, so callers need no null check of their own.
	 */
	public boolean isMismatchOrConflictItemExist(){
		if(mismatchOrConflictItem != null && mismatchOrConflictItem.size() > 0)
			return true;
		return false;
	}
}
