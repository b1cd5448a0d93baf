package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class MasterCountry.
 */
public class MasterCountry implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The master country code. */
	@SerializedName("CountryCode")
	private String masterCountryCode;

	/** The master country description. */
	@SerializedName("CountryDesc")
	private String masterCountryDescription;

	/** The master country last updated datetime. */
	@SerializedName("LastUpdatedDatetime")
	private String masterCountryLastUpdatedDatetime;

	/**
	 * Gets the master country code.
	 * 
	 * @return the master country code
	 */
	public String getMasterCountryCode() {
		// Filled from the "CountryCode" key; changing an annotation value breaks parsing of that
		// key, while renaming the Java field does not.
		return masterCountryCode;
	}

	/**
	 * Sets the master country code.
	 * 
	 * @param masterCountryCode
	 *            the new master country code
	 */
	public void setMasterCountryCode(String masterCountryCode) {
		this.masterCountryCode = masterCountryCode;
	}

	/**
	 * Gets the master country description.
	 * 
	 * @return the master country description
	 */
	public String getMasterCountryDescription() {
		return masterCountryDescription;
	}

	/**
	 * Sets the master country description.
	 * 
	 * @param masterCountryDescription
	 *            the new master country description
	 */
	public void setMasterCountryDescription(String masterCountryDescription) {
		this.masterCountryDescription = masterCountryDescription;
	}

	/**
	 * Gets the master country last updated datetime.
	 * 
	 * @return the master country last updated datetime
	 */
	public String getMasterCountryLastUpdatedDatetime() {
		// Kept as the raw response string; nothing here parses it, so its format is whatever the
		// server sends and comparisons are textual.
		return masterCountryLastUpdatedDatetime;
	}

	/**
	 * Sets the master country last updated datetime.
	 * 
	 * @param masterCountryLastUpdatedDatetime
	 *            the new master country last updated datetime
	 */
	public void setMasterCountryLastUpdatedDatetime(
			String masterCountryLastUpdatedDatetime) {
		// Accepts any string, null or unparseable text included.
		this.masterCountryLastUpdatedDatetime = masterCountryLastUpdatedDatetime;
	}

	/**
	 * To string.
	 * 
	 * @return the string
	 */
	@Override
	public String toString() {
		return "MasterCountry [masterCountryCode=" + masterCountryCode
				+ ", masterCountryDescription=" + masterCountryDescription
				+ ", masterCountryLastUpdatedDatetime=" + masterCountryLastUpdatedDatetime
				+ "]";
	}

}
