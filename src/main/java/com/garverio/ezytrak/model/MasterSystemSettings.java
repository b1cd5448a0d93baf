/*
 * Carries the system settings record that Gson reads from JSON: data frequencies, a pickup
 * interval, several server URLs, the signature text, a label-print flag and the GST registration
 * number and address. Only the label-print flag is a boolean; frequencies and intervals stay
 * strings with no unit or parsing here.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for Master SystemsSettings
 */
public class MasterSystemSettings implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Fields with upper-case names such as GPSDataFrequency are assigned in their setters without
	 * this. The parameter differs from the field only by the case of its first letter, which is
	 * what keeps the assignment pointing at the field.
	 */
	@SerializedName("GPSDataFrequency") private String GPSDataFrequency;
	@SerializedName("OfflineDataFrequency") private String offlineDataFrequency;
	@SerializedName("POPStationURL") private String POPStationURL;
	@SerializedName("NewPickupInterval") private String newPickupInterval;
	@SerializedName("EzyDispatchURL") private String ezyDispatchURL;
	@SerializedName("XMPPServerURL") private String XMPPServerURL;
	@SerializedName("ePODURL") private String ePODURL;
	/**
	 * The JSON key ePODTEXT maps to the field for the signature text, so the Java name and the
	 * wire name are unrelated.
	 */
	@SerializedName("ePODTEXT") private String ePODTextForSignature;
	/**
	 * This is a primitive boolean, so when the JSON omits IsLabelPrint it stays false; the
	 * accessor is getIsLabelPrint, not isLabelPrint.
	 */
	@SerializedName("IsLabelPrint") private boolean isLabelPrint;
	@SerializedName("GstRegNo") private String gstRegNo;
	@SerializedName("GstRegAdd") private String gstRegAdd;

	public String getGPSDataFrequency() {
		return GPSDataFrequency;
	}

	public void setGPSDataFrequency(String gPSDataFrequency) {
		GPSDataFrequency = gPSDataFrequency;
	}

	public String getOfflineDataFrequency() {
		return offlineDataFrequency;
	}

	public void setOfflineDataFrequency(String offlineDataFrequency) {
		this.offlineDataFrequency = offlineDataFrequency;
	}

	public String getNewPickupInterval() {
		return newPickupInterval;
	}

	public void setNewPickupInterval(String newPickupInterval) {
		this.newPickupInterval = newPickupInterval;
	}

    public String getPOPStationURL() {
		return POPStationURL;
	}

	public void setPOPStationURL(String pOPStationURL) {
		POPStationURL = pOPStationURL;
	}

	public String getEzyDispatchURL() {
		return ezyDispatchURL;
	}

	public void setEzyDispatchURL(String ezyDispatchURL) {
		this.ezyDispatchURL = ezyDispatchURL;
	}

	public String getXMPPServerURL() {
		return XMPPServerURL;
	}

	public void setXMPPServerURL(String xMPPServerURL) {
		XMPPServerURL = xMPPServerURL;
	}

	public String getePODURL() {
		return ePODURL;
	}

	public void setePODURL(String ePODURL) {
		this.ePODURL = ePODURL;
	}

	public String getePODTextForSignature() {
		return ePODTextForSignature;
	}

	public void setePODTextForSignature(String ePODTextForSignature) {
		this.ePODTextForSignature = ePODTextForSignature;
	}

	/**
	 * @return the isLabelPrint
	 */
	public boolean getIsLabelPrint() {
		return isLabelPrint;
	}

	/**
	 * @param isLabelPrint the isLabelPrint to set
	 */
	public void setIsLabelPrint(boolean isLabelPrint) {
		this.isLabelPrint = isLabelPrint;
	}

	public String getGstRegNo() {
		return gstRegNo;
	}

	public void setGstRegNo(String gstRegNo) {
		this.gstRegNo = gstRegNo;
	}
	
	public String getGstRegAdd() {
		return gstRegAdd;
	}

	public void setGstRegAdd(String gstRegAdd) {
		this.gstRegAdd = gstRegAdd;
	}
}
