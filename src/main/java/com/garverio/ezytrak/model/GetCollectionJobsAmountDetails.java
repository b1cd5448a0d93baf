/*
 * One element of the Details list in GetCollectionJobsAmount, pairing a Type string with an Amount
 * string. Both are public fields, and the amount stays text until a caller parses it.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCollectionJobsAmountDetails implements Serializable
{

	private static final long	serialVersionUID			= 1L;

	@SerializedName("Type")
	public String				getCollectionJobsAmountDetailsType;

	@SerializedName("Amount")
	public String				getCollectionJobsAmountDetailsAmount;

	@Override
	public String toString()
	{
		return "GetCollectionJobsAmountDetails [getCollectionJobsAmountDetailsAmount=" + getCollectionJobsAmountDetailsAmount + ", getCollectionJobsAmountDetailsType=" + getCollectionJobsAmountDetailsType + "]";
	}
}
