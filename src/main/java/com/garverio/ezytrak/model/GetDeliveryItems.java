/*
 * Pairs a delivery ID with its list of items. Gson fills the two public fields from the ID and
 * Items keys, and callers read the fields directly because there are no accessors.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetDeliveryItems implements Serializable {


	private static final long serialVersionUID = 1L;
	
	
	@SerializedName("ID")
	public String getDeliveryId;
	@SerializedName("Items")
	public ArrayList<PayloadDrsItems> payloadDrsItems;


	
	@Override
	public String toString() {
		return "GetDeliveryItems [getDeliveryId=" + getDeliveryId
				+ ", PayloadDrsItems="
				+ payloadDrsItems + "]";
	}
	
	

}
