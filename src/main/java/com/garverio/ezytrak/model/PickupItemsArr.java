/*
 * Wraps the list of PickupItems that Gson reads from the "Items" key of a JSON object.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PickupItemsArr {
	@SerializedName("Items")
	private ArrayList<PickupItems> pickupItems;

	/**
	 * @return the pickupItems
	 */
	public ArrayList<PickupItems> getPickupItems() {
		// Returns the held list itself, or null when the JSON had no "Items" key.
		return pickupItems;
	}

	/**
	 * @param pickupItems the pickupItems to set
	 */
	public void setPickupItems(ArrayList<PickupItems> pickupItems) {
		this.pickupItems = pickupItems;
	}

	@Override
	public String toString() {
		return "PickupItemsArr [pickupItems=" + pickupItems + "]";
	}

}
