/*
 * Holds one vehicle type record as Gson reads it: type ID, description and last-updated time, each
 * a string, with a toString listing all three. Its shape matches the special service type model
 * apart from the ID key.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for Master VehicleType
 */
public class MasterVehicleType implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Read from the JSON key VehicleTypeID; the Description and LastUpdatedDatetime keys below use
	 * the same names as the other master records.
	 */
	@SerializedName("VehicleTypeID") private String masterVehicleTypeID;
	@SerializedName("Description") private String masterDescription;
	@SerializedName("LastUpdatedDatetime") private String masterLastUpdatedDatetime;

	public String getMasterVehicleTypeID() {
		return masterVehicleTypeID;
	}

	public void setMasterVehicleTypeID(String masterVehicleTypeID) {
		this.masterVehicleTypeID = masterVehicleTypeID;
	}

	public String getMasterDescription() {
		return masterDescription;
	}

	public void setMasterDescription(String masterDescription) {
		this.masterDescription = masterDescription;
	}

	public String getMasterLastUpdatedDatetime() {
		return masterLastUpdatedDatetime;
	}

	public void setMasterLastUpdatedDatetime(String masterLastUpdatedDatetime) {
		this.masterLastUpdatedDatetime = masterLastUpdatedDatetime;
	}

	@Override
	public String toString() {
		return "MasterVehicleType [masterVehicleTypeID=" + masterVehicleTypeID + ", masterDescription=" + masterDescription + ", masterLastUpdatedDatetime=" + masterLastUpdatedDatetime + "]";
	}
}
