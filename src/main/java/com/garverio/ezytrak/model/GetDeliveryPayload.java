/*
 * Middle layer of the delivery JSON, holding only the DeliveryItems object that Gson reads from
 * that key.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetDeliveryPayload implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	
	
	@SerializedName("DeliveryItems")
	public GetDeliveryItems getDeliveryItems;
	
	
	@Override
	public String toString() {
		return "GetDeliveryPayload [getDeliveryItems=" + getDeliveryItems + "]";
	}
	

}
