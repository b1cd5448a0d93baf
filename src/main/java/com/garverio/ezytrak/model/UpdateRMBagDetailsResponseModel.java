/*
 * Carries a status, a message and two mismatch lists from a JSON reply, mapped by Gson through the
 * SerializedName keys. Neither list is given a starting value, so each stays null when its key is
 * absent from the JSON.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateRMBagDetailsResponseModel implements Serializable  {

	private static final long serialVersionUID = 1L;

	@SerializedName("Status")
	private int status;

	/**
	 * Each entry describes one bag reported as mismatched; the list is null, not empty, when the
	 * reply has no such key.
	 */
	@SerializedName("MismatchBags")
	private ArrayList<NormalMismatchBags> mismatchBags;

	/**
	 * The JSON key is "MismatchItems" while the field and accessors say mismatchOrConflictItem, so
	 * a search for the key will not find the accessor names.
	 */
	@SerializedName("MismatchItems")
	private ArrayList<MismatchOrConflictItem> mismatchOrConflictItem;

	@SerializedName("Message")
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<NormalMismatchBags> getMismatchBags() {
		return mismatchBags;
	}

	public void setMismatchBags(ArrayList<NormalMismatchBags> mismatchBags) {
		this.mismatchBags = mismatchBags;
	}

	public ArrayList<MismatchOrConflictItem> getMismatchOrConflictItem() {
		return mismatchOrConflictItem;
	}

	/**
	 * Keeps the given list itself, so the caller and this object share it.
	 */
	public void setMismatchOrConflictItem(ArrayList<MismatchOrConflictItem> mismatchOrConflictItem) {
		this.mismatchOrConflictItem = mismatchOrConflictItem;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "UpdateRMBagDetailsResponseModel{" +
				"message='" + message + '\'' +
				", mismatchBags=" + mismatchBags +
				", mismatchOrConflictItem=" + mismatchOrConflictItem +
				", status=" + status +
				'}';
	}
}
