/*
 * Wraps a list of trip reference ids sent under the key ETA_TripReferenceID. With Gson's default
 * settings a null list is left out of the JSON rather than written as null.
 */
package com.garverio.ezytrak.eta.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StartTripRequestModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("ETA_TripReferenceID")
	@Expose
	private ArrayList<String> tripReferenceId;

	public ArrayList<String> getTripReferenceId() {
		return tripReferenceId;
	}

	public void setTripReferenceId(ArrayList<String> tripReferenceId) {
		this.tripReferenceId = tripReferenceId;
	}


}
