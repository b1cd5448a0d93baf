/*
 * Describes one bag in an acknowledgment: its number, whether it is a dummy bag, the status time
 * and the service type, each written under a fixed Gson key.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NormalBagDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("BagNumber")
	private String normalBagNumber;

	/**
	 * A primitive boolean is always written to the JSON. It falls back to false when the key is
	 * missing from incoming JSON.
	 */
	@Expose
	@SerializedName("IsDummyBag")
	private boolean isDummyBag;

	/**
	 * Kept as a String, so any date format passes through untouched, with no parsing or check
	 * here.
	 */
	@Expose
	@SerializedName("StatusDateTime")
	private String statusDateTime;

	@Expose
	@SerializedName("ServiceType")
	private String serviceType;

	public String getNormalBagNumber() {
		return normalBagNumber;
	}

	public void setNormalBagNumber(String normalBagNumber) {
		this.normalBagNumber = normalBagNumber;
	}

	public boolean isDummyBag() {
		return isDummyBag;
	}

	public void setIsDummyBag(boolean isDummyBag) {
		this.isDummyBag = isDummyBag;
	}

	public String getStatusDateTime() {
		return statusDateTime;
	}

	public void setStatusDateTime(String statusDateTime) {
		this.statusDateTime = statusDateTime;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	@Override
	public String toString() {
		return "NormalBagDetails{"
				+ "normalBagNumber='" + normalBagNumber + '\''
				+ ", isDummyBag=" + isDummyBag
				+ ", statusDateTime='" + statusDateTime + '\'' + '}';
	}
}
