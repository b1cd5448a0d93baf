/*
 * Holds the Payload part of a courier cash response as Gson binds it: one DeliveryItems object and
 * a list of Pickup entries, each its own model type. GetCashDEBByCourierIdResponseModel holds an
 * instance of it, and the nested types carry the per-item and per-pickup values.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCashDEBByCourierIdPayload implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Bound to the single JSON object under DeliveryItems; the field stays null when that key is
	 * absent.
	 */
	@SerializedName("DeliveryItems")
	private GetCashDEBByCourierIdPayloadDeliveryItems	getCashDEBByCourierIdPayloadDeliveryItems;

	public GetCashDEBByCourierIdPayloadDeliveryItems getGetCashDEBByCourierIdPayloadDeliveryItems()
	{
		return getCashDEBByCourierIdPayloadDeliveryItems;
	}

	public void setGetCashDEBByCourierIdPayloadDeliveryItems(GetCashDEBByCourierIdPayloadDeliveryItems getCashDEBByCourierIdPayloadDeliveryItems)
	{
		this.getCashDEBByCourierIdPayloadDeliveryItems = getCashDEBByCourierIdPayloadDeliveryItems;
	}

	/**
	 * A JSON array under Pickup becomes this list, and the getter returns the field itself, so
	 * changes a caller makes to the list show up here.
	 */
	@SerializedName("Pickup")
	private ArrayList<GetCashDEBByCourierIdPayloadPickup>	getCashDEBByCourierIdPayloadPickupList;

	public ArrayList<GetCashDEBByCourierIdPayloadPickup> getGetCashDEBByCourierIdPayloadPickupList()
	{
		return getCashDEBByCourierIdPayloadPickupList;
	}

	public void setGetCashDEBByCourierIdPayloadPickupList(ArrayList<GetCashDEBByCourierIdPayloadPickup> getCashDEBByCourierIdPayloadPickupList)
	{
		this.getCashDEBByCourierIdPayloadPickupList = getCashDEBByCourierIdPayloadPickupList;
	}

	@Override
	public String toString()
	  {
	    return "GetCashDEBByCourierIdPayload [getCashDEBByCourierIdPayloadDeliveryItems=" + getCashDEBByCourierIdPayloadDeliveryItems + ", getCashDEBByCourierIdPayloadPickupList="
	        + getCashDEBByCourierIdPayloadPickupList + "]";
	  }

}
