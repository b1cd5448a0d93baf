/*
 * Wraps a JSON Items array as a list of BulkPickupItems.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BulkPickupItemsArr {
	/**
	 * Not initialized, so getPickupItems returns null when Items is absent or nothing has been
	 * set.
	 */
	@SerializedName("Items")
	private ArrayList<BulkPickupItems> pickupItems;

	/**
	 * @return the pickupItemsArrList
	 */
	public ArrayList<BulkPickupItems> getPickupItems() {
		return pickupItems;
	}

	/**
	 * @param pickupItemsArrList
	 *            the pickupItemsArrList to set
	 */
	public void setPickupItems(ArrayList<BulkPickupItems> pickupItemsArrList) {
		this.pickupItems = pickupItemsArrList;
	}

	@Override
	public String toString() {
		return "PickupItemsArr [pickupItems=" + pickupItems + "]";
	}

}
