/*
 * Gathers one supervisor DEB result: the delivery items block, a list of pickup entries, a flag
 * for whether the cash DEB is completed and an email ID, which Gson maps from the JSON keys
 * DeliveryItems, Pickup, IsCashDEBCompleted and EmailId.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GetSupervisorDEBItemPayload extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("DeliveryItems")
	private GetSupervisorDEBItemDeliveryItems itemDEBdeliveryItems;
	/**
	 * Null until it is set or the JSON has a Pickup array.
	 */
	@SerializedName("Pickup")
	private ArrayList<GetSupervisorDEBItemPickup> getSupervisorDEBItemPickupList;
	/**
	 * A primitive boolean, so a missing IsCashDEBCompleted key reads as false; Gson matches this
	 * field by the JSON key, while its accessors are isCashDEBCompleted and setCashDEBCompleted.
	 */
	@SerializedName("IsCashDEBCompleted")
	private boolean isCashDEBCompleted;
	@SerializedName("EmailId")
	private String courierEmailId;
	

	public ArrayList<GetSupervisorDEBItemPickup> getGetSupervisorDEBItemPickupList() {
		return getSupervisorDEBItemPickupList;
	}

	public void setGetSupervisorDEBItemPickupList(
			ArrayList<GetSupervisorDEBItemPickup> getSupervisorDEBItemPickupList) {
		this.getSupervisorDEBItemPickupList = getSupervisorDEBItemPickupList;
	}

	public String getCourierEmailId() {
		return courierEmailId;
	}

	public void setCourierEmailId(String courierEmailId) {
		this.courierEmailId = courierEmailId;
	}

	public GetSupervisorDEBItemDeliveryItems getItemDEBdeliveryItems() {
		return itemDEBdeliveryItems;
	}

	public void setItemDEBdeliveryItems(
			GetSupervisorDEBItemDeliveryItems itemDEBdeliveryItems) {
		this.itemDEBdeliveryItems = itemDEBdeliveryItems;
	}

	public boolean isCashDEBCompleted() {
		return isCashDEBCompleted;
	}

	public void setCashDEBCompleted(boolean isCashDEBCompleted) {
		this.isCashDEBCompleted = isCashDEBCompleted;
	}

	/**
	 * Leaves out the cash DEB flag, so log lines built from it do not show whether the cash DEB is
	 * completed.
	 */
	@Override
	public String toString() {
		return "GetSupervisorDEBItemPayload [deliveryItems=" + itemDEBdeliveryItems
				+ ", getSupervisorDEBItemPickupList="
				+ getSupervisorDEBItemPickupList + ", courierEmailId="
				+ courierEmailId + "]";
	}
	
	
	
	
	
	
}
