/*
 * Payload of the collection jobs response: Gson turns the Pickup array into a list of PickupModel,
 * which is read and replaced through the getter and setter and printed by toString.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCollectionJobsPayload implements Serializable
{

	private static final long			serialVersionUID	= 1L;

	/**
	 * Null when Pickup is absent from the JSON, and empty when it is an empty array.
	 */
	@SerializedName("Pickup")
	private ArrayList<PickupModel>	getCollectionJobsPickups;

	public ArrayList<PickupModel> getGetCollectionJobsPickups()
	{
		return getCollectionJobsPickups;
	}

	public void setGetCollectionJobsPickups(ArrayList<PickupModel> getCollectionJobsPickups)
	{
		this.getCollectionJobsPickups = getCollectionJobsPickups;
	}

	@Override
	public String toString()
	{
		return "GetCollectionJobsPayload [getCollectionJobsPickups=" + getCollectionJobsPickups + "]";
	}

}
