/*
 * Holds the list of mismatch or conflict items from a location scan response, read by Gson from
 * the MismatchOrConflictItems key.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LocationScanResponsePayload implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	@SerializedName("MismatchOrConflictItems")
	private ArrayList<LocationScanMismatchOrConflictItem> locationScanMismatchOrConflictItem;

	/**
	 * Returns the stored list itself, not a copy, so edits change this payload; null when the
	 * response lacked the key.
	 */
	public ArrayList<LocationScanMismatchOrConflictItem> getLocationScanMismatchOrConflictItem() {
		return locationScanMismatchOrConflictItem;
	}

	public void setLocationScanMismatchOrConflictItem(
			ArrayList<LocationScanMismatchOrConflictItem> locationScanMismatchOrConflictItem) {
		this.locationScanMismatchOrConflictItem = locationScanMismatchOrConflictItem;
	}

	@Override
	public String toString() {
		return "LocationScanResponsePayload{" +
				"locationScanMismatchOrConflictItem=" + locationScanMismatchOrConflictItem +
				'}';
	}
}
