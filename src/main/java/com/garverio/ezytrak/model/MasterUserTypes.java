/*
 * Holds one user type record that Gson reads from JSON: a role ID, its description and the
 * last-updated time, all as strings, with a toString that prints all three.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for User Types Master
 */
public class MasterUserTypes implements Serializable{
	private static final long serialVersionUID = 1L;

	@SerializedName("Description") private String masterUserTypesDescription;
	/**
	 * The timestamp is a plain string; this class checks and parses no format.
	 */
	@SerializedName("LastUpdatedDatetime") private String masterUserTypesLastUpdatedDatetime;
	/**
	 * The JSON key RoleId fills the field read by getMasterUserTypeId, so the role ID and the user
	 * type ID are the same value here.
	 */
	@SerializedName("RoleId") private String masterUserTypeId;



	public String getMasterUserTypesDescription() {
		return masterUserTypesDescription;
	}

	public void setMasterUserTypesDescription(String masterUserTypesDescription) {
		this.masterUserTypesDescription = masterUserTypesDescription;
	}	

	public String getMasterUserTypesLastUpdatedDatetime() {
		return masterUserTypesLastUpdatedDatetime;
	}

	public void setMasterUserTypesLastUpdatedDatetime(
			String masterUserTypesLastUpdatedDatetime) {
		this.masterUserTypesLastUpdatedDatetime = masterUserTypesLastUpdatedDatetime;
	}

	public String getMasterUserTypeId() {
		return masterUserTypeId;
	}

	public void setMasterUserTypeId(String masterUserTypeId) {
		this.masterUserTypeId = masterUserTypeId;
	}

	@Override
	public String toString() {
		return "MasterUserTypes [masterUserTypesDescription=" + masterUserTypesDescription + ", masterUserTypesLastUpdatedDatetime=" + masterUserTypesLastUpdatedDatetime + ", masterUserTypeId=" + masterUserTypeId + "]";
	}
}
