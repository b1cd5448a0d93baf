/*
 * Gson model for an amount summary: a Total string and a Details list of typed amounts. Both are
 * public fields with no accessors, so code reads and writes the fields directly.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCollectionJobsAmount implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	@SerializedName("Total")
	public String				getCollectionJobsAmountTotal;

	@SerializedName("Details")
	public ArrayList<GetCollectionJobsAmountDetails>	getCollectionJobsAmountDetails;

	@Override
	public String toString()
	{
		return "GetCollectionJobsAmount [getCollectionJobsAmountDetails=" + getCollectionJobsAmountDetails + ", getCollectionJobsAmountTotal=" + getCollectionJobsAmountTotal + "]";
	}

}
