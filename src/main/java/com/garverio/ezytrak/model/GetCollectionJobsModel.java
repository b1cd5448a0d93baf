/*
 * Top-level Gson model for the collection jobs response. It has the same Message, Payload and
 * Status shape as the courier cash response, but its payload is a GetCollectionJobsPayload that
 * lists pickups. toString prints the message, the nested payload and the status in that order.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCollectionJobsModel implements Serializable
{

	private static final long		serialVersionUID					= 1L;

	@SerializedName("Message")
	private String					getCollectionJobsMessage;

	@SerializedName("Payload")
	private GetCollectionJobsPayload	getCollectionJobsPayload;

	/**
	 * A primitive int, so an absent Status reads back as 0 rather than null, and a caller cannot
	 * tell a missing status from zero.
	 */
	@SerializedName("Status")
	private int						getCollectionJobsStatus;

	public String getGetCollectionJobsMessage()
	{
		return getCollectionJobsMessage;
	}

	public void setGetCollectionJobsMessage(String getCollectionJobsMessage)
	{
		this.getCollectionJobsMessage = getCollectionJobsMessage;
	}

	public GetCollectionJobsPayload getGetCollectionJobsPayload()
	{
		return getCollectionJobsPayload;
	}

	public void setGetCollectionJobsPayload(GetCollectionJobsPayload getCollectionJobsPayload)
	{
		this.getCollectionJobsPayload = getCollectionJobsPayload;
	}

	public int getGetCollectionJobsStatus()
	{
		return getCollectionJobsStatus;
	}

	public void setGetCollectionJobsStatus(int getCollectionJobsStatus)
	{
		this.getCollectionJobsStatus = getCollectionJobsStatus;
	}

	@Override
	public String toString()
	{
		return "GetCollectionJobsModel [getCollectionJobsMessage=" + getCollectionJobsMessage + ", getCollectionJobsPayload=" + getCollectionJobsPayload + ", getCollectionJobsStatus=" + getCollectionJobsStatus + "]";
	}

}
