/*
 * Extends BaseModel and carries the list of next-location details that Gson reads from the
 * NextLocationDetails key.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class DeliveryItemCNANextLocationModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("NextLocationDetails")
	private ArrayList<DeliveryItemNextLocationDetailsModel> nextLocationDetails;

	public ArrayList<DeliveryItemNextLocationDetailsModel> getNextLocationDetails() {
		return nextLocationDetails;
	}

	public void setNextLocationDetails(
			ArrayList<DeliveryItemNextLocationDetailsModel> nextLocationDetails) {
		this.nextLocationDetails = nextLocationDetails;
	}
}
