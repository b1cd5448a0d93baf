/*
 * Payload object of an offloading scan reply. It wraps the items listed under the
 * "MismatchOrConflictItem" key, and OffloadingScanModel holds it as its "Payload".
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OffLoadingScanPayload implements Serializable {

	private static final long serialVersionUID = 1L;

	

	/**
	 * Left null when the key is absent, so callers must check it before iterating.
	 */
	@SerializedName("MismatchOrConflictItem")
	private ArrayList<OffLoadingScanMismatchOrConflictItem> OffLoadingScanMismatchOrConflictItem;

	public ArrayList<OffLoadingScanMismatchOrConflictItem> getOffLoadingScanMismatchOrConflictItem() {
		return OffLoadingScanMismatchOrConflictItem;
	}

	public void setOffLoadingScanMismatchOrConflictItem(
			ArrayList<OffLoadingScanMismatchOrConflictItem> offLoadingScanMismatchOrConflictItem) {
		// The field shares its name with its type; a field name takes precedence over a type name
		// in an expression, so this assigns the field.
		OffLoadingScanMismatchOrConflictItem = offLoadingScanMismatchOrConflictItem;
	}

	
	
}
