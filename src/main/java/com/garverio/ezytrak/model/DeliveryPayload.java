package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

/**
 * Carries the DeliveryItems object from the DeliveryItems key and sits between the delivery reply
 * and its item list.
 */
public class DeliveryPayload extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("DeliveryItems")
	private DeliveryItems getDeliveryItems = new DeliveryItems();

	@Override
	public String toString() {
		return "GetDeliveryPayload [getDeliveryItems=" + getDeliveryItems + "]";
	}
	
	public DeliveryItems getGetDeliveryItems() {
		return getDeliveryItems;
	}
	
	public void setGetDeliveryItems(DeliveryItems getDeliveryItems) {
		this.getDeliveryItems = getDeliveryItems;
	}

}
