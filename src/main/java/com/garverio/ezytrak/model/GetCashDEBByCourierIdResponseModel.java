/*
 * Top-level Gson model for the courier cash response: a Message string, a Status int and a Payload
 * object that holds the delivery items and pickups. Reading the data means walking from Payload
 * down through DeliveryItems and Pickup to the per-item and per-pickup models, and toString prints
 * this whole tree.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCashDEBByCourierIdResponseModel implements Serializable
{
	private static final long serialVersionUID	= 1L;
	@SerializedName("Message")
	private String getCashDEBByCourierIdMessage;

	public String getGetCashDEBByCourierIdMessage()
	{
		return getCashDEBByCourierIdMessage;
	}

	public void setGetCashDEBByCourierIdMessage(String getCashDEBByCourierIdMessage)
	{
		this.getCashDEBByCourierIdMessage = getCashDEBByCourierIdMessage;
	}

	@SerializedName("Payload")
	private GetCashDEBByCourierIdPayload	getCashDEBByCourierIdPayload;

	public GetCashDEBByCourierIdPayload getGetCashDEBByCourierIdPayload()
	{
		return getCashDEBByCourierIdPayload;
	}

	public void setGetCashDEBByCourierIdPayload(GetCashDEBByCourierIdPayload getCashDEBByCourierIdPayload)
	{
		this.getCashDEBByCourierIdPayload = getCashDEBByCourierIdPayload;
	}

	/**
	 * A primitive int, so a missing Status key leaves 0, the same value as a reported status of 0.
	 */
	@SerializedName("Status")
	private int getCashDEBByCourierIdStatus;

	public int getGetCashDEBByCourierIdStatus()
	{
		return getCashDEBByCourierIdStatus;
	}

	public void setGetCashDEBByCourierIdStatus(int getCashDEBByCourierIdStatus)
	{
		this.getCashDEBByCourierIdStatus = getCashDEBByCourierIdStatus;
	}

	@Override
	public String toString()
	  {
	    return "GetCashDEBByCourierIdResponseModel [getCashDEBByCourierIdMessage=" + getCashDEBByCourierIdMessage + ", getCashDEBByCourierIdPayload=" + getCashDEBByCourierIdPayload
	        + ", getCashDEBByCourierIdStatus=" + getCashDEBByCourierIdStatus + "]";
	  }
}
