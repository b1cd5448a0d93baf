/*
 * Wraps the list found under the JSON key MismatchOrConflictItem so that Gson can place it inside
 * the Payload of SupervisorDEBResponseModel.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SupervisorDEBResponsePayload implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays null when the key is missing from the JSON, so callers must check before iterating.
	 */
	@SerializedName("MismatchOrConflictItem")
    private ArrayList<LocationScanMismatchOrConflictItem> locationScanMismatchOrConflictItem;

	/**
	 * 
	 * @return
	 *     The locationScanMismatchOrConflictItem
	 */
	public ArrayList<LocationScanMismatchOrConflictItem> getLocationScanMismatchOrConflictItem() {
	return locationScanMismatchOrConflictItem;
	}

	/**
	 * 
	 * @param locationScanMismatchOrConflictItem
	 *     The MismatchOrConflictItem
	 */
	public void setLocationScanMismatchOrConflictItem(
			ArrayList<LocationScanMismatchOrConflictItem> locationScanMismatchOrConflictItem) {
		// Keeps the caller's list itself, so later changes to that list show up here.
		this.locationScanMismatchOrConflictItem = locationScanMismatchOrConflictItem;
	}
}
