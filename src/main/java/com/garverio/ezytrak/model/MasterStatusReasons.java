/*
 * Holds one status reason record parsed by Gson. It links a reason code to a status code and a
 * screen code, with a sort order, a signature-required flag, a VAS code, a description and a
 * last-updated time. Every value is kept as a raw string, so callers must parse any numeric or
 * yes/no meaning themselves.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for Reasons Master
 */
public class MasterStatusReasons implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * SortOrder is a string, so sorting on it directly compares text: "10" sorts before "9" unless
	 * the caller parses it to a number first.
	 */
	@SerializedName("SortOrder") private String masterReasonsSortOrder;
	@SerializedName("SignatureRequired") private String masterReasonsSignatureRequired;
	/**
	 * The JSON key ReasonCode lands in a field and getter named as a reason ID, so
	 * getMasterStatusReasonsReasonID is the way to read the code.
	 */
	@SerializedName("ReasonCode") private String masterStatusReasonsReasonID;
	@SerializedName("ReasonDes") private String masterStatusReasonsDescription;
	@SerializedName("LastUpdatedDatetime") private String masterStatusReasonsLastUpdatedDatetime;
	@SerializedName("StatusCode") private String masterStatusReasonsStatusId;
	@SerializedName("ScreenCode") private String masterReasonsScreenCode;
	/**
	 * The JSON key VASCode is stored under the ATL option name; its getter and setter sit after
	 * toString.
	 */
	@SerializedName("VASCode") private String masterATLOption;


	public String getMasterStatusReasonsStatusId ()
	{
		return masterStatusReasonsStatusId;
	}

	public void setMasterStatusReasonsStatusId (String masterStatusReasonsStatusId)
	{
		this.masterStatusReasonsStatusId = masterStatusReasonsStatusId;
	}	

	public String getMasterStatusReasonsDescription() {
		return masterStatusReasonsDescription;
	}

	public void setMasterStatusReasonsDescription(String masterStatusReasonsDescription) {
		this.masterStatusReasonsDescription = masterStatusReasonsDescription;
	}	

	public String getMasterStatusReasonsLastUpdatedDatetime() {
		return masterStatusReasonsLastUpdatedDatetime;
	}

	public void setMasterStatusReasonsLastUpdatedDatetime(String masterStatusReasonsLastUpdatedDatetime) {
		this.masterStatusReasonsLastUpdatedDatetime = masterStatusReasonsLastUpdatedDatetime;
	}

	public String getMasterStatusReasonsReasonID ()
	{
		return masterStatusReasonsReasonID;
	}

	public void setMasterStatusReasonsReasonID (String masterStatusReasonsReasonID)
	{
		this.masterStatusReasonsReasonID = masterStatusReasonsReasonID;
	}

	public String getMasterReasonsScreenCode() {
		return masterReasonsScreenCode;
	}

	public void setMasterReasonsScreenCode(String masterReasonsScreenCode) {
		this.masterReasonsScreenCode = masterReasonsScreenCode;
	}

	public String getMasterReasonsSignatureRequired() {
		return masterReasonsSignatureRequired;
	}

	public void setMasterReasonsSignatureRequired(
			String masterReasonsSignatureRequired) {
		this.masterReasonsSignatureRequired = masterReasonsSignatureRequired;
	}

	public String getMasterReasonsSortOrder() {
		return masterReasonsSortOrder;
	}

	public void setMasterReasonsSortOrder(String masterReasonsSortOrder) {
		this.masterReasonsSortOrder = masterReasonsSortOrder;
	}


	@Override
	public String toString() {
		// The text shows only the description, last-updated time and reason ID; status, screen,
		// sort order, signature and VAS values are left out.
		return "MasterStatusReasons [masterStatusReasonsDescription=" + masterStatusReasonsDescription + ", masterStatusReasonsLastUpdatedDatetime=" + masterStatusReasonsLastUpdatedDatetime + ", masterStatusReasonsReasonID=" + masterStatusReasonsReasonID + "]";
	}

	public String getMasterATLOption() {
		return masterATLOption;
	}

	public void setMasterATLOption(String masterATLOption) {
		this.masterATLOption = masterATLOption;
	}
}
