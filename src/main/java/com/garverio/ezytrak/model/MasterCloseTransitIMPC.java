package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class MasterCloseTransitIMPC.
 */
public class MasterCloseTransitIMPC implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The m impc code. */
	@SerializedName("IMPCCode")
	String mIMPCCode;

	/** The m impc desc. */
	@SerializedName("IMPCDesc")
	String mIMPCDesc;

	/**
	 * Gets the iMPC code.
	 * 
	 * @return the iMPC code
	 */
	public String getIMPCCode() {
		// The fields have package access, so classes in this package can read and set them without
		// these accessors.
		return mIMPCCode;
	}

	/**
	 * Sets the iMPC code.
	 * 
	 * @param mIMPCCode
	 *            the new iMPC code
	 */
	public void setIMPCCode(String mIMPCCode) {
		this.mIMPCCode = mIMPCCode;
	}

	/**
	 * Gets the iMPC desc.
	 * 
	 * @return the iMPC desc
	 */
	public String getIMPCDesc() {
		return mIMPCDesc;
	}

	/**
	 * Sets the iMPC desc.
	 * 
	 * @param mIMPCDesc
	 *            the new iMPC desc
	 */
	public void setIMPCDesc(String mIMPCDesc) {
		this.mIMPCDesc = mIMPCDesc;
	}

	@Override
	public String toString() {
		// Quotes both values, so a null shows as 'null' in the text.
		return "MasterCloseTransitIMPC{" + "mIMPCCode='" + mIMPCCode + '\''
				+ ", mIMPCDesc='" + mIMPCDesc + '\'' + '}';
	}
}
