package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class MasterAdhocItemType.
 */
public class MasterAdhocItemType implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The master adhoc item type code. */
	@SerializedName("ItemTypeCode")
	private String masterAdhocItemTypeCode;

	/** The master adhoc item type desc. */
	@SerializedName("ItemTypeDesc")
	private String masterAdhocItemTypeDesc;

	/**
	 * Gets the master adhoc item type code.
	 * 
	 * @return the master adhoc item type code
	 */
	public String getMasterAdhocItemTypeCode() {
		// Filled from the "ItemTypeCode" key; null when the response leaves it out.
		return masterAdhocItemTypeCode;
	}

	/**
	 * Sets the master adhoc item type code.
	 * 
	 * @param masterAdhocItemTypeCode
	 *            the new master adhoc item type code
	 */
	public void setMasterAdhocItemTypeCode(String masterAdhocItemTypeCode) {
		this.masterAdhocItemTypeCode = masterAdhocItemTypeCode;
	}

	/**
	 * Gets the master adhoc item type desc.
	 * 
	 * @return the master adhoc item type desc
	 */
	public String getMasterAdhocItemTypeDesc() {
		// Filled from "ItemTypeDesc"; the setters store any value, null included, without checks.
		return masterAdhocItemTypeDesc;
	}

	/**
	 * Sets the master adhoc item type desc.
	 * 
	 * @param masterAdhocItemTypeDesc
	 *            the new master adhoc item type desc
	 */
	public void setMasterAdhocItemTypeDesc(String masterAdhocItemTypeDesc) {
		this.masterAdhocItemTypeDesc = masterAdhocItemTypeDesc;
	}

}
