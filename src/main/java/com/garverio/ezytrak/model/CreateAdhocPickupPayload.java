package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Body of the ad hoc pickup reply: the new pickup job ID from PickupJobID and the mismatch or
 * conflict items from MismatchOrConflictItem.
 */
public class CreateAdhocPickupPayload implements Serializable {
	private static final long serialVersionUID = 1L;
	@SerializedName("PickupJobID")
	private String createPickupJobID;
	
	@SerializedName("MismatchOrConflictItem")
	private ArrayList<MismatchOrConflictItem> mismatchOrConflictPayload;

	public String getCreatePickupJobID() {
		return createPickupJobID;
	}
	public void setCreatePickupJobID(String createPickupJobID) {
		this.createPickupJobID = createPickupJobID;
	}
	
	@Override
	public String toString() {
		return "CreatePickupPayload [createPickupJobID=" + createPickupJobID + "]";
	}

	public ArrayList<MismatchOrConflictItem> getMismatchOrConflictPayload() {
		return mismatchOrConflictPayload;
	}

	public void setMismatchOrConflictPayload(ArrayList<MismatchOrConflictItem> mismatchOrConflictPayload) {
		this.mismatchOrConflictPayload = mismatchOrConflictPayload;
	}


	/**
	 * True only for a non-null list with at least one item, so both null and empty count as none.
	 */
	public boolean isMisMatchConflictItemExist() {
		return mismatchOrConflictPayload != null && mismatchOrConflictPayload.size() > 0;
	}
}
