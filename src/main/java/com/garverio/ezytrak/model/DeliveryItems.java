package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one delivery's ID and its item list, both mapped by Gson, and sits inside DeliveryPayload
 * under the DeliveryItems key.
 */
public class DeliveryItems extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;


	@SerializedName("ID")
	private String getDeliveryId;

	@SerializedName("Items")
	private ArrayList<PayloadDrsItems> payloadDrsItems = new ArrayList<PayloadDrsItems>();


	@Override
	public String toString() {
		return "GetDeliveryItems [getDeliveryId=" + getDeliveryId + ", PayloadDrsItems=" + payloadDrsItems + "]";
	}
	
	public String getGetDeliveryId() {
		return getDeliveryId;
	}
	
	public void setGetDeliveryId(String getDeliveryId) {
		this.getDeliveryId = getDeliveryId;
	}
	
	public ArrayList<PayloadDrsItems> getPayloadDrsItems() {
		return payloadDrsItems;
	}
	
	public void setPayloadDrsItems(ArrayList<PayloadDrsItems> payloadDrsItems) {
		this.payloadDrsItems = payloadDrsItems;
	}
	
}
