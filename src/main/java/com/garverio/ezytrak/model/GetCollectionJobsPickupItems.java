/*
 * Holds one pickup item read from collection-jobs JSON. Gson fills each private field from the
 * JSON key named in its SerializedName annotation, and other code reads or changes the values
 * through the getters and setters. All four values are kept as text, so no number parsing or unit
 * handling happens here.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCollectionJobsPickupItems implements Serializable {
	
	/**
	 * Fixed at 1 so that Java serialization keeps accepting instances written earlier; Gson skips
	 * static fields, so this value never appears in JSON.
	 */
	private static final long serialVersionUID = 1L;
	
	
		
			
	/**
	 * Gson matches on the annotation's key, not on the Java field name, so a field can be renamed
	 * but the key must stay as the JSON spells it; a missing key leaves the field null.
	 */
	@SerializedName("ItemNumber")
	private String getCollectionJobsPickupItemsItemNumber;
	
	@SerializedName("ItemType")
	private String getCollectionJobsPickupItemsItemType;
	
	@SerializedName("ItemVolumeWeight")
	private String getCollectionJobsPickupItemsItemVolumeWeight;
	
	@SerializedName("ItemWeight")
	private String getCollectionJobsPickupItemsItemWeight;

	public String getGetCollectionJobsPickupItemsItemNumber() {
		return getCollectionJobsPickupItemsItemNumber;
	}

	public void setGetCollectionJobsPickupItemsItemNumber(
			String getCollectionJobsPickupItemsItemNumber) {
		this.getCollectionJobsPickupItemsItemNumber = getCollectionJobsPickupItemsItemNumber;
	}

	public String getGetCollectionJobsPickupItemsItemType() {
		return getCollectionJobsPickupItemsItemType;
	}

	public void setGetCollectionJobsPickupItemsItemType(
			String getCollectionJobsPickupItemsItemType) {
		this.getCollectionJobsPickupItemsItemType = getCollectionJobsPickupItemsItemType;
	}

	public String getGetCollectionJobsPickupItemsItemVolumeWeight() {
		return getCollectionJobsPickupItemsItemVolumeWeight;
	}

	public void setGetCollectionJobsPickupItemsItemVolumeWeight(
			String getCollectionJobsPickupItemsItemVolumeWeight) {
		this.getCollectionJobsPickupItemsItemVolumeWeight = getCollectionJobsPickupItemsItemVolumeWeight;
	}

	public String getGetCollectionJobsPickupItemsItemWeight() {
		return getCollectionJobsPickupItemsItemWeight;
	}

	public void setGetCollectionJobsPickupItemsItemWeight(
			String getCollectionJobsPickupItemsItemWeight) {
		this.getCollectionJobsPickupItemsItemWeight = getCollectionJobsPickupItemsItemWeight;
	}

	/**
	 * Any field that Gson left unset prints as the word null.
	 */
	@Override
	public String toString() {
		return "GetCollectionJobsPickupItems [getCollectionJobsPickupItemsItemNumber="
				+ getCollectionJobsPickupItemsItemNumber
				+ ", getCollectionJobsPickupItemsItemType="
				+ getCollectionJobsPickupItemsItemType
				+ ", getCollectionJobsPickupItemsItemVolumeWeight="
				+ getCollectionJobsPickupItemsItemVolumeWeight
				+ ", getCollectionJobsPickupItemsItemWeight="
				+ getCollectionJobsPickupItemsItemWeight + "]";
	}


	
	
}
