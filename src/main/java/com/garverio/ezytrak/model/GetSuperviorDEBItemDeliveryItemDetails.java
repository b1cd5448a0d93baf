/*
 * Describes one delivery item of a supervisor DEB result: its item number, status code and reason
 * code come from the JSON keys ItemNumber, StatusCode and ReasonCode, and a courier ID and a
 * latitude/longitude pair are kept as strings.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetSuperviorDEBItemDeliveryItemDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("ItemNumber")
	private String supervisorDEBItemDeliveryitemNumber;
	@SerializedName("StatusCode")
	private String supervisorDEBItemDeliverystatusCode;
	@SerializedName("ReasonCode")
	private String supervisorDEBItemDeliveryreasonCode;
	private String courierID;
	/**
	 * Coordinates are held as strings with no numeric check, so whatever text is set or received
	 * passes through unchanged.
	 */
	private String longitude;
	private String latitude;
	public String getSupervisorDEBItemDeliveryitemNumber() {
		return supervisorDEBItemDeliveryitemNumber;
	}
	public void setSupervisorDEBItemDeliveryitemNumber(
			String supervisorDEBItemDeliveryitemNumber) {
		this.supervisorDEBItemDeliveryitemNumber = supervisorDEBItemDeliveryitemNumber;
	}
	public String getSupervisorDEBItemDeliverystatusCode() {
		return supervisorDEBItemDeliverystatusCode;
	}
	public void setSupervisorDEBItemDeliverystatusCode(
			String supervisorDEBItemDeliverystatusCode) {
		this.supervisorDEBItemDeliverystatusCode = supervisorDEBItemDeliverystatusCode;
	}
	public String getSupervisorDEBItemDeliveryreasonCode() {
		return supervisorDEBItemDeliveryreasonCode;
	}
	public void setSupervisorDEBItemDeliveryreasonCode(
			String supervisorDEBItemDeliveryreasonCode) {
		this.supervisorDEBItemDeliveryreasonCode = supervisorDEBItemDeliveryreasonCode;
	}
	
	public String getCourierID() {
		return courierID;
	}
	public void setCourierID(String courierID) {
		this.courierID = courierID;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	
	
}
