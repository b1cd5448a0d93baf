/*
 * Maps one zip code to three further codes, all read from JSON by Gson through the SerializedName
 * keys and kept as plain strings. Any key missing from the JSON leaves its field null.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZipCodeCPMapping implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("ZipCode")
	private String zipCode;

	@SerializedName("POCode")
	private String POCode;

	@SerializedName("POPCode")
	private String POPCode;

	@SerializedName("FLCode")
	private String FLCode;

	/**
	 * An explicit no-arg constructor, which Gson or Java code can use to build an empty mapping
	 * before filling it.
	 */
	public ZipCodeCPMapping() {

	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getPOCode() {
		return POCode;
	}

	public void setPOCode(String POCode) {
		this.POCode = POCode;
	}

	public String getPOPCode() {
		return POPCode;
	}

	public void setPOPCode(String POPCode) {
		this.POPCode = POPCode;
	}

	public String getFLCode() {
		return FLCode;
	}

	public void setFLCode(String FLCode) {
		this.FLCode = FLCode;
	}

	@Override
	public String toString() {
		// The separator before FLCode differs from the others, so log parsers should not assume
		// one fixed pattern.
		return "ZipCodeCPMapping [Zipcode=" + zipCode
				+ ", POCode=" + POCode
				+ ", POPCode=" + POPCode
				+ ",FLCode " + FLCode
				+ "]";
	}
}
