/*
 * Models the DeliveryItems object of the payload: a DRSID string, a DRSStatus string and the Items
 * array, which Gson turns into a list of GetCashDEBByCourierIdPayloadDeliveryItemNumbers. It sits
 * between GetCashDEBByCourierIdPayload above and the per-item model below, and its toString prints
 * the list by calling each element's toString.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCashDEBByCourierIdPayloadDeliveryItems implements Serializable
{
	private static final long serialVersionUID	= 1L;
	/**
	 * The fields start with a capital letter, so each setter can assign without this: the
	 * lowercase parameter name differs from the field. If either name is renamed to match the
	 * other, the assignment would write the parameter to itself.
	 */
	@SerializedName("DRSID")
	private String	GetCashDEBByCourierIdPayloadDeliveryItemsDRSId;

	public String getGetCashDEBByCourierIdPayloadDeliveryItemsDRSId()
	{
		return GetCashDEBByCourierIdPayloadDeliveryItemsDRSId;
	}

	public void setGetCashDEBByCourierIdPayloadDeliveryItemsDRSId(String getCashDEBByCourierIdPayloadDeliveryItemsDRSId)
	{
		GetCashDEBByCourierIdPayloadDeliveryItemsDRSId = getCashDEBByCourierIdPayloadDeliveryItemsDRSId;
	}
	@SerializedName("DRSStatus")
	private String	GetCashDEBByCourierIdPayloadDeliveryItemsDRSStatus;
	public String getGetCashDEBByCourierIdPayloadDeliveryItemsDRSStatus()
	{
		return GetCashDEBByCourierIdPayloadDeliveryItemsDRSStatus;
	}

	public void setGetCashDEBByCourierIdPayloadDeliveryItemsDRSStatus(String getCashDEBByCourierIdPayloadDeliveryItemsDRSStatus)
	{
		GetCashDEBByCourierIdPayloadDeliveryItemsDRSStatus = getCashDEBByCourierIdPayloadDeliveryItemsDRSStatus;
	}

	/**
	 * Null when Items is absent and empty when Items is an empty array, so code that loops over it
	 * must handle both cases.
	 */
	@SerializedName("Items")
	private ArrayList<GetCashDEBByCourierIdPayloadDeliveryItemNumbers>	GetCashDEBByCourierIdPayloadDeliveryItemNumbersList;

	public ArrayList<GetCashDEBByCourierIdPayloadDeliveryItemNumbers> getGetCashDEBByCourierIdPayloadDeliveryItemNumbersList()
	{
		return GetCashDEBByCourierIdPayloadDeliveryItemNumbersList;
	}

	public void setGetCashDEBByCourierIdPayloadDeliveryItemNumbersList(ArrayList<GetCashDEBByCourierIdPayloadDeliveryItemNumbers> getCashDEBByCourierIdPayloadDeliveryItemNumbersList)
	{
		GetCashDEBByCourierIdPayloadDeliveryItemNumbersList = getCashDEBByCourierIdPayloadDeliveryItemNumbersList;
	}

	@Override
	public String toString()
	{
		return "GetCashDEBByCourierIdPayloadDeliveryItems [GetCashDEBByCourierIdPayloadDeliveryItemsDRSId=" + GetCashDEBByCourierIdPayloadDeliveryItemsDRSId + ", GetCashDEBByCourierIdPayloadDeliveryItemsDRSStatus=" + GetCashDEBByCourierIdPayloadDeliveryItemsDRSStatus
				+ ", GetCashDEBByCourierIdPayloadDeliveryItemNumbersList=" + GetCashDEBByCourierIdPayloadDeliveryItemNumbersList + "]";
	}
}
