/*
 * Holds a route ID and the list of POP station entries for that route, which Gson maps to and from
 * the JSON keys RouteID and POPStationDetails.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPOPStationDetailsPayload implements Serializable{
	 
	private static final long serialVersionUID = 1L;
	@SerializedName("RouteID")
	private String routeId;
	/**
	 * Null until it is set or the JSON carries a POPStationDetails array; the getter returns this
	 * same list object, so changes made through it show here.
	 */
	@SerializedName("POPStationDetails")
	private ArrayList<POPStationDetails> popStationDetailsList;
	
	
	public String getRouteId() {
		return routeId;
	}
	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}
	
	public ArrayList<POPStationDetails> getPopStationDetailsList() {
		return popStationDetailsList;
	}
	public void setPopStationDetailsList(
			ArrayList<POPStationDetails> popStationDetailsList) {
		this.popStationDetailsList = popStationDetailsList;
	}
	@Override
	public String toString() {
		return "GetPOPStationDetailsPayload [routeId=" + routeId + ", popStationDetailsList=" + popStationDetailsList
				+ "]";
	}
	
	
}
