/*
 * Wraps a location scan response: Gson fills the Message text, the Status int and a nested Payload
 * object that carries the mismatch or conflict items. Callers reach those items through
 * getLocationScanResponsePayload and then the payload's own getter, checking each step for null
 * when the response omits it.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationScanResponseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("Message")
	private String locationScanResponseMessage;
	

	@SerializedName("Payload")
	private LocationScanResponsePayload locationScanResponsePayload;
	

	/**
	 * Primitive int; stays 0 when the response has no Status key.
	 */
	@SerializedName("Status")
	private int locationScanResponseStatus;

	public String getLocationScanResponseMessage() {
		return locationScanResponseMessage;
	}

	public void setLocationScanResponseMessage(
			String locationScanResponseMessage) {
		this.locationScanResponseMessage = locationScanResponseMessage;
	}

	public LocationScanResponsePayload getLocationScanResponsePayload() {
		return locationScanResponsePayload;
	}

	public void setLocationScanResponsePayload(
			LocationScanResponsePayload locationScanResponsePayload) {
		this.locationScanResponsePayload = locationScanResponsePayload;
	}

	public int getLocationScanResponseStatus() {
		return locationScanResponseStatus;
	}

	public void setLocationScanResponseStatus(int locationScanResponseStatus) {
		this.locationScanResponseStatus = locationScanResponseStatus;
	}

	@Override
	public String toString() {
		// Nests the payload's own toString, which in turn prints its item list, or null when no
		// payload was read.
		return "LocationScanResponseModel{" +
				"locationScanResponseMessage='" + locationScanResponseMessage + '\'' +
				", locationScanResponsePayload=" + locationScanResponsePayload +
				", locationScanResponseStatus=" + locationScanResponseStatus +
				'}';
	}
}
