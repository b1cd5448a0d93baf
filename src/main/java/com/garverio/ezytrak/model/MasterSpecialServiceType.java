/*
 * Holds one special service type record as Gson maps it from JSON. It keeps the type ID, its
 * description and the last-updated time, all as strings, and is Serializable so a record can be
 * passed or stored as a Java object.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for Master SpecialServiceType
 */
public class MasterSpecialServiceType implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Gson fills this from the JSON key SpecialServiceTypeID. The Java field name differs from the
	 * key, so renaming the field is harmless, but changing the annotation breaks parsing.
	 */
	@SerializedName("SpecialServiceTypeID") private String masterSpecialServiceTypeID;
	@SerializedName("Description") private String masterDescription;
	@SerializedName("LastUpdatedDatetime") private String masterLastUpdatedDatetime;

	public String getMasterSpecialServiceTypeID() {
		return masterSpecialServiceTypeID;
	}

	public void setMasterSpecialServiceTypeID(String masterSpecialServiceTypeID) {
		this.masterSpecialServiceTypeID = masterSpecialServiceTypeID;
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
		return "MasterSpecialServiceType [masterSpecialServiceTypeID=" + masterSpecialServiceTypeID + ", masterDescription=" + masterDescription + ", masterLastUpdatedDatetime=" + masterLastUpdatedDatetime + "]";
	}
}
